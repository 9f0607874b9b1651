/*
 * Group id, username list and reason; only the reason may be null.
 */
package com.welraro.imhttp.http.request

data class RemoveMemberParam(
    val groupId: String,
    val usernameList: List<String>,
    val reason: String?
)
