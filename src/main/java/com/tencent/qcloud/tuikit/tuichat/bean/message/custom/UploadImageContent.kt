/*
 * Holds an image upload's local path and pixel size, keyed by a random UUID unless one is passed
 * in.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.request.BaseContent
import java.io.Serializable
import java.util.UUID

data class UploadImageContent(
    val uuid: String = UUID.randomUUID().toString(),
    val path : String, val imgWidth:Int,
    val imgHeight: Int):BaseContent(),
    Serializable
