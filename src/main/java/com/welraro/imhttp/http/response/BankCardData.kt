/*
 * Four nullable strings with no defaults, so each must be passed.
 */
package com.welraro.imhttp.http.response

data class BankCardData(
    val bankName: String?,
    val branch: String?,
    val cardName: String?,
    val cardNum: String?
)
