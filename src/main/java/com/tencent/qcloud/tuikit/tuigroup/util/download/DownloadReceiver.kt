/*
 * Handles DownloadManager broadcasts. When a download completes, it logs each extra key and shows
 * a short success or failure toast, depending on whether DownloadManager returns a URI for that
 * download id. Notification clicks are caught but do nothing.
 */
package com.tencent.qcloud.tuikit.tuigroup.util.download

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuigroup.R
import com.tencent.qcloud.tuikit.tuigroup.util.TUIGroupLog

class DownloadReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when(intent?.action) {
            DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                intent.extras?.keySet()?.forEach {
                    TUIGroupLog.e("DownloadReceiver", "key: $it")
                }
                // If context is null, the safe call yields null, and the cast to a non-null
                // DownloadManager throws.
                val downloadManager = context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // Bundle.getLong returns 0 when the id is absent, so downloadId is null only when
                // there are no extras.
                val downloadId = intent.extras?.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)

                if (downloadId != null) {
                    // A download counts as a success only if the manager returns a URI for it.
                    if (downloadManager.getUriForDownloadedFile(downloadId) != null) {
                        ToastUtil.toastShortMessage(context!!.getString(R.string.download_success))
                    } else {
                        ToastUtil.toastShortMessage(context!!.getString(R.string.download_failed))
                    }
                }
            }
            DownloadManager.ACTION_NOTIFICATION_CLICKED -> {
            }
        }
    }
}
