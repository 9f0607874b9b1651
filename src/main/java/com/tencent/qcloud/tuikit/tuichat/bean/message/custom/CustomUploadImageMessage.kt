package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * <p>
 * UploadImageMessage
 * <p>
 */
class CustomUploadImageMessage(
    val businessID: String = "upload_image",
    content: UploadImageContent
) : BaseData<UploadImageContent>(content)
