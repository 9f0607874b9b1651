/*
 * Renders an upload-video custom message as a rounded cover image with a play button and duration,
 * and opens the local viewer with both the cover and video paths on tap. layoutVariableViews
 * clears the frame background and calls performVideo. performVideo sizes the cover through
 * getImageParams, pads its grandparent frame, shows the video widgets, loads the cover through
 * GlideEngine, sets the duration text and installs the click listener. Highlighting tints the
 * cover drawable, because the frame itself has no background.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom

import android.content.Intent
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadVideoMessageBean
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoLocalActivity
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoLocalBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder


class CustomUploadVideoMessageHolder(itemView: View?) : MessageContentHolder(itemView) {

    private var contentImage: ImageView? = null
    private var videoPlayBtn: ImageView? = null
    private var videoDurationText: TextView? = null

    init {
        itemView?.let {
            contentImage = it.findViewById(R.id.content_image_iv)
            videoPlayBtn = it.findViewById(R.id.video_play_btn)
            videoDurationText = it.findViewById(R.id.video_duration_tv)
        }
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_image
    }

    /**
     * SRC_ATOP tints only the cover's non-transparent pixels until clearHighLightBackground clears
     * the filter.
     */
    override fun setHighLightBackground(color: Int) {
        contentImage?.let { image ->
            image.drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun clearHighLightBackground() {
        contentImage?.let { image ->
            image.drawable?.setColorFilter(null)
        }
    }

    override fun layoutVariableViews(msg: TUIMessageBean?, position: Int) {
        // The cover is shown without a bubble, so the frame background is removed first.
        msgContentFrame.background = null
        performVideo(msg as CustomUploadVideoMessageBean?, position)
    }

    /**
     * Fits the cover into a 540-pixel box with integer division: 1920x1080 becomes 540x303, and
     * 720x1280 becomes 303x540. Zero dimensions or missing content leave params untouched, which
     * also avoids dividing by zero.
     */
    private fun getImageParams(params: ViewGroup.LayoutParams, msg: CustomUploadVideoMessageBean?): ViewGroup.LayoutParams {
        msg?.videoContent?.let { content ->
            if (content.imgWidth == 0 || content.imgHeight == 0) return params

            if (content.imgWidth > content.imgHeight) {
                params.width = DEFAULT_MAX_SIZE
                params.height = content.imgHeight * DEFAULT_MAX_SIZE / content.imgWidth
            } else {
                params.width = content.imgWidth * DEFAULT_MAX_SIZE / content.imgHeight
                params.height = DEFAULT_MAX_SIZE
            }
        }
        return params
    }
    private fun resetParentLayout() {
        // contentImage must be non-null and its grandparent a FrameLayout for this cast to
        // succeed. The padding is in raw pixels.
        val frameLayout = contentImage!!.parent.parent as FrameLayout
        frameLayout.setPadding(17, 0, 13, 0)
    }

    private fun performVideo(msg: CustomUploadVideoMessageBean?, position: Int) {
        contentImage?.layoutParams = contentImage?.layoutParams?.let {
            getImageParams(it, msg)
        }
        resetParentLayout()

        // The layout is shared with image messages, whose holder hides these widgets, so a video
        // row must show them.
        videoPlayBtn?.visibility = View.VISIBLE
        videoDurationText?.visibility = View.VISIBLE

        // Without videoContent, the cover, duration and click listener are left as they were.
        msg?.videoContent?.let { content ->
            GlideEngine.loadCornerImageWithoutPlaceHolder(
                contentImage,
                content.path,
                null,
                DEFAULT_RADIUS.toFloat()
            )
            videoDurationText!!.text = DateTimeUtil.formatSecondsTo00(content.duration)
            // The listener sits on the whole content frame rather than only the image. The viewer
            // gets the cover path and the video path, and FLAG_ACTIVITY_NEW_TASK is needed because
            // it is started from the application context.
            msgContentFrame.setOnClickListener {
                val intent = Intent(TUIChatService.getAppContext(), ImageVideoLocalActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("image_video_local_data",
                        ImageVideoLocalBean(content.path, content.videoPath))
                }
                TUIChatService.getAppContext().startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * The thumbnail box size in pixels and the cover's corner radius, the same values the
         * image holder uses.
         */
        private const val DEFAULT_MAX_SIZE = 540
        private const val DEFAULT_RADIUS = 10
    }
}
