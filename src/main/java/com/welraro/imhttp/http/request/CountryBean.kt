/*
 * Holds one country entry with its code and prefix; all three fields are required, non-null
 * strings.
 */
package com.welraro.imhttp.http.request

data class CountryBean (
    val country:String, //国家
    val code : String ,//国家编号
    val prefix :String
)
