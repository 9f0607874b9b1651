/*
 * Uploads a local file as a multipart part to the endpoint chosen by UploadType and forwards the
 * server's string result to the caller's observer. Each public method given a non-null path calls
 * upload. upload drops a repeat of the same file within ten seconds, wraps the file in
 * ProgressRequestBody and picks the UploadService call. getInstance caches one instance and
 * rebuilds it when ConfigUtil's baseUrl changes.
 */
package com.welraro.imhttp.http

import android.util.Log
import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.utils.ProgressRequestBody
import io.reactivex.Observable
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic
import okhttp3.MultipartBody

class UploadApi private constructor(baseUrl: String) : ApiBase(baseUrl) {
    companion object {
        @Volatile
        private var instance: UploadApi? = null
        private var currentBaseUrl: String? = null

        @JvmStatic
        fun getInstance(): UploadApi {
            val newBaseUrl = ConfigUtil.getInstance(null).baseUrl
            if (instance == null || newBaseUrl != currentBaseUrl) {
                synchronized(UploadApi::class.java) {
                    if (instance == null || newBaseUrl != currentBaseUrl) {
                        instance = UploadApi(newBaseUrl)
                        currentBaseUrl = newBaseUrl
                    }
                }
            }
            return instance!!
        }
    }

    private val uploadService: UploadService = mRetrofit.create(UploadService::class.java)
    // 记录最近上传的文件，用于防止重复上传
    private val uploadingFiles = ConcurrentHashMap<String, Long>()

    fun uploadAvatar(path: String, observer: BaseObserver<String>) {
        upload(UploadType.AVATAR, path, observer,null)
    }

    fun uploadRegisterAvatar(path: String, observer: BaseObserver<String>) {
        upload(UploadType.REGISTER_AVATAR, path, observer,null)
    }

    /**
     * A null path is skipped silently, so observer gets no callback.
     */
    fun uploadImage(path: String?, observer: BaseObserver<String>,onProgress: ((Int) -> Unit)? = null) {
        path?.let { upload(UploadType.IMAGE, it, observer,onProgress) }
    }

    fun uploadVideo(path: String?, observer: BaseObserver<String>,onProgress: ((Int) -> Unit)? = null) {
        path?.let { upload(UploadType.VIDEO, it, observer,onProgress) }
    }

    fun uploadFile(path: String, observer: BaseObserver<String>,onProgress: ((Int) -> Unit)? = null) {
        upload(UploadType.FILE, path, observer,onProgress)
    }

    fun uploadSound(path: String, observer: BaseObserver<String>,onProgress: ((Int) -> Unit)? = null) {
        upload(UploadType.SOUND, path, observer,onProgress)
    }

    /**
     * 上传文件
     */
    private fun upload(type: UploadType, filePath: String, observer: BaseObserver<String>,onProgress: ((Int) -> Unit)? = null) {
        // For a missing file, File.length and lastModified both return 0, so the key ends in _0_0.
        val file = File(filePath)

        // 使用文件路径+大小+修改时间作为唯一标识
        val fileKey = "${file.absolutePath}_${file.length()}_${file.lastModified()}"

        // 检查是否是短时间内的重复上传（10秒内）
        val currentTime = System.currentTimeMillis()
        val lastUploadTime = uploadingFiles[fileKey]

        // Example: the same key at 0 ms and again at 4000 ms is dropped, since 4000 < 10000, and
        // at 12000 ms it proceeds. Because the entry is removed when a result arrives, this only
        // blocks while an earlier request is still pending.
        if (lastUploadTime != null && (currentTime - lastUploadTime) < 10000) {
            Log.w(
                "UploadApi",
                "检测到重复上传请求，文件: ${file.name}, 间隔: ${currentTime - lastUploadTime}ms"
            )
            // A dropped call invokes neither observer callback.
            return
        }

        // Recorded before the request starts, so a second call made meanwhile finds it.
        uploadingFiles[fileKey] = currentTime
        Log.d("UploadApi", "开始上传文件: ${file.name}, 类型: $type")

        // onProgress may be null and is passed on unchanged, with the file and content type.
        val requestFile = ProgressRequestBody(file, "multipart/form-data",onProgress)

        // The form field is named "file" for every UploadType, and the part's filename is the
        // file's own name.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)

        // The when is exhaustive over UploadType, so a new enum value needs a branch here.
        val observable: Observable<BaseResponse<String>> = when (type) {
            UploadType.AVATAR -> uploadService.uploadAvatar(body)
            UploadType.IMAGE -> uploadService.uploadImage(body)
            UploadType.VIDEO -> uploadService.uploadVideo(body)
            UploadType.FILE -> uploadService.uploadFile(body)
            UploadType.SOUND -> uploadService.uploadSound(body)
            UploadType.REGISTER_AVATAR -> uploadService.uploadRegisterAvatar(body)
        }

        // Built with the caller's baseModel; each override removes the key first, then logs and
        // delegates to observer.
        ApiSubscribe(observable, object : BaseObserver<String>(observer.baseModel) {
            override fun onApiRequestSuccess(response: String?) {
                // 上传成功，从映射中移除
                uploadingFiles.remove(fileKey)
                Log.d("UploadApi", "文件上传成功: ${file.name}")
                observer.onApiRequestSuccess(response)
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                // 上传失败，从映射中移除
                uploadingFiles.remove(fileKey)
                Log.e("UploadApi", "文件上传失败: ${file.name}, 错误码: $code, 错误信息: $msg")
                observer.onApiRequestFailure(code, msg)
            }
        })
    }

}
