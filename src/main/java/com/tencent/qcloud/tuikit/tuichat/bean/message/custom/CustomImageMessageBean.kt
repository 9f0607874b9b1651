/*
 * Builds the chat model of an image custom message. onProcessMessage decrypts the custom element's
 * bytes, parses them as a CustomImageMessage and copies its content and dimensions. If a local
 * copy named by the uuid already exists, it also records that copy's path. downloadImage later
 * fetches the original url through ImageContent and relays progress and the result to the screen's
 * ImageDownloadCallback.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welraro.imhttp.utils.EncryptUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.util.ImageUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.ImageReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean
import java.io.File

class CustomImageMessageBean : TUIMessageBean() {
    var imageContent: ImageContent? = null
    /**
     * Set in onProcessMessage only when the local file already exists.
     */
    var dataPath: String? = null
    /**
     * 0 when the payload leaves a dimension out.
     */
    var imgWidth = 0
    var imgHeight = 0

    override fun onGetDisplayString(): String {
        // extra holds the picture label set at the end of onProcessMessage.
        return extra
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return ImageReplyQuoteBean::class.java
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            // The bytes are read as UTF-8 text and decrypted before Gson parses them into the
            // payload class.
            Gson().fromJson(
                EncryptUtil.decrypt(String(v2TIMMessage.customElem.data)),
                CustomImageMessage::class.java
            )?.content?.let {
                imageContent = it
                imgWidth = it.imgWidth ?: 0
                imgHeight = it.imgHeight ?: 0
                // An image downloaded before is shown from its local copy.
                val localPath = ImageUtil.generateImagePath(it.uuid, 1)
                if (File(localPath).exists()) {
                    dataPath = localPath
                }
            }
        } catch (e: JsonSyntaxException) {
            // A malformed payload leaves the bean without content
        }
        // Runs after a JSON syntax error too, so a bean without content still gets its label.
        extra = TUIChatService.getAppContext().getString(R.string.picture_extra)
    }

    fun downloadImage(path: String, callback: ImageDownloadCallback) {
        // With no content nothing is downloaded and the callback is never called.
        imageContent?.downloadImage(path, object : CustomV2TIMDownloadCallback {
            override fun onProgress(progressInfo: CustomV2ProgressInfo?) {
                // A null progress object is reported as 0 of 0.
                callback.onProgress(progressInfo?.currentSize ?: 0L, progressInfo?.totalSize ?: 0L)
            }

            override fun onSuccess() {
                callback.onSuccess()
            }

            override fun onError(code: Int, desc: String) {
                callback.onError(code, desc)
            }
        })
    }

    interface ImageDownloadCallback {
        fun onProgress(currentSize: Long, totalSize: Long)
        fun onError(code: Int, desc: String?)
        fun onSuccess()
    }
}
