/*
 * Pairs a group id with a group name; both are required, non-null strings.
 */
package com.welraro.imhttp.http.request

data class CopyGroupParam(
    val groupId: String,
    val groupName: String
)
