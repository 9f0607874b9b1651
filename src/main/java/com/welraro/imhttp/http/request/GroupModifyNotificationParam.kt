/*
 * Pairs a group id with notification text; both are required non-null strings.
 */
package com.welraro.imhttp.http.request

data class GroupModifyNotificationParam(
    val groupId:String,
    val notification:String
)
