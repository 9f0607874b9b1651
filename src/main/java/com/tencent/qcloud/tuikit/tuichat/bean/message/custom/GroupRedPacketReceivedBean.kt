/*
 * Builds the chat tip for a group red packet being received. The custom element's data is passed
 * through EncryptUtil.decrypt and parsed by Gson into GroupRedPacketReceivedMessage. The formatted
 * result is stored in both text and extra, and onGetDisplayString returns extra.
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

class GroupRedPacketReceivedBean : TUIMessageBean() {
    var text: String? = null
    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            // Only JsonSyntaxException is caught; when it is thrown, text and extra keep whatever
            // values they had before.
            val data = Gson().fromJson(EncryptUtil.decrypt(String(v2TIMMessage.customElem.data)),GroupRedPacketReceivedMessage::class.java)
            val content = data.content
            val oldTips = TUIChatService.getAppContext().getString(R.string.receive_red_packet_tips)
            // Branches are tried in order, so the owner check wins. With login user a, packet
            // username a and opUser b, the tip is friendName plus receive_red_packet_your. With
            // username b and opUser a, it is receive_red_packet_you plus b.
            val newTips = when{
                content?.username == TUILogin.getLoginUser() ->
                    if (data.opUser == TUILogin.getLoginUser())
                        oldTips.format(TUIChatService.getAppContext().getString(R.string.receive_red_packet_you), TUIChatService.getAppContext().getString(R.string.receive_red_packet_self))
                    else
                        oldTips.format(friendName,TUIChatService.getAppContext().getString(R.string.receive_red_packet_your))
                data.opUser == TUILogin.getLoginUser() ->
                    oldTips.format(TUIChatService.getAppContext().getString(R.string.receive_red_packet_you),data.content?.username)
                data.content?.username == data.opUser ->
                    oldTips.format(friendName, TUIChatService.getAppContext().getString(R.string.receive_red_packet_self))
                else ->
                    oldTips.format(friendName,data.content?.username)
            }
            text = newTips
            extra = newTips
        } catch (e: JsonSyntaxException) {
        }
    }
}
