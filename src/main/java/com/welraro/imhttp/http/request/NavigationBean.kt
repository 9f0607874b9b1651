/*
 * Navigation entry with nullable id, name and url; id defaults to 0.
 */
package com.welraro.imhttp.http.request

data class NavigationBean(
    val id: Int? =0,
    val name: String? =null,
    val url: String? =null
)
