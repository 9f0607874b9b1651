/*
 * Every field is nullable and defaulted, so no argument is required.
 */
package com.welraro.imhttp.http.request

data class SingleRedPacketParam(
    val amount: Double? = 0.0,
    val receiveUsername:String ?=null,
    val remark: String? = null,
)
