/*
 * Defines the JSON payload for a file upload message, a BaseData wrapper tagged upload_file, and a
 * factory that fills its UploadFileContent.
 */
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

/**
 * size defaults to 0 and may be null.
 */
fun generateUploadFileMessage(path: String, size: Long? = 0, fileName: String): CustomUploadFileMessage =
    CustomUploadFileMessage(
        content = UploadFileContent(fileSize = size, fileName = fileName, path = path)
    )
