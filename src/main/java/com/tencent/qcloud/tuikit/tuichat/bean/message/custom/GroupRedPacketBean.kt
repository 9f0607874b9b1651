/*
 * Decrypts and parses a group red-packet custom message and keeps its GroupRedPacketContent for
 * the UI. The display text is the red_packet string wrapped in brackets, and it is set even when
 * parsing fails. getRemark substitutes a default string for a blank remark. Quotes of this message
 * use RedPacketReplyQuoteBean.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welraro.imhttp.http.response.GroupRedPacketContent
import com.welraro.imhttp.utils.EncryptUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.RedPacketReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean

class GroupRedPacketBean : TUIMessageBean() {

    /**
     * Stays null when the payload is malformed or has no content.
     */
    var groupRedPacketContent: GroupRedPacketContent? = null
    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            val customElemData = Gson().fromJson(
                EncryptUtil.decrypt(String(v2TIMMessage.customElem.data)),
                GroupRedPacketMessage::class.java
            )
            if (customElemData != null) {
                customElemData.content?.let {
                    //通过解析后设置groupRedPacketContent的值为获取到的content
                    groupRedPacketContent = it
                }
            }
        } catch (e: JsonSyntaxException) {
            // A malformed payload leaves the bean without content
        }

        // For example, a red_packet string "R" gives "[R]".
        extra = "[" + TUIChatService.getAppContext().getString(R.string.red_packet) + "]"
    }
     /**
      * The default is also returned when groupRedPacketContent is null, since the remark is then
      * null too.
      */
     fun getRemark() : String?{
        return if (groupRedPacketContent?.remark.isNullOrEmpty()){
            TUIChatService.getAppContext().getString(R.string.red_packet_remark)
        }else{
            groupRedPacketContent?.remark
        }
    }
     override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return RedPacketReplyQuoteBean::class.java
    }

}
