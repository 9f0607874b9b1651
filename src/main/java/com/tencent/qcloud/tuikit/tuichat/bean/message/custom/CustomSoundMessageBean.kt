/*
 * Turns a received custom IM message into a voice message bean. The custom element bytes are
 * decrypted and parsed from JSON into CustomSoundMessage, and the content is kept in soundContent.
 * The sound file is looked up at the record download directory joined with the content uuid. If
 * that file exists, dataPath is set at once; otherwise a download starts and dataPath is set only
 * when it succeeds. downloadSound lets callers start a download themselves, and the custom int
 * accessors go through the wrapped message.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welraro.imhttp.utils.EncryptUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.SoundReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import java.io.File
import java.io.IOException

class CustomSoundMessageBean : TUIMessageBean() {
    /**
     * Parsed content; stays null when parsing fails, and then downloadSound does nothing.
     */
    var soundContent: SoundContent? = null
    /**
     * Local file path of the sound. It stays null until the file is found on disk or a download
     * reports success, so it can still be null right after onProcessMessage returns.
     */
    var dataPath: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean> {
        return SoundReplyQuoteBean::class.java
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        var customMessage: CustomSoundMessage? = null
        try {
            val gson = Gson()
            var data = String(v2TIMMessage.customElem.data)
            // The custom element payload is stored encrypted
            data=EncryptUtil.decrypt(data)
            // Only JsonSyntaxException is caught. On it customMessage stays null, no sound fields
            // are set and only extra is filled in.
            customMessage = gson.fromJson(
                data,
                CustomSoundMessage::class.java
            )
        } catch (ignored: JsonSyntaxException) {
        }
        val content = customMessage?.content
        if (content != null) {
            soundContent = content
            // No separator is added, so the uuid is appended directly to the download dir string;
            // for example, dir /rec/ and uuid abc give /rec/abc.
            val path = TUIConfig.getRecordDownloadDir() + content.uuid
            val pathFile = File(path)
            // A uuid that resolves outside the record dir, for example through .. segments, is
            // only logged; it is neither used nor downloaded.
            if (!isInsideRecordDir(pathFile)) {
                TUIChatLog.e("ChatMessageInfoUtil getSoundToFile", "invalid sound file name")
            } else if (!pathFile.exists()) {
                content.downloadSound(path, object : CustomV2TIMDownloadCallback {
                    override fun onProgress(progress: CustomV2ProgressInfo?) {
                        if (progress != null) {
                            val currSize = progress.currentSize
                            val totalSize = progress.totalSize
                            // A total of zero or less gives 0. For example, 512 of 2048 bytes
                            // gives 25, and the log below caps the value at 100.
                            val percent = if (totalSize > 0) (100 * currSize / totalSize).toInt() else 0
                            TUIChatLog.i(
                                "ChatMessageInfoUtil getSoundToFile",
                                "progress:" + if (percent > 100) 100 else percent
                            )
                        }
                    }

                    override fun onError(code: Int, desc: String) {
                        TUIChatLog.e("ChatMessageInfoUtil getSoundToFile", code.toString() + ":" + desc)
                    }

                    // Runs later from the download callback, so dataPath appears only after
                    // success is reported.
                    override fun onSuccess() {
                        dataPath = path
                    }
                })
            } else {
                dataPath = path
            }
        }
        // Set on every path, including failed parsing, so the display string is always the audio
        // label.
        extra = TUIChatService.getAppContext().getString(R.string.audio_extra)
    }

    /**
     * Compares canonical paths, so links and .. segments are resolved first. The added trailing
     * separator keeps a sibling such as /rec2 from matching the base /rec. An IOException while
     * resolving counts as outside.
     */
    private fun isInsideRecordDir(file: File): Boolean {
        return try {
            val base = File(TUIConfig.getRecordDownloadDir()).canonicalFile.path
            val prefix = if (base.endsWith(File.separator)) base else base + File.separator
            file.canonicalFile.path.startsWith(prefix)
        } catch (e: IOException) {
            false
        }
    }

    interface SoundDownloadCallback {
        fun onProgress(currentSize: Long, totalSize: Long)
        fun onSuccess()
        fun onError(code: Int, desc: String)
    }

    /**
     * Adapts the content's download callback to SoundDownloadCallback, turning progress into two
     * sizes and dropping null progress. With no soundContent, nothing starts and the callback is
     * never called.
     */
    fun downloadSound(path: String?, callback: SoundDownloadCallback?) {
        if (soundContent != null) {
            soundContent!!.downloadSound(path, object : CustomV2TIMDownloadCallback {
                override fun onProgress(progress: CustomV2ProgressInfo?) {
                    if (progress != null) {
                        callback?.onProgress(progress.currentSize, progress.totalSize)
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
    }

    /**
     * Stored as the wrapped message's localCustomInt; ignored when no message is attached.
     */
    fun setCustomInt(customInt: Int) {
        if (v2TIMMessage != null) {
            v2TIMMessage!!.localCustomInt = customInt
        }
    }

    /**
     * Returns 0 when no message is attached.
     */
    fun getCustomInt(): Int {
        return if (v2TIMMessage != null) {
            v2TIMMessage!!.localCustomInt
        } else 0
    }


}
