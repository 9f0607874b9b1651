/*
 * Holds one emoji entry; every field is nullable, defaulting to zero or empty.
 */
package com.welraro.imhttp.http.request

data class EmojiItem(
    val faceIndex: Int? = 0,
    val faceId: Int? = 0,
    val faceUrl: String? = "",
)
