package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import java.io.Serializable
import java.util.UUID

/**
 * Content of an image message: the uploaded url, its size in bytes and dimensions. The uuid names
 * the local copy.
 */
class ImageContent(
    val originUrl: String?,
    val size: Long? = 0,
    val imgWidth: Int? = 0,
    val imgHeight: Int? = 0,
    val uuid: String? = UUID.randomUUID().toString()
) : Serializable {

    fun downloadImage(path: String, callback: CustomV2TIMDownloadCallback) {
        CustomDownloader.download(originUrl, path, callback)
    }
}
