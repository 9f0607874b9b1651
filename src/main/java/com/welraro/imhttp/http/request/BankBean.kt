/*
 * Bank entry returned by WealthService.getBankList, with code, name, sort order and a withdrawal
 * flag.
 */
package com.welraro.imhttp.http.request

data class BankBean(
    val code: String,
    val id: Int,
    val name: String,
    val sort: Int,
    val withdrawEnabled: Boolean
)
