/*
 * Bundles emoji items with a panel icon, face name and numeric id; items defaults to empty.
 */
package com.welraro.imhttp.http.request

data class EmojiBean(
    val chatPanelIcon: String? = "",
    val faceName: String? = "",
    val items: List<EmojiItem> = emptyList(),
    val timFaceId: Int? = 0
)
