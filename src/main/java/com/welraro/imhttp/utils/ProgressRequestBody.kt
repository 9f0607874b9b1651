/*
 * Upload body that reads the file in 8192-byte chunks, writing each chunk to the sink before
 * counting it. Progress is the bytes written so far, times 100, divided by file.length(),
 * truncated to an int. For a 20000-byte file the chunks report 40, 81 and then 100.
 */
package com.welraro.imhttp.utils

import java.io.File
import java.io.FileInputStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

/**
 * Streams a file as a request body and reports each new whole percent written (0-100) on the
 * writing thread.
 */
class ProgressRequestBody(
    private val file: File,
    private val contentType: String,
    private val onProgress: ((Int) -> Unit)?
) : RequestBody() {

    override fun contentType(): MediaType? = MediaType.parse(contentType)

    /**
     * This length must match the bytes writeTo streams; a file that changes size during the upload
     * breaks that match.
     */
    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        var written = 0L
        // -1 can never equal a computed percent, so the first chunk always reports.
        var lastPercent = -1
        // use closes the stream even when a sink write throws. The counters are locals, so a
        // repeated writeTo call starts again from zero.
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read == -1) break
                sink.write(buffer, 0, read)
                written += read
                // The total > 0 guard avoids dividing by zero on an empty file. Integer division
                // truncates, so 8192 of 20000 bytes reports 40, not 41.
                val percent = if (total > 0) (written * 100 / total).toInt() else 100
                if (percent != lastPercent) {
                    lastPercent = percent
                    onProgress?.invoke(percent)
                }
            }
        }
        // An empty file still ends at 100.
        if (lastPercent != 100) onProgress?.invoke(100)
    }
}
