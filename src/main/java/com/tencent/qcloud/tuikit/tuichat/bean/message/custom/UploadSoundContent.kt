/*
 * Describes a sound upload: its path, size and length in seconds, with a random default UUID.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.request.BaseContent
import java.util.UUID

data class UploadSoundContent(
    val uuid: String = UUID.randomUUID().toString(),
    val path : String, val size:Long? = 0, val second:Int? = 0):BaseContent(){
    /**
     * A null second reads as 0.
     */
    fun getDuration() = second?:0
}
