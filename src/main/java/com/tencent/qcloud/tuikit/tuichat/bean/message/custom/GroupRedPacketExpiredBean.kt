/*
 * Shows a fixed expired-red-packet tip for every message it processes. The payload is never read,
 * so text and extra always hold the same resource string.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean

class GroupRedPacketExpiredBean: TUIMessageBean() {
    var text: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        text =  TUIChatService.getAppContext().getResources().getString(R.string.red_packet_expired_tips)

        extra = text
    }
}
