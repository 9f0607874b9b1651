/*
 * Every field is nullable; groupId defaults to null, the others to zero or empty.
 */
package com.welraro.imhttp.http.request

data class GroupRedPacketParam(
    val amount:Double? = 0.0,
    val groupId:String? = null,
    val num:Int? = 0,
    val remark:String? = "",
)
