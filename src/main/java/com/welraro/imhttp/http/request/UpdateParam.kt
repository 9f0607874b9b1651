/*
 * Carries only the app type, which defaults to the string android.
 */
package com.welraro.imhttp.http.request

data class UpdateParam(
    val appType: String = "android"
)
