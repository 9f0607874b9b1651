/*
 * Carries the non-null Long id of one bank card to delete.
 */
package com.welraro.imhttp.http.request

data class DeleteBankCardParam(
    val id: Long
)
