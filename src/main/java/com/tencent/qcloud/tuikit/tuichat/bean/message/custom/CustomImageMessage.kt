package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * <p>
 * ImageMessage
 * <p>
 */
class CustomImageMessage(
    val businessID: String = "image",
    content: ImageContent?
) : BaseData<ImageContent>(content)
