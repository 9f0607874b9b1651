/*
 * Turns an encrypted custom video message into a bean for the chat list. onProcessMessage decrypts
 * the payload and parses it into CustomVideoMessage. It then resolves the video and thumbnail
 * names against the SDK download directories, keeping each path only if it stays inside its
 * directory. downloadSnapshot and downloadVideo pass the work to VideoContent and convert its
 * callback into the simpler VideoDownloadCallback. Both need onProcessMessage to have set
 * videoContent first; otherwise they do nothing and never call back.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welraro.imhttp.utils.EncryptUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.VideoReplyQuoteBean
import java.io.File
import java.io.IOException

class CustomVideoMessageBean : TUIMessageBean() {

    var videoContent: VideoContent? = null

    var dataUri: String? = null
    var dataPath: String? = null
    var imgWidth = 0
    var imgHeight = 0


    override fun onGetDisplayString(): String {
        return extra
    }

    val thumbUuid: String?
        get() = videoContent?.thumbUuid?.takeIf { childPath(TUIConfig.getImageDownloadDir(), it) != null }

    /**
     * Joins by plain concatenation, so baseDir must end with a separator. Returns the path only if
     * its canonical form lies below baseDir, and returns null on IOException. For example, base
     * "/d/img/" with "a.jpg" gives "/d/img/a.jpg", which is kept, while "../a" resolves to "/d/a"
     * and gives null.
     */
    private fun childPath(baseDir: String, name: String?): String? {
        val path = baseDir + name
        return try {
            val base = File(baseDir).canonicalPath
            val target = File(path).canonicalPath
            if (target.startsWith(base + File.separator)) path else null
        } catch (e: IOException) {
            null
        }
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        try {
            val customElemData = Gson().fromJson(
                EncryptUtil.decrypt(String(v2TIMMessage.customElem.data)),
                CustomVideoMessage::class.java
            )
            if (customElemData != null) {
                customElemData.content?.let {
                    videoContent = it
                    // Unlike dataPath, this is set without checking that the video file exists.
                    dataUri = childPath(TUIConfig.getVideoDownloadDir(), it.videoUuid)?.let { videoPath ->
                        Uri.parse(videoPath).toString()
                    }

                    // Missing thumbnail sizes become 0.
                    imgWidth = it.thumbWidth ?: 0
                    imgHeight = it.thumbHeight ?: 0

                    val imageLocalPath: String? = childPath(TUIConfig.getImageDownloadDir(), it.thumbUuid)

                    // dataPath is set only for a thumbnail that is already downloaded.
                    if (imageLocalPath != null && File(imageLocalPath).exists()) {
                        dataPath = imageLocalPath
                    }
                }
            }
        } catch (e: JsonSyntaxException) {
            // A malformed payload leaves the bean without content
        }

        // Set even after a parse failure, so the display text is never missing.
        extra =
            TUIChatService.getAppContext().getString(R.string.video_extra)
    }

    fun downloadSnapshot(path: String, callback: VideoDownloadCallback?) {
        videoContent?.downloadSnapshot(path, object : CustomV2TIMDownloadCallback {
            override fun onProgress(progressInfo: CustomV2ProgressInfo?) {
                // A null progress report is dropped here, while downloadVideo reports it as 0 of
                // 0.
                progressInfo?.let {
                    callback?.onProgress(it.currentSize, it.totalSize)
                }
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String) {
                callback?.onError(code, desc)
            }
        })
    }

    fun downloadVideo(path: String, callback: VideoDownloadCallback?) {
        videoContent?.downloadVideo(path, object : CustomV2TIMDownloadCallback {
            override fun onProgress(progressInfo: CustomV2ProgressInfo?) {
                // Null progress is reported as 0 of 0.
                callback?.onProgress(progressInfo?.currentSize ?: 0L, progressInfo?.totalSize ?: 0L)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }

            override fun onError(code: Int, desc: String) {
                callback?.onError(code, desc)
            }
        })
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return VideoReplyQuoteBean::class.java
    }

    /**
     * Plain sizes replace CustomV2ProgressInfo so callers do not depend on the SDK callback types.
     */
    interface VideoDownloadCallback {
        fun onProgress(currentSize: Long, totalSize: Long)
        fun onError(code: Int, desc: String)
        fun onSuccess()
    }
}
