/*
 * Describes one group file; all seven fields are required and non-null, with size as a Double.
 */
package com.welraro.imhttp.http.request

data class GroupFileBean(
    val createTime: String,
    val fileName: String,
    val groupId: String,
    val id: String,
    val postfix: String,
    val size: Double,
    val url: String,
)
