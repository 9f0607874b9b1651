/*
 * Holds a recharge order id with untyped data and a dataType string.
 */
package com.welraro.imhttp.http.response

data class RechargeBean(
    val data: Any? = null,
    val dataType: String? = null,
    val orderId: String? = null
)
