/*
 * Gson target for group packet-receipt payloads: content is handed to BaseData, and businessID
 * defaults to a fixed tag.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.response.GroupRedPacketContent

class GroupRedPacketReceivedMessage(
    val businessID: String = "red_packet_group_receive",
    content: GroupRedPacketContent?,
    val opUser: String?
) : BaseData<GroupRedPacketContent>(content)
