/*
 * Declares the speed-test calls: getUrlList GETs whatever URL it is given, and speedTest POSTs to
 * a fixed path.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.http.response.UrlBean
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface SpeedService {
    @GET
    fun getUrlList(@Url url: String): Observable<BaseResponse<UrlBean>>

    @POST("/api/portal/speed-test")
    fun speedTest(): Observable<BaseResponse<Any>>
}
