/*
 * Represents a one-to-one red packet message. onProcessMessage parses the decrypted custom data
 * into SingleRedPacketMessage and keeps its content. getRemark reads that content for display, and
 * replies quoting this message use RedPacketReplyQuoteBean.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welraro.imhttp.http.response.SingleRedPacketContent
import com.welraro.imhttp.utils.EncryptUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.RedPacketReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean

class SingleRedPacketBean : TUIMessageBean() {
    var singleRedPacketContent: SingleRedPacketContent? = null
    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            // A null result or null content leaves singleRedPacketContent as it was, and a
            // JsonSyntaxException is swallowed.
            Gson().fromJson(
                EncryptUtil.decrypt(String(v2TIMMessage.customElem.data)),
                SingleRedPacketMessage::class.java
            )?.content?.let {
                singleRedPacketContent = it
            }
        } catch (e: JsonSyntaxException) {
        }
        // This runs after the try block, so the bracketed red_packet label becomes the display
        // string even when parsing fails.
        extra =
            "[" + TUIChatService.getAppContext().getString(R.string.red_packet) + "]"
    }

    fun getRemark():String?{
        // Falls back to the red_packet_remark string when the content is missing or its remark is
        // null or empty.
        return if (singleRedPacketContent?.remark.isNullOrEmpty()){
            TUIChatService.getAppContext().getString(R.string.red_packet_remark)
        } else {
            singleRedPacketContent?.remark
        }
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return RedPacketReplyQuoteBean::class.java
    }
}
