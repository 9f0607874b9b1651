/*
 * Request holder with all fields nullable; amount and ids default null, strings empty.
 */
package com.welraro.imhttp.http.request

data class WithdrawParam(
    val amount: Double? = null,
    val bankCardId: Long? = null,
    val configId: Long? = null,
    val configSource: String? = "",
    val fundPwd: String? = "",
    val googleCode: Int? = 0,
)
