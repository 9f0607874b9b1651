/*
 * One group red packet receipt; only amount and avatar have defaults.
 */
package com.welraro.imhttp.http.response

data class GroupRedPacketReceiveItem(
    val amount :Double? = 0.0,
    val avatar:String? = "",
    val id: Long,
    val nameCard:String,
    val username:String,
    val receiveUsername:String
)
