/*
 * Builds a video-upload bean from a custom message whose payload is parsed as plain JSON, with no
 * decryption step. onProcessMessage reads CustomUploadVideoMessage, copies its content and
 * thumbnail size, and keeps the local file path only if the file exists, then sets the display
 * text. createLocalMessage fills videoContent directly for a message made on this device. getId
 * and uuid both read from that content.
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

class CustomUploadVideoMessageBean : TUIMessageBean() {
    var videoContent: UploadVideoContent? = null
    var dataPath: String? = null
    var imgWidth = 0
    var imgHeight = 0


    override fun onGetDisplayString(): String? {
        return extra
    }

    public override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            val customElemData = Gson().fromJson(
                String(v2TIMMessage.customElem.data),
                CustomUploadVideoMessage::class.java
            )
            if (customElemData != null) {
                customElemData.content?.let {
                    videoContent = it
                    imgWidth = it.imgWidth
                    imgHeight = it.imgHeight

                    // dataPath stays null unless the file named by path is present on this device.
                    if (File(it.path).exists()) {
                        dataPath = it.path
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            // A malformed payload leaves the bean without content
        }

        // Set even when parsing failed, so the list always has display text.
        extra =
            TUIChatService.getAppContext().getString(R.string.video_extra)
    }

    override fun getId(): String {
        // With no content uuid, each call returns a new random id, so two calls give different
        // ids.
        return this.uuid ?: UUID.randomUUID().toString()
    }

    val uuid: String?
        get() = videoContent?.uuid

    fun createLocalMessage(uploadVideoContent: UploadVideoContent?) {

        // No parsing here, so imgWidth, imgHeight and dataPath keep their current values.
        videoContent = uploadVideoContent
        setCommonAttribute(null)
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return ImageReplyQuoteBean::class.java
    }
}
