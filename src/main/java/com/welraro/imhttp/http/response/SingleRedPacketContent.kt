/*
 * Carries one red packet's amount, id, status and optional remark, plus the receiver's name and
 * avatar and the sender's username, as a BaseContent.
 */
package com.welraro.imhttp.http.response

import com.welraro.imhttp.http.request.BaseContent

data class SingleRedPacketContent(
    val amount: Double,
    val id: Long,
    val remark: String? = null,
    val status: Int,
    val username: String,
    //领红包人
    val receiveUserNickname: String,
    val receiveUsername: String,
    val receiveUserAvatar: String,

    val sendUsername: String,   //发红包人

) : BaseContent()
