/*
 * Current and total size of a download, passed to onProgress callbacks.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

data class CustomV2ProgressInfo(
    val currentSize: Long,
    val totalSize: Long,
)
