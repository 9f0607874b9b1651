/*
 * Carries a username and group id; time defaults to epoch milliseconds at construction.
 */
package com.welraro.imhttp.http.request

data class GroupQRCodeBean(
    val time: Long = System.currentTimeMillis(),
    val username: String,
    val groupId: String
)
