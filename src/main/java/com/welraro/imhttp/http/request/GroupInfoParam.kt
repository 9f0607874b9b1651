/*
 * Wraps a single required, non-null group id for use as a request parameter.
 */
package com.welraro.imhttp.http.request

data class GroupInfoParam(
    val groupId:String
)
