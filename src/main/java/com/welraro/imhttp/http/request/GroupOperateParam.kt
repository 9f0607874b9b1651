/*
 * Pairs a group id with a boolean flag; neither field has a default.
 */
package com.welraro.imhttp.http.request

data class GroupOperateParam(
    val groupId: String,
    val enable: Boolean
)
