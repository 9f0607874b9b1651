/*
 * Describes a file to upload; an instance built without a uuid gets a fresh random UUID string,
 * and fileSize defaults to 0.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.request.BaseContent
import java.util.UUID

data class UploadFileContent(
    val uuid: String = UUID.randomUUID().toString(),
    val fileSize: Long? = 0,
    val fileName: String? = null,
    val path: String
) : BaseContent()
