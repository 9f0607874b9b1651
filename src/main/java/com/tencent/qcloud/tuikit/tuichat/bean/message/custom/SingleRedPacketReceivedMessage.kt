/*
 * Gson target for a one-to-one packet-receipt payload: BaseData content, opUser and a fixed
 * default businessID.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.response.SingleRedPacketContent

class SingleRedPacketReceivedMessage(
    val businessID: String = "red_packet_c2c_receive",
    content: SingleRedPacketContent?,
    val opUser: String?
) : BaseData<SingleRedPacketContent>(content)
