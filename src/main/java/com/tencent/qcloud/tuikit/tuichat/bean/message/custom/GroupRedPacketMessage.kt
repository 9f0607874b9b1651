/*
 * Payload tagged "red_packet_group". opUser is only a constructor parameter and is not kept as a
 * property.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.response.GroupRedPacketContent

class GroupRedPacketMessage(
    val businessID: String = "red_packet_group",
    content: GroupRedPacketContent?,
    opUser: String?
) : BaseData<GroupRedPacketContent>(content)
