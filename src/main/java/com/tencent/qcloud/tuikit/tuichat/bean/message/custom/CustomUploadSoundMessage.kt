/*
 * Defines the JSON payload for a voice upload message, tagged upload_sound, and a factory that
 * fills path, size (default 0) and second.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * <p>
 * UploadSoundMessage
 * <p>
 */
class CustomUploadSoundMessage(
    val businessID: String = "upload_sound",
    content: UploadSoundContent
) : BaseData<UploadSoundContent>(content)

fun generateUploadSoundMessage(path: String, size: Long? = 0, second: Int): CustomUploadSoundMessage =
    CustomUploadSoundMessage(
        content = UploadSoundContent(path = path, size = size, second = second)
    )
