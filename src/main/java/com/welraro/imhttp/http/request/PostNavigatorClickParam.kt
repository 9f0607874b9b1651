/*
 * Carries one nullable id, null unless set, for a click post.
 */
package com.welraro.imhttp.http.request

data class PostNavigatorClickParam(
    val id: Int? =null
)
