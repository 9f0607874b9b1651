/*
 * Queues a file download with the system DownloadManager and files it in a public Movies, Pictures
 * or Downloads folder, chosen from the MIME type that FileUtils derives from the file name.
 * Callers get one instance through the BaseSingleton companion, which builds it from a Context.
 */
package com.tencent.qcloud.tuikit.tuigroup.util.download

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.welraro.imhttp.base.BaseSingleton
import com.tencent.qcloud.tuikit.tuigroup.util.FileUtils

class DownloadFileUtil private constructor(val context: Context) {

    private val downloadManager: DownloadManager

    init {
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    fun downloadFile(
        url: String,
        fileName: String
    ) {
        val type = FileUtils.getMIMEType(fileName)
        // A type such as "video/mp4" goes to Movies and "image/png" to Pictures; any other type
        // goes to Downloads.
        val directory = if (type.contains("video")) {
            Environment.DIRECTORY_MOVIES
        }else if (type.contains("image")) {
            Environment.DIRECTORY_PICTURES
        }else {
            Environment.DIRECTORY_DOWNLOADS
        }

        // Uri.encode escapes every character not in the allowed list, so separators, query marks
        // and existing % escapes survive while spaces are encoded.
        val request = DownloadManager.Request(Uri.parse(Uri.encode(url, ":/-.!,%?&=")))
        request.setMimeType(type)
        // Only Wi‑Fi is allowed, so on mobile data the download waits.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI)
        request.allowScanningByMediaScanner()
        // The file is saved in a subfolder named after the app's package.
        request.setDestinationInExternalPublicDir(
            directory, context.packageName + "/" + fileName)
        downloadManager.enqueue(request)
    }


    companion object  : BaseSingleton<Context, DownloadFileUtil>() {
        /**
         * Passing a null Context makes t!! throw.
         */
        override fun creator(t: Context?) = DownloadFileUtil(t!!)
    }
}
