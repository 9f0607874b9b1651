/*
 * Pairs new and old password strings; both are required, with newPwd listed first.
 */
package com.welraro.imhttp.http.request

data class ModifyFundPwd(
    val newPwd: String,
    val oldPwd: String
)
