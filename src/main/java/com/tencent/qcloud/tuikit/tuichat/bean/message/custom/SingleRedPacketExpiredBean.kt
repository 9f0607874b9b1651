/*
 * Shows a fixed expiry tip: onProcessMessage ignores the message payload and copies
 * red_packet_expired_tips into both text and extra, which onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean

class SingleRedPacketExpiredBean : TUIMessageBean() {

    var text: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        text = TUIChatService.getAppContext().resources.getString(R.string.red_packet_expired_tips)
        extra = text
    }
}
