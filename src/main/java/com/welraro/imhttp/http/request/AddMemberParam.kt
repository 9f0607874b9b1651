/*
 * Request body that pairs a group id with a list of usernames.
 */
package com.welraro.imhttp.http.request

data class AddMemberParam(
    val groupId: String,
    val usernameList: List<String>
)
