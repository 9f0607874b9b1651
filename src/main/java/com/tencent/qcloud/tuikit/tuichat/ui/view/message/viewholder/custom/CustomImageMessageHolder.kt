/*
 * Shows a custom image chat message as a rounded thumbnail scaled to its aspect ratio, and opens a
 * full-screen viewer when tapped. layoutVariableViews hands the message to performImage, which
 * tries three image sources in order: the message's local dataPath, then a local path cached in
 * preferences under the origin URL, then a download to a path built from the image uuid.
 * boundMessage records which message the row shows now, so a download that finishes late cannot
 * draw into a row that has since been bound to another message. What a tap does depends on the
 * multi-select and forward modes.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom

import android.content.Intent
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welraro.imhttp.utils.SpUtil
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tuicore.util.ImageUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoScanActivity
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import java.io.Serializable

class CustomImageMessageHolder(itemView: View?) : MessageContentHolder(itemView) {
    private var contentImage: ImageView? = null
    private var videoPlayBtn: ImageView? = null
    private var videoDurationText: TextView? = null

    /**
     * Uuids of images that are downloading now; an entry is added before a download starts and
     * removed when it succeeds or fails.
     */
    private val downloadEles = ArrayList<String?>()
    /**
     * Path of the last downloaded image that Glide drew into the view; it is cleared when that
     * load fails.
     */
    var mImagePath: String? = null
    // The message this row shows now; a download for an earlier one leaves the row alone.
    private var boundMessage: CustomImageMessageBean? = null

    init {
        if (itemView != null) {
            contentImage = itemView.findViewById(R.id.content_image_iv)
            videoPlayBtn = itemView.findViewById(R.id.video_play_btn)
            videoDurationText = itemView.findViewById(R.id.video_duration_tv)
        }
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_image
    }

    /**
     * SRC_ATOP paints the highlight colour only over the image's opaque pixels; the filter sits on
     * the current drawable, so a new image load drops it.
     */
    override fun setHighLightBackground(color: Int) {
        contentImage?.drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }

    override fun clearHighLightBackground() {
        contentImage?.drawable?.colorFilter = null
    }

    override fun layoutVariableViews(msg: TUIMessageBean, position: Int) {
        // Clearing the background shows the image with no message bubble around it.
        msgContentFrame.background = null
        performImage(msg as CustomImageMessageBean, position)
    }

    private fun resetParentLayout() {
        // The padding goes on the image's grandparent, which the cast assumes is a FrameLayout;
        // the values are pixels.
        val layout = contentImage?.parent?.parent as FrameLayout?
        layout?.setPadding(17, 0, 13, 0)
    }

    /**
     * Scales the longer side to DEFAULT_MAX_SIZE and keeps the ratio with integer division:
     * 1080x720 gives 540x360, and 600x900 gives 360x540. If either size is zero the params come
     * back unchanged.
     */
    private fun getImageParams(params: ViewGroup.LayoutParams, msg: CustomImageMessageBean?): ViewGroup.LayoutParams {
        if (msg != null && msg.imgWidth != 0 && msg.imgHeight != 0) {
            if (msg.imgWidth > msg.imgHeight) {
                params.width = DEFAULT_MAX_SIZE
                params.height = msg.imgHeight * DEFAULT_MAX_SIZE / msg.imgWidth
            } else {
                params.width = msg.imgWidth * DEFAULT_MAX_SIZE / msg.imgHeight
                params.height = DEFAULT_MAX_SIZE
            }
        }
        return params
    }

    private fun performImage(imageMessageBean: CustomImageMessageBean?, position: Int) {
        boundMessage = imageMessageBean
        contentImage?.let {
            var params: ViewGroup.LayoutParams? = null
            // When the view has no layout params, null is assigned and no size is set.
            if (it.layoutParams != null) {
                params = getImageParams(it.layoutParams, imageMessageBean)
            }
            it.layoutParams = params
        }
        resetParentLayout()
        videoPlayBtn?.visibility = View.GONE
        videoDurationText?.visibility = View.GONE
        if (imageMessageBean != null) {
            // A local file already exists, so the preference entry cached under the origin URL is
            // no longer needed.
            if (!TextUtils.isEmpty(imageMessageBean.dataPath)) {
                GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, imageMessageBean.dataPath, null, DEFAULT_RADIUS.toFloat())
                SpUtil.getInstance(itemView.context).remove(imageMessageBean.imageContent?.originUrl)
            } else {
                // Local path previously cached under the image's origin URL
                val url = SpUtil.getInstance(itemView.context).get(imageMessageBean.imageContent?.originUrl, "")
                if (!url.isNullOrEmpty()) {
                    GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, url, null, DEFAULT_RADIUS.toFloat())
                } else {
                    // With no local source, the view is cleared so it does not keep an image from
                    // an earlier message.
                    GlideEngine.clear(contentImage)
                    synchronized(downloadEles) { if (!downloadEles.contains(imageMessageBean.imageContent?.uuid)) downloadEles.add(imageMessageBean.imageContent?.uuid) }
                    val path = ImageUtil.generateImagePath(imageMessageBean.imageContent?.uuid, 1)
                    if (path != mImagePath) {
                        GlideEngine.clear(contentImage)
                    }
                    // The download runs asynchronously, so the callbacks can fire after this row
                    // has been rebound.
                    imageMessageBean.downloadImage(path, object : CustomImageMessageBean.ImageDownloadCallback {
                        override fun onProgress(currentSize: Long, totalSize: Long) {
                            TUIChatLog.i("downloadImage progress current:", "$currentSize, total:$totalSize")
                        }

                        override fun onError(code: Int, desc: String?) {
                            downloadEles.remove(imageMessageBean.imageContent?.uuid)
                            TUIChatLog.e("MessageAdapter img getImage", "$code:$desc")
                        }

                        override fun onSuccess() {
                            downloadEles.remove(imageMessageBean.imageContent?.uuid)
                            // dataPath is saved before the bound check, so a later bind of this
                            // same message loads the file directly instead of downloading again.
                            imageMessageBean.dataPath = path
                            // This is an identity check. If the row now shows another message, the
                            // downloaded file is kept but not displayed here.
                            if (boundMessage !== imageMessageBean) return
                            GlideEngine.loadCornerImageWithoutPlaceHolder(
                                contentImage,
                                imageMessageBean.dataPath,
                                object : RequestListener<Any?> {
                                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Any?>, isFirstResource: Boolean): Boolean {
                                        mImagePath = null
                                        // Returning false lets Glide go on with its normal failure
                                        // handling on the target.
                                        return false
                                    }

                                    override fun onResourceReady(resource: Any?, model: Any, target: Target<Any?>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                        mImagePath = path
                                        // Returning false lets Glide set the resource on the view
                                        // as usual.
                                        return false
                                    }
                                },
                                DEFAULT_RADIUS.toFloat()
                            )
                        }
                    })
                }
            }
            // In multi-select mode a tap goes to the selection listener, and no viewer or
            // long-press handler is attached.
            if (isMultiSelectMode) {
                contentImage!!.setOnClickListener { v -> onItemClickListener?.onMessageClick(v, position, imageMessageBean) }
                return
            } else {
                contentImage!!.setOnClickListener {
                    val intent = Intent(TUIChatService.getAppContext(), ImageVideoScanActivity::class.java)
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // In forward mode the whole message list goes to the viewer along with the
                    // tapped message, when that list is not empty.
                    if (isForwardMode && dataSource.isNullOrEmpty().not()) {
                        intent.putExtra("open_messages_scan_forward", dataSource as Serializable)
                    }
                    intent.putExtra("open_message_scan", imageMessageBean)
                    intent.putExtra("forward_mode", isForwardMode)
                    TUIChatService.getAppContext().startActivity(intent)
                }
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                contentImage!!.setOnLongClickListener { v ->
                    onItemClickListener?.onMessageLongClick(v, position, imageMessageBean)
                    true
                }
            }
        }
    }

    companion object {
        /**
         * This is the longest side of the thumbnail, in pixels, as used by getImageParams.
         */
        private const val DEFAULT_MAX_SIZE = 540
        private const val DEFAULT_RADIUS = 10
    }
}
