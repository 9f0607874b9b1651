/*
 * Payload tagged "red_packet_group_expired" that carries red-packet content plus an opUser
 * property.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.response.GroupRedPacketContent

class GroupRedPacketExpiredMessage(
    val businessID: String = "red_packet_group_expired",
    content: GroupRedPacketContent?,
    val opUser: String?
) : BaseData<GroupRedPacketContent>(content)
