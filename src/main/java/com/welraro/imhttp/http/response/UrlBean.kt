/*
 * Pairs a nullable list of app strings with an integer errno.
 */
package com.welraro.imhttp.http.response

data class UrlBean(
    val app: List<String>?,
    val errno: Int
)
