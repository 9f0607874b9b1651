/*
 * Fetches a payload url into a local file for ImageContent, SoundContent and VideoContent. The
 * body streams into a uniquely named .part file in the target's directory, and the target is
 * replaced by a rename once the stream ends. Every callback, including errors for bad input, is
 * posted through mainHandler.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import android.os.Handler
import android.os.Looper
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the payload urls of custom messages to a local path on a background thread. Callbacks
 * run on the main thread. The file appears at path only once it is complete.
 */
object CustomDownloader {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun download(url: String?, path: String?, callback: CustomV2TIMDownloadCallback) {
        // A missing url or path fails through the posted error callback, never synchronously.
        if (url.isNullOrEmpty() || path.isNullOrEmpty()) {
            mainHandler.post { callback.onError(-1, "no url or path to download") }
            return
        }
        Thread {
            val target = File(path)
            var part: File? = null
            try {
                // Creates missing parent directories of the absolute target path before the
                // temporary file is made there.
                target.absoluteFile.parentFile?.mkdirs()
                // Each download has its own temporary file, so two downloads of one path both finish.
                part = File.createTempFile(target.name, ".part", target.absoluteFile.parentFile)
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    // Any status other than 200 is an error, and the catch below then deletes the
                    // .part file.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        throw java.io.IOException("HTTP " + connection.responseCode)
                    }
                    val total = connection.contentLengthLong
                    var current = 0L
                    connection.inputStream.use { input ->
                        part.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                current += read
                                // contentLengthLong is -1 when the length is unknown, and then
                                // total is reported as the bytes read so far: after 8192 bytes it
                                // is 8192 of 8192.
                                val progress = CustomV2ProgressInfo(current, if (total > 0) total else current)
                                // One progress post per buffer read. Each post captures its own
                                // progress object, so later reads do not change it.
                                mainHandler.post { callback.onProgress(progress) }
                            }
                        }
                    }
                } finally {
                    connection.disconnect()
                }
                // renameTo returns false instead of throwing, so the false case is turned into an
                // error that deletes the part file.
                if (!part.renameTo(target)) throw java.io.IOException("cannot write $path")
                mainHandler.post { callback.onSuccess() }
            } catch (e: Exception) {
                // part is still null if createTempFile failed, and then there is nothing to
                // delete.
                part?.delete()
                mainHandler.post { callback.onError(-1, e.toString()) }
            }
        }.start()
    }
}
