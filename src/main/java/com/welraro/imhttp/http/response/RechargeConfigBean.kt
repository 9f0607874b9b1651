/*
 * Groups recharge channel configs under one group name; list defaults to empty.
 */
package com.welraro.imhttp.http.response

data class RechargeConfigBean(
    val group: String? = "",
    val list: List<RechargeConfig>? = emptyList()
)
