/*
 * Holds version details; every field has a default, so no arguments are needed.
 */
package com.welraro.imhttp.http.request

data class UpdateVersion(
    val id: Int? = 0,
    val appType: String? = "",
    val versionName: String? = "",
    val versionCode: Int = 0,
    val compulsory: Boolean = false,
    val note: String? = "",
    val downloadUrl: String? = "",
    val createTime: String? = "",
)
