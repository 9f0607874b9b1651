/*
 * Binds a voice custom message by placing the speaker icon on the sender's side, sizing the bubble
 * by duration and showing that duration, and playing or stopping the sound through the AudioPlayer
 * singleton on tap. layoutVariableViews does the layout on every bind and installs the click
 * listener. The listener checks AudioPlayer's playing state and path, runs the icon's
 * AnimationDrawable while playing, and resets the icon on the UI thread when playback completes.
 * All rows share one AudioPlayer, so a tap on one row stops audio started from another.
 */
package com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.custom

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomUploadSoundMessageBean
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer
import com.tencent.qcloud.tuikit.tuichat.ui.view.message.viewholder.MessageContentHolder

class CustomUploadSoundMessageHolder(itemView: View?) : MessageContentHolder(itemView) {

    private var audioTimeText: TextView? = null
    private var audioPlayImage: ImageView? = null
    private var audioContentView: LinearLayout? = null

    init {
        itemView?.let {
            audioTimeText = it.findViewById(R.id.audio_time_tv)
            audioPlayImage = it.findViewById(R.id.audio_play_iv)
            audioContentView = it.findViewById(R.id.audio_content_ll)
        }
    }

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_audio
    }

    override fun layoutVariableViews(msg: TUIMessageBean?, position: Int) {
        // A null message binds nothing and leaves the views as they were last bound.
        if (msg == null) return

        val sContentBean = msg as CustomUploadSoundMessageBean
        // New params on each bind keep rules from an earlier bind on the other side from piling
        // up, since RelativeLayout rules are only added, never cleared here.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        ).apply { addRule(RelativeLayout.CENTER_VERTICAL) }

        // Own messages get the icon rotated 180° and moved to the end of the row. Other messages
        // get it moved to index 0. removeView must come before addView because a view that still
        // has a parent cannot be added again.
        if (msg.isSelf) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.rightMargin = 24
            audioPlayImage?.setImageResource(R.drawable.voice_msg_playing_3)
            audioPlayImage?.rotation = 180F
            audioContentView?.removeView(audioPlayImage)
            audioContentView?.addView(audioPlayImage)
            // Both branches hide the unread marker supplied by the base holder.
            unreadAudioText.visibility = View.GONE
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.leftMargin = 24
            audioPlayImage?.setImageResource(R.drawable.voice_msg_playing_3)
            audioContentView?.removeView(audioPlayImage)
            audioContentView?.addView(audioPlayImage, 0)
            unreadAudioText.visibility = View.GONE
        }

        audioContentView?.layoutParams = params

        // A missing or zero duration is shown and sized as 1 second.
        val totalTime = sContentBean.soundContent?.second ?: 0
        val second = if (totalTime == 0) 1 else totalTime

        val msgLayoutParams = msgContentFrame.layoutParams
        // Width grows 6 dp per second from a 60 dp base and is capped at 250 dp. For example, 10 s
        // gives 60 + 60 = 120 dp, and from 32 s upward the cap applies.
        msgLayoutParams.width = AUDIO_MIN_WIDTH + ScreenUtil.getPxByDp(second * 6)
        msgLayoutParams.width = if (msgLayoutParams.width > AUDIO_MAX_WIDTH) AUDIO_MAX_WIDTH else msgLayoutParams.width
        msgContentFrame.layoutParams = msgLayoutParams

        // The seconds mark is two apostrophes, so 5 seconds shows as 5''.
        audioTimeText?.text = "$second''"

        msgContentFrame.setOnClickListener {
            // A tap while anything is playing stops it. If the playing path equals this message's
            // dataPath, the tap only stops. Otherwise it falls through and starts this message's
            // sound.
            if (AudioPlayer.getInstance().isPlaying) {
                AudioPlayer.getInstance().stopPlay()
                if (TextUtils.equals(
                        AudioPlayer.getInstance().path,
                        sContentBean.dataPath
                    )
                ) {
                    return@setOnClickListener
                }
            }
            // The playing icon is cast to AnimationDrawable below. The 180° rotation is applied
            // again for own messages so the animation faces the same way as the still icon.
            audioPlayImage?.setImageResource(R.drawable.play_voice_message)
            if (sContentBean.isSelf) {
                audioPlayImage?.rotation = 180F
            }
            val ad = audioPlayImage?.drawable as AnimationDrawable
            ad.start()
            unreadAudioText.visibility = View.GONE
            // The completion callback posts to the ImageView, so stopping the animation and
            // restoring the still icon run on the UI thread.
            AudioPlayer.getInstance()
                .startPlay(sContentBean.soundContent?.path) {
                    audioPlayImage?.post {
                        ad.stop()
                        audioPlayImage?.setImageResource(R.drawable.voice_msg_playing_3)
                        if (sContentBean.isSelf) {
                            audioPlayImage?.rotation = 180F
                        }
                    }
                }
        }
    }

    companion object {
        private const val UNREAD = 0
        private const val READ = 1
        /**
         * Bubble width bounds, converted from dp to pixels once when the companion object is
         * initialised.
         */
        private val AUDIO_MIN_WIDTH: Int = ScreenUtil.getPxByDp(60f)
        private val AUDIO_MAX_WIDTH: Int = ScreenUtil.getPxByDp(250f)
    }
}
