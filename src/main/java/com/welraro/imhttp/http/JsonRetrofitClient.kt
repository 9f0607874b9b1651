/*
 * Caches one Retrofit with Gson and RxJava2 adapters, rebuilds it whenever a different base URL is
 * asked for, and returns a JsonService created from it.
 */
package com.welraro.imhttp.http

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object JsonRetrofitClient {

    private var retrofit: Retrofit? = null

    @Synchronized
    fun getJsonService(baseUrl: String): JsonService {
        // 如果当前的 baseUrl 变了，就重新创建 Retrofit 实例
        if (retrofit == null || retrofit?.baseUrl().toString() != baseUrl) {
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create()) // 解析 JSON 
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) // 使用 RxJava
                .build()
        }

        // Only the Retrofit is cached; create runs again on every call.
        return retrofit!!.create(JsonService::class.java)
    }
}
