/*
 * Amount, config id and source, card name and remark; numbers default to zero, text to null.
 */
package com.welraro.imhttp.http.request

data class RechargeParam(
    val amount: Double? = 0.0,
    val configId: Long? = 0,
    val configSource: String? = null,
    val userCardName: String? = null,
    val remark: String? = null
)
