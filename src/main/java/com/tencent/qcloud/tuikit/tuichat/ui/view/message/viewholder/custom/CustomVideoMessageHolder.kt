/*
 * Binds a custom video message into a chat row, from thumbnail to click handling.
 * layoutVariableViews hands the bean to performVideo, which sizes the thumbnail to fit 540 px and
 * picks its image source in order: the bean's dataPath, then a snapshot path stored under the
 * thumbnail URL, then a fresh download. It then sets the duration text and send-status views and
 * wires the click. boundMessage is shared state: a download callback compares it to its own
 * message so a recycled row is not overwritten. The highlight methods tint whatever drawable the
 * thumbnail currently holds.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom

import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.welraro.imhttp.utils.SpUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomVideoMessageBean
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoScanActivity
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog
import java.io.File
import java.io.Serializable

class CustomVideoMessageHolder(itemView: View) : MessageContentHolder(itemView) {
    private var contentImage: ImageView? = itemView.findViewById(R.id.content_image_iv)
    private var videoPlayBtn: ImageView? = itemView.findViewById(R.id.video_play_btn)
    private var videoDurationText: TextView? = itemView.findViewById(R.id.video_duration_tv)
    /**
     * Thumbnail UUIDs added before a snapshot download starts and removed on success or error; the
     * contains check keeps a UUID from being listed twice.
     */
    private val downloadEles: MutableList<String> = ArrayList()
    // The message this row shows now; a download for an earlier one leaves the row alone.
    private var boundMessage: CustomVideoMessageBean? = null

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_image
    }

    override fun layoutVariableViews(msg: TUIMessageBean?, position: Int) {
        msgContentFrame.background = null
        // The cast accepts only a CustomVideoMessageBean or null; any other bean type throws
        // ClassCastException here.
        performVideo(msg as CustomVideoMessageBean?, position)
    }

    /**
     * Scales the long edge to DEFAULT_MAX_SIZE with integer math, e.g. 1080x720 gives 540x360 and
     * 720x1280 gives 303x540; square images take the else branch, and a zero width or height
     * leaves params untouched.
     */
    private fun getImageParams(params: ViewGroup.LayoutParams, msg: CustomVideoMessageBean?): ViewGroup.LayoutParams {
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

    private fun resetParentLayout() {
        // Assumes the thumbnail's grandparent is a FrameLayout, or the cast throws; the padding
        // values are raw pixels.
        val currentFrame: FrameLayout = contentImage!!.parent.parent as FrameLayout
        currentFrame.setPadding(17, 0, 13, 0)
    }


    private fun performVideo(msg: CustomVideoMessageBean?, position: Int) {
        // Set before any download starts so onSuccess can tell whether this row still shows msg.
        boundMessage = msg
        val image = contentImage
        if (image != null) {
            val params = image.layoutParams
            // A null layoutParams stays null, since getImageParams needs an object to mutate.
            image.layoutParams = if (params != null) getImageParams(params, msg) else params
        }
        resetParentLayout()
        // These are shown even when msg is null and the method returns early below.
        videoPlayBtn?.visibility = View.VISIBLE
        videoDurationText?.visibility = View.VISIBLE
        if (msg == null) {
            return
        }
        if (!msg.dataPath.isNullOrEmpty()) {
            GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, msg.dataPath, null, DEFAULT_RADIUS.toFloat())
            SpUtil.getInstance(itemView.context).remove(msg.videoContent?.thumbUrl)
        } else {
            val snapshotPath: String? = SpUtil.getInstance(itemView.context).get(msg.videoContent?.thumbUrl, "")
            if (snapshotPath?.isNotEmpty() == true) {
                GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, snapshotPath, null, DEFAULT_RADIUS.toFloat())
            } else {
                val content = msg.videoContent
                if (content != null) {
                    // Clears the image left by the row's previous message while the snapshot
                    // downloads.
                    GlideEngine.clear(contentImage)
                    synchronized(downloadEles) {
                        if (!downloadEles.contains(content.thumbUuid)) {
                            downloadEles.add(content.thumbUuid)
                        }
                    }
                    // The download target is the image download directory joined directly with the
                    // thumbnail UUID.
                    val snapshotPath = TUIConfig.getImageDownloadDir() + content.thumbUuid
                    msg.downloadSnapshot(snapshotPath, object : CustomVideoMessageBean.VideoDownloadCallback {
                        override fun onProgress(currentSize: Long, total: Long) {
                            TUIChatLog.i("downloadSnapshot progress current:", "$currentSize, total:$total")
                        }

                        override fun onError(code: Int, desc: String) {
                            downloadEles.remove(content.thumbUuid)
                            TUIChatLog.e("MessageAdapter video getImage", "$code:$desc")
                        }

                        override fun onSuccess() {
                            downloadEles.remove(content.thumbUuid)
                            // Stored on the bean even if the row was rebound, so the next bind of
                            // this message uses the first branch.
                            msg.dataPath = snapshotPath
                            // Identity comparison: the row now shows another message, so the fresh
                            // thumbnail must not be drawn into it.
                            if (boundMessage !== msg) return
                            GlideEngine.loadCornerImageWithoutPlaceHolder(contentImage, msg.dataPath, null, DEFAULT_RADIUS.toFloat())
                        }
                    })
                }
            }
        }
        // A missing videoContent or videoSecond shows a duration of 0.
        videoDurationText!!.text = DateTimeUtil.formatSecondsTo00(msg.videoContent?.videoSecond ?: 0)
        val videoDirPath = TUIConfig.getVideoDownloadDir() + msg.videoContent?.videoUuid
        val videoFile = File(videoDirPath)
        // Only sent, failed, and sending with the video file present change these views. Any other
        // case keeps the visibility from the previous bind.
        if (msg.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
            statusImage.visibility = View.GONE
            sendingProgress.visibility = View.GONE
        } else if (videoFile.exists() && msg.status == V2TIMMessage.V2TIM_MSG_STATUS_SENDING) {
            statusImage.visibility = View.GONE
            sendingProgress.visibility = View.VISIBLE
        } else if (msg.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            statusImage.visibility = View.VISIBLE
            sendingProgress.visibility = View.GONE
        }
        // In multi-select mode a tap only reports the message and position to the listener;
        // otherwise it opens the scan screen.
        if (isMultiSelectMode) {
            msgContentFrame.setOnClickListener { view -> onItemClickListener?.onMessageClick(view, position, msg) }
        } else {
            msgContentFrame.setOnClickListener { view ->
                val intent = Intent(TUIChatService.getAppContext(), ImageVideoScanActivity::class.java)
                // Required because the activity is started from the application context, not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val forwardDatas = dataSource
                // The forwarded message list is attached only in forward mode with a non-empty
                // data source.
                if (isForwardMode && forwardDatas != null && forwardDatas.size > 0) {
                    intent.putExtra("open_messages_scan_forward", forwardDatas as Serializable)
                }
                intent.putExtra("open_message_scan", msg)
                intent.putExtra("forward_mode", isForwardMode)
                TUIChatService.getAppContext().startActivity(intent)
            }
        }
    }

    /**
     * SRC_ATOP tints only the drawable's opaque pixels; with no drawable loaded yet nothing is
     * tinted.
     */
    override fun setHighLightBackground(color: Int) {
        val drawable = contentImage?.drawable
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun clearHighLightBackground() {
        val drawable = contentImage?.drawable
        if (drawable != null) {
            drawable.setColorFilter(null)
        }
    }

    companion object {
        private const val DEFAULT_RADIUS = 10
        /**
         * Pixel length of the thumbnail's longer edge, used by getImageParams.
         */
        private const val DEFAULT_MAX_SIZE = 540
    }
}
