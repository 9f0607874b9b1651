/*
 * Holds a video upload's two paths, image size and duration (default 0), keyed by a random UUID
 * unless one is supplied.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.request.BaseContent
import java.io.Serializable
import java.util.UUID

data class UploadVideoContent(
    val uuid: String = UUID.randomUUID().toString(),
    val path : String, val videoPath:String, val imgWidth:Int,  //视频第一帧图片
    val imgHeight: Int, val duration:Int = 0): BaseContent(), Serializable
