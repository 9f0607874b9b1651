/*
 * Represents an image upload message. onProcessMessage parses the custom element as JSON into
 * CustomUploadImageMessage, copies its dimensions, and keeps its path only if that file exists on
 * this device. createLocalMessage sets the content directly. The id falls back to a random UUID
 * when the content has no uuid.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.ImageReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean
import java.io.File
import java.util.UUID

class CustomUploadImageMessageBean : TUIMessageBean() {
    var imageContent: UploadImageContent? = null
    var dataPath: String? = null
    /**
     * Both stay 0 until parsed content supplies them; createLocalMessage does not copy them.
     */
    var imgHeight = 0
    var imgWidth = 0

    override fun onGetDisplayString(): String? {
        return extra
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return ImageReplyQuoteBean::class.java
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        var customMessage: CustomUploadImageMessage? = null
        try {
            val gson = Gson()
            customMessage = gson.fromJson(
                String(v2TIMMessage.customElem.data),
                CustomUploadImageMessage::class.java
            )
        } catch (ignored: JsonSyntaxException) {

        }
        val content = customMessage?.content
        if (content != null) {
            imageContent = content

            imgWidth = content.imgWidth
            imgHeight = content.imgHeight
            // A path with no file on this device leaves dataPath null, while the dimensions are
            // still kept.
            if (File(content.path).exists()) {
                dataPath = content.path
            }
        }
        extra = TUIChatService.getAppContext().getString(R.string.picture_extra)

    }
    fun getUuid(): String? {
        return imageContent?.uuid
    }

    /**
     * Returns a new random id on each call when there is no uuid.
     */
    override fun getId(): String {
        return getUuid() ?: UUID.randomUUID().toString()
    }

    fun createLocalMessage(content: UploadImageContent) {
        imageContent = content
        setCommonAttribute(null)
    }

}
