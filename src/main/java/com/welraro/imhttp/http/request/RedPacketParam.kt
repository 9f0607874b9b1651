/*
 * Wraps a single nullable Long id that defaults to 0.
 */
package com.welraro.imhttp.http.request

data class RedPacketParam(
    val id: Long? =0
)
