/*
 * Wraps VideoContent in a payload tagged "video". generateVideoData builds one from remote video
 * and thumbnail details and leaves the other VideoContent fields null or zero.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

class CustomVideoMessage(
    val businessID: String = "video",
    content: VideoContent?
): BaseData<VideoContent>(content)


fun generateVideoData(
    videoUrl: String,
    videoSize: Long? = 0,
    videoSecond: Int? = 0,
    thumbUrl: String,
    thumbSize: Long? = 0,
    thumbWidth: Int? = 0,
    thumbHeight: Int? = 0,

    ): CustomVideoMessage {
    /**
     * The arguments are positional, so their order must match VideoContent's constructor.
     */
    return CustomVideoMessage(
        content = VideoContent(
            videoUrl, null, videoSize, videoSecond, null, 0, thumbUrl, null, thumbSize, thumbWidth, thumbHeight, null, 0
        ),
    )
}
