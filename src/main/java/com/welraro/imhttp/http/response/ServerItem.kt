/*
 * Holds an error number with a list of server URL strings.
 */
package com.welraro.imhttp.http.response

data class ServerItem(
    val errno: Int,
    val url: List<String>
)
