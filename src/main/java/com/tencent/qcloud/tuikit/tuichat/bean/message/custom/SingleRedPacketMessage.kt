/*
 * Gson target for a one-to-one red packet payload; content goes to BaseData and businessID
 * defaults to red_packet_c2c.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.response.SingleRedPacketContent

class SingleRedPacketMessage(
    val businessID: String = "red_packet_c2c",
    content: SingleRedPacketContent?,
    opUser: String?
) : BaseData<SingleRedPacketContent>(content)
