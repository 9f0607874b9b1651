/*
 * Adds progress reports carrying CustomV2ProgressInfo to the IM SDK's success/error callback.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.tencent.imsdk.v2.V2TIMCallback

interface CustomV2TIMDownloadCallback: V2TIMCallback {

    fun onProgress(progressInfo: CustomV2ProgressInfo?)
}
