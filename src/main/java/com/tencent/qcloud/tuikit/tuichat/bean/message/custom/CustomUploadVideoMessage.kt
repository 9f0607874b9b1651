/*
 * Defines the JSON payload for a video upload message, tagged upload_video, and a factory that
 * maps its arguments onto UploadVideoContent.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * <p>
 * UploadVideoMessage
 * <p>
 */
class CustomUploadVideoMessage(
    val businessID: String = "upload_video",
    content: UploadVideoContent
) : BaseData<UploadVideoContent>(content)

fun generateUploadVideoMessage(
    path: String,
    videoPath: String,
    width: Int,
    height: Int,
    duration: Int,
): CustomUploadVideoMessage {
    /**
     * path and videoPath are stored as two separate fields. width and height become imgWidth and
     * imgHeight, and duration is passed through unchanged.
     */
    return CustomUploadVideoMessage(
        content = UploadVideoContent(
            path = path,
            videoPath = videoPath,
            imgWidth = width,
            imgHeight = height,
            duration = duration
        )
    )
}
