/*
 * Builds the tip for a one-to-one red packet being received. The custom data is passed through
 * EncryptUtil.decrypt and parsed by Gson into SingleRedPacketReceivedMessage. The formatted tip is
 * stored in both text and extra, which onGetDisplayString returns.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welraro.imhttp.utils.EncryptUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean

class SingleRedPacketReceivedBean : TUIMessageBean() {
    var text: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            // A JsonSyntaxException is swallowed, leaving text and extra unchanged.
            val data = Gson().fromJson(
                EncryptUtil.decrypt(String(v2TIMMessage.customElem.data)),
                SingleRedPacketReceivedMessage::class.java
            )
            val content = data.content
            val oldTips = TUIChatService.getAppContext().getString(R.string.receive_red_packet_tips)
            // If the packet's username is the login user, the tip uses friendName and
            // receive_red_packet_your. Otherwise it uses receive_red_packet_you and that username,
            // so for login user a and username b the arguments are receive_red_packet_you and b.
            val newTips = when {
                content?.username == TUILogin.getLoginUser() -> oldTips.format(
                    friendName,
                    TUIChatService.getAppContext().getString(R.string.receive_red_packet_your)
                )
                else -> oldTips.format(
                    TUIChatService.getAppContext().getString(R.string.receive_red_packet_you),
                    data.content?.username
                )
            }
            text = newTips
            extra = newTips
        } catch (e: JsonSyntaxException) {
        }
    }
}
