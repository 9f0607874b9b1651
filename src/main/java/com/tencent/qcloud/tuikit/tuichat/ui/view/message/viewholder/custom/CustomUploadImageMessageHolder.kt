/*
 * Renders an upload-image custom message as a rounded thumbnail, scaled so its longer side is 540
 * pixels, and opens a local image viewer when it is tapped. layoutVariableViews clears the frame
 * background and hands off to performImage. performImage resizes the ImageView through
 * getImageParams, pads its grandparent frame, hides the video widgets of the shared image layout,
 * loads the path through GlideEngine and installs the click listener. Because the frame background
 * is cleared, highlighting tints the picture's drawable instead.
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

import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoLocalActivity
import com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan.ImageVideoLocalBean
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder


class CustomUploadImageMessageHolder(itemView: View?) : MessageContentHolder(itemView) {

    /**
     * These views come from message_adapter_content_image, which the video holder also uses, so
     * the video widgets exist here and are hidden for images.
     */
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
     * SRC_ATOP paints the colour only over the image's non-transparent pixels. The filter stays on
     * the drawable until clearHighLightBackground removes it.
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
        // The picture is shown without a bubble, so the base frame background is dropped before
        // laying out.
        msgContentFrame.background = null
        performImage(msg as CustomUploadImageMessageBean?, position)
    }
    /**
     * contentImage's grandparent is expected to be a FrameLayout. setPadding takes raw pixels, not
     * dp.
     */
    private fun resetParentLayout() {
        contentImage?.parent?.parent?.let { parent ->
            (parent as FrameLayout).setPadding(17, 0, 13, 0)
        }
    }

    /**
     * Scales the longer side to DEFAULT_MAX_SIZE and the other side proportionally with integer
     * division: 1080x720 becomes 540x360, 600x1200 becomes 270x540, and a square becomes 540x540.
     * The passed params object is changed in place and returned. A missing content or a zero width
     * or height returns it unchanged, which also keeps the division from dividing by zero.
     */
    private fun getImageParams(params: ViewGroup.LayoutParams, msg: CustomUploadImageMessageBean?): ViewGroup.LayoutParams {
        msg?.imageContent?.let {
            if (it.imgWidth == 0 || it.imgHeight == 0) return params

            if (it.imgWidth > it.imgHeight) {
                params.width = DEFAULT_MAX_SIZE
                params.height = it.imgHeight * DEFAULT_MAX_SIZE / it.imgWidth
            } else {
                params.width = it.imgWidth * DEFAULT_MAX_SIZE / it.imgHeight
                params.height = DEFAULT_MAX_SIZE
            }
        }
        return params
    }

    private fun performImage(msg: CustomUploadImageMessageBean?, position: Int) {
        // The edited params are set back on the view so it lays out again with the new size.
        contentImage?.layoutParams = contentImage?.layoutParams?.let {
            getImageParams(it, msg)
        }
        resetParentLayout()

        // An image message shows neither the play button nor the duration that the shared layout
        // carries.
        videoPlayBtn?.visibility = View.GONE
        videoDurationText?.visibility = View.GONE

        msg?.imageContent?.let { imageInfo ->
            if (!TextUtils.isEmpty(imageInfo.path)) {
                GlideEngine.loadCornerImageWithoutPlaceHolder(
                    contentImage,
                    imageInfo.path,
                    null,
                    DEFAULT_RADIUS.toFloat()
                )
            }

            // Each bind replaces the listener with one that captures this message's imageInfo.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context rather than an Activity. The video path is null, so the viewer
            // gets only the image.
            contentImage!!.setOnClickListener {
                val intent = Intent(TUIChatService.getAppContext(), ImageVideoLocalActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("image_video_local_data", ImageVideoLocalBean(imageInfo.path, null))
                }
                TUIChatService.getAppContext().startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * DEFAULT_MAX_SIZE is the pixel length of the thumbnail's longer side. DEFAULT_RADIUS is
         * the corner radius passed to GlideEngine.
         */
        private const val DEFAULT_MAX_SIZE = 540
        private const val DEFAULT_RADIUS = 10
    }
}
