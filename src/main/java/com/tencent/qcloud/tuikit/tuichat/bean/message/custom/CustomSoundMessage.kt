package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

/**
 * <p>
 * SoundMessage
 * <p>
 */
class CustomSoundMessage(
    val businessID: String = "sound",
    content: SoundContent?
) : BaseData<SoundContent>(content)
