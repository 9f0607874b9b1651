/*
 * Gson target for a one-to-one expired-packet payload: BaseData content, opUser and a fixed
 * default businessID.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.response.SingleRedPacketContent

class SingleRedPacketExpiredMessage(
    val businessID: String = "red_packet_c2c_expired",
    content: SingleRedPacketContent?,
    val opUser: String?
) : BaseData<SingleRedPacketContent>(content)
