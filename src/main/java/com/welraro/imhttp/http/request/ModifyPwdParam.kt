/*
 * Request body pairing a new and an old password, both non-null strings.
 */
package com.welraro.imhttp.http.request

data class ModifyPwdParam(
    val newPwd: String,
    val oldPwd: String
)
