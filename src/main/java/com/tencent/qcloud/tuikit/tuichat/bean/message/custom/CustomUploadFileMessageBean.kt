/*
 * Represents a file upload message. onProcessMessage reads the custom element as plain JSON into
 * CustomUploadFileMessage and keeps its content and path, while createLocalMessage sets the
 * content directly. The id comes from the content uuid when one is present.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.FileReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean
import java.util.UUID

/**
 * <p>
 * UploadFile消息
 */
class CustomUploadFileMessageBean : TUIMessageBean() {
    var fileContent: UploadFileContent? = null
    var dataPath: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return FileReplyQuoteBean::class.java
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        var customMessage: CustomUploadFileMessage? = null
        try {
            val gson = Gson()
            // A parse failure leaves fileContent and dataPath unchanged, and only extra is set.
            customMessage = gson.fromJson(
                String(v2TIMMessage.customElem.data),
                CustomUploadFileMessage::class.java
            )
        } catch (ignored: JsonSyntaxException) {

        }
        val content = customMessage?.content
        if (content != null) {
            fileContent = content
            // Taken from the content as is, with no check that the file exists.
            dataPath = content.path
        }
        extra = TUIChatService.getAppContext().getString(R.string.file_extra)
    }
    val fileName: String
        get() {
            return fileContent?.fileName ?: ""
        }

    /**
     * Without a uuid, each call returns a new random id, so the id is not stable across calls.
     */
    override fun getId(): String {
        return fileContent?.uuid ?: UUID.randomUUID().toString()
    }

    /**
     * Does not set dataPath or extra; only onProcessMessage sets those.
     */
    fun createLocalMessage(content: UploadFileContent) {
        fileContent = content
        setCommonAttribute(null)
    }


}
