/*
 * Immutable data holder that carries a single password string.
 */
package com.welraro.imhttp.http.request

data class BindFundPwd(
    val password: String
)
