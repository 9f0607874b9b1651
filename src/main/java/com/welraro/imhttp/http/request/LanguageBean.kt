/*
 * Describes one language by code and name, plus an enabled flag; all are required.
 */
package com.welraro.imhttp.http.request

data class LanguageBean(
    val code: String,
    val enabled: Boolean,
    val name: String,
)
