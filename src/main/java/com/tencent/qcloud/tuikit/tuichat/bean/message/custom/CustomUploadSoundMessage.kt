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
