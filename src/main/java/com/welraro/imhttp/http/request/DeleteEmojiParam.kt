/*
 * Carries the id of one emoji to delete; the id defaults to null.
 */
package com.welraro.imhttp.http.request

data class DeleteEmojiParam(
    val id: Int? = null
)
