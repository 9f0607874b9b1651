package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * <p>
 * UploadFileMessage
 * <p>
 */
class CustomUploadFileMessage(
    val businessID: String = "upload_file",
    content: UploadFileContent
) : BaseData<UploadFileContent>(content)
