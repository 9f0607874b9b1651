package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

fun generateUploadVideoMessage(
    path: String,
    videoPath: String,
    width: Int,
    height: Int,
    duration: Int,
): CustomUploadVideoMessage {
    return CustomUploadVideoMessage(
        content = UploadVideoContent(
            url = path,
            path = videoPath,
            imgWidth = width,
            imgHeight = height,
            videoTime = duration
        )
    )
}
