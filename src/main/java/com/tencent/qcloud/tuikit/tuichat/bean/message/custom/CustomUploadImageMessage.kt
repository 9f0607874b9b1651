/*
 * Defines the JSON payload for an image upload message, tagged upload_image, and a factory that
 * maps width and height onto imgWidth and imgHeight.
 */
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

fun generateUploadImageMessage(path: String, width: Int, height: Int): CustomUploadImageMessage =
    CustomUploadImageMessage(
        content = UploadImageContent(path = path, imgWidth = width, imgHeight = height)
    )
