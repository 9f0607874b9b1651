package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import java.io.Serializable
import java.util.UUID

/**
 * Content of a sound message: the uploaded url, its size in bytes and length in seconds. The uuid
 * names the local copy in the record download directory.
 */
class SoundContent(
    val url: String,
    val size: Long? = 0,
    val second: Int = 0,
    val uuid: String = UUID.randomUUID().toString()
) : Serializable {

    fun downloadSound(path: String?, callback: CustomV2TIMDownloadCallback) {
        CustomDownloader.download(url, path, callback)
    }
}
