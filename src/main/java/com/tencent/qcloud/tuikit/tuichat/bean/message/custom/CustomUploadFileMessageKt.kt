@file:JvmName("CustomUploadFileMessageKt")

package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * Builds the upload_file payload. size defaults to 0, but an explicit null is passed through.
 */
fun generateUploadFileMessage(path: String, size: Long? = 0, fileName: String): CustomUploadFileMessage =
    CustomUploadFileMessage(
        content = UploadFileContent(fileSize = size, fileName = fileName, path = path)
    )
