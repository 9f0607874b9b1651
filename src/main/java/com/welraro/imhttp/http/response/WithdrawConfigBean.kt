/*
 * Groups WithdrawConfig options under a name; the list defaults to empty but is nullable.
 */
package com.welraro.imhttp.http.response

data class WithdrawConfigBean(
    val group: String? = "",
    val list: List<WithdrawConfig>? = emptyList()
)
