/*
 * Request body for adding a bank card; branch may be left null.
 */
package com.welraro.imhttp.http.request

data class AddBankCardParam(
    val bankId: Int,
    val cardNum: String,
    val fundPwd: String,
    val branch: String? = null
)
