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
