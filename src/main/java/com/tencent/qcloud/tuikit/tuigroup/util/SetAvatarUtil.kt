/*
 * Gets a square avatar image from the album or the camera, crops it with UCrop and uploads the
 * result. openPhotoAlbum and startCapture check permissions and then launch a picker or
 * CameraActivity, both with REQUEST_CODE_PHOTO. The caller passes the album result to
 * onOpenPhotoSuccess, which checks the MIME type. A camera result reaches a callback stored on
 * CameraActivity. Both paths end in startCrop, and UCrop returns the crop to the activity. The
 * caller then passes the cropped file's URI to uploadAvatar, which deletes the local file after a
 * successful upload.
 */
package com.tencent.qcloud.tuikit.tuigroup.util

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import androidx.fragment.app.FragmentActivity
import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.UploadApi
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuicore.util.FileUtil
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.tuichat.component.camera.CameraActivity
import com.tencent.qcloud.tuikit.tuichat.util.PermissionUtils
import com.yalantis.ucrop.UCrop
import java.io.File

object SetAvatarUtil {

    private const val TAG = "SetAvatarUtil"

    /**
     * These codes are private and only select which permissions checkPermission requires.
     */
    private const val TAKE_PICTURE = 1
    private const val PHOTO_ALBUM = 2

    /**
     * The album and the camera use the same code, so the activity's result handler can't tell them
     * apart by code.
     */
    const val REQUEST_CODE_PHOTO = 1024


    /**
     * 相册
     */

    fun openPhotoAlbum(activity: FragmentActivity) {
        TUIGroupLog.i(TAG, "openPhotoAlbum")
        // Permissions are only checked here, never requested. If one is missing, the method logs
        // and returns without opening anything.
        if (!checkPermission(PHOTO_ALBUM)) {
            TUIGroupLog.i(TAG, "openPhotoAlbum checkPermission failed")
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))

        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    /**
     * 拍照
     */

    fun startCapture(activity: FragmentActivity) {
        TUIGroupLog.i(TAG, "startCapture")
        if (!checkPermission(TAKE_PICTURE)) {
            TUIGroupLog.i(TAG, "startCapture checkPermission failed")
            return
        }
        val intent = Intent(TUIConfig.getAppContext(), CameraActivity::class.java)
        // capture-only camera mode
        intent.putExtra("camera_type", 257)
        // The callback goes into a static field on CameraActivity and replaces any earlier one. It
        // treats data as a file path and takes the crop suffix from that file's name.
        CameraActivity.mCallBack = object : IUIKitCallback<Any> {
            override fun onSuccess(data: Any?) {
                var imageUri = Uri.fromFile(File(data.toString()))
                val fileName = FileUtil.getFileName(TUIConfig.getAppContext(), imageUri)
                var suffix = FileUtil.getFileExtensionFromUrl(fileName)
                startCrop(imageUri, suffix, activity)
            }

            // Camera errors are ignored, so no crop starts and the user gets no feedback.
            override fun onError(module: String, errCode: Int, errMsg: String) {
            }

        }
        activity.startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    fun onOpenPhotoSuccess(data: Uri?, activity: FragmentActivity) {
        // A null URI, such as from a cancelled pick, returns silently.
        data ?: return
        var uri = data

        val fileName = FileUtil.getFileName(TUIConfig.getAppContext(), uri)
        val suffix = FileUtil.getFileExtensionFromUrl(fileName)
        // The MIME type comes from the file name's extension, not from the content. "a.png" gives
        // "image/png" and goes to cropping, while "a.txt" gives "text/plain" and is only logged.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix)
        if (TextUtils.isEmpty(mimeType)) {
            TUIGroupLog.e(TAG, "mimeType is empty.")
            return
        }
        if (mimeType?.contains("image") == true) {
            startCrop(uri, suffix, activity)
        } else {
            TUIGroupLog.e(TAG, "choose photo error, invalid mimeType : $mimeType")
        }
    }

    /**
     * Both modes need storage read and write permissions, and TAKE_PICTURE also needs the camera.
     * Any other type passes once the storage checks succeed.
     */
    private fun checkPermission(type: Int): Boolean {
        if (!PermissionUtils.checkPermission(TUIConfig.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return false
        }
        if (!PermissionUtils.checkPermission(TUIConfig.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return false
        }
        when (type) {
            TAKE_PICTURE -> {
                if (!PermissionUtils.checkPermission(TUIConfig.getAppContext(), Manifest.permission.CAMERA)) {
                    return false
                }
            }

            PHOTO_ALBUM ->{

            }
        }
        return true
    }
    /**
     * The crop is written to the cache dir as the current millis plus the suffix, such as
     * "<millis>.png". It is square, at most 240x240 pixels, and can be zoomed up to 5x with the
     * bottom controls hidden. UCrop delivers the result to the activity's onActivityResult.
     */
    internal fun startCrop(uri: Uri, suffix: String, activity: FragmentActivity) {
        UCrop.of(
            uri,
            Uri.fromFile(File(TUIConfig.getCacheDir(), System.currentTimeMillis().toString() + "." + suffix))
        )
            .withAspectRatio(1F, 1F)
            .withOptions(UCrop.Options().apply {
                setHideBottomControls(true)
                setMaxScaleMultiplier(5F)
            })
            .withMaxResultSize(240, 240)
            .start(activity)
    }

    /**
     * isRegister only chooses the upload endpoint. On success the local file is deleted and the
     * callback runs only if the returned string is non-null. On failure the server message is
     * toasted and the file is kept.
     */
    fun uploadAvatar(uri: Uri?, isRegister: Boolean = false, onUploadSuccess: (String) -> Void) {
        val path = FileUtil.getPathFromUri(uri)
        if (isRegister) {
            UploadApi.getInstance().uploadRegisterAvatar(path, object : BaseObserver<String>(null) {
                override fun onApiRequestSuccess(data: String?) {
                    FileUtil.deleteFile(path)
                    data?.let(onUploadSuccess)
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    ToastUtil.toastLongMessage(msg)
                }
            })
        } else {
            UploadApi.getInstance().uploadAvatar(path, object : BaseObserver<String>(null) {
                override fun onApiRequestSuccess(data: String?) {
                    FileUtil.deleteFile(path)
                    data?.let(onUploadSuccess)
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    ToastUtil.toastLongMessage(msg)
                }
            })
        }
    }
}
