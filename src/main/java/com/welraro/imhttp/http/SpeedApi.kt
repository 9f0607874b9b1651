/*
 * Wraps the speed-test calls in ApiSubscribe: a GET to a caller-given URL returning UrlBean, and a
 * speed-test POST.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.response.UrlBean

class SpeedApi(url: String) : ApiBase(url) {
    private val speedService: SpeedService? = mRetrofit?.create(SpeedService::class.java)

    fun getUrlList(url: String, observer: BaseObserver<UrlBean>) {
        ApiSubscribe(speedService?.getUrlList(url), observer)
    }

    fun speedTest(observer: BaseObserver<Any>) {
        ApiSubscribe(speedService?.speedTest(), observer)
    }
}
