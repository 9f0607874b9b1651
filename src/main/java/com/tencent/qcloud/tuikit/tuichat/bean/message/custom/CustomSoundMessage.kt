/*
 * Sound payload of a custom message, written with Gson as businessID "sound" beside its content.
 */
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

/**
 * Each call gets a fresh random uuid from SoundContent's default.
 */
fun generateSoundMessage(url: String, size: Long? = 0, second: Int): CustomSoundMessage =
    CustomSoundMessage(
        content = SoundContent(url = url, size = size, second = second)
    )
