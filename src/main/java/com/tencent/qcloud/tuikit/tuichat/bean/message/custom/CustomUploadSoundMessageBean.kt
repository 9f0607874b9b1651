/*
 * Represents the upload state of a local voice message. onProcessMessage parses the custom element
 * as JSON into CustomUploadSoundMessage and keeps its content and path, while createLocalMessage
 * sets the content directly. The display string is always the audio label.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.SoundReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean
import java.util.UUID

/**
 * <p>
 * 本地语音消息上传状态消息
 */
class CustomUploadSoundMessageBean : TUIMessageBean() {
    var soundContent: UploadSoundContent? = null
    var dataPath: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return SoundReplyQuoteBean::class.java
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        var customMessage: CustomUploadSoundMessage? = null
        try {
            val gson = Gson()
            customMessage = gson.fromJson(
                String(v2TIMMessage.customElem.data),
                CustomUploadSoundMessage::class.java
            )
        } catch (ignored: JsonSyntaxException) {

        }
        val content = customMessage?.content
        if (content != null) {
            soundContent = content

            // Unlike the image bean, the path is kept without checking that the file exists.
            dataPath = content.path
        }
        extra = TUIChatService.getAppContext().getString(R.string.audio_extra)
    }

    /**
     * Random on each call when the content or its uuid is missing, so the id changes between
     * calls.
     */
    override fun getId(): String {
        return soundContent?.uuid ?: UUID.randomUUID().toString()
    }

    /**
     * Accepts null, which leaves soundContent null and makes getId random.
     */
    fun createLocalMessage(content: UploadSoundContent?) {
        soundContent = content
        setCommonAttribute(null)
    }
}
