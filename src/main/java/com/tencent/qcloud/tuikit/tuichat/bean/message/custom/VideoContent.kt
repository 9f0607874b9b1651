package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import java.io.Serializable
import java.util.UUID

/**
 * Content of a video message: the video (url, uuid, size, seconds) and its thumbnail (url, uuid,
 * size, width, height). A uuid not given is made up, so each message names its own local files.
 */
class VideoContent(
    val videoUrl: String,
    videoUuid: String?,
    val videoSize: Long?,
    val videoSecond: Int?,
    val videoFormat: String?,
    val videoFlag: Int,
    val thumbUrl: String,
    thumbUuid: String?,
    val thumbSize: Long?,
    val thumbWidth: Int?,
    val thumbHeight: Int?,
    val thumbFormat: String?,
    val thumbFlag: Int
) : Serializable {
    val videoUuid: String = videoUuid ?: UUID.randomUUID().toString()
    val thumbUuid: String = thumbUuid ?: UUID.randomUUID().toString()

    fun downloadSnapshot(path: String, callback: CustomV2TIMDownloadCallback) {
        CustomDownloader.download(thumbUrl, path, callback)
    }

    fun downloadVideo(path: String, callback: CustomV2TIMDownloadCallback) {
        CustomDownloader.download(videoUrl, path, callback)
    }
}
