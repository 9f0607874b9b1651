/*
 * Declares a GET whose full address is given per call, decoded into ServerItem.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.response.ServerItem
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Url

interface JsonService {
    @GET
    fun getServerItems(@Url url: String): Observable<ServerItem>
}
