/*
 * Request body holding one optional url, which defaults to null.
 */
package com.welraro.imhttp.http.request

data class AddEmojiParam(
    val url: String? = null
)
