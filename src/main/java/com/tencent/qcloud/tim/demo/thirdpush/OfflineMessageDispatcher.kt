/*
 * Turns the chat extras that a notification put on its launch intent into an OfflineMessageBean,
 * then opens the matching chat screen through TUICore. The caller parses first and passes only a
 * non-null result to redirect.
 */
package com.tencent.qcloud.tim.demo.thirdpush

import android.content.Intent
import android.os.Bundle
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.notification.NotificationUtil

/**
 * Reads the chat a notification launch points at and opens it.
 */
object OfflineMessageDispatcher {

    data class OfflineMessageBean(val chatId: String, val chatName: String, val chatType: Int)

    /**
     * Null when the intent carries no chat (type 1 single, 2 group, as NotificationUtil writes them).
     */
    @JvmStatic
    fun parseOfflineMessage(intent: Intent?): OfflineMessageBean? {
        val extras = intent?.extras ?: return null
        val chatType = extras.getInt(NotificationUtil.EXTRA_IM_NOTIFICATION_CHAT_TYPE, -1)
        val chatId = extras.getString(NotificationUtil.EXTRA_IM_NOTIFICATION_CHAT_ID)
        /**
         * A missing type reads as -1 and fails. && binds tighter than ||, so the intent needs both
         * a known type and a non-empty id.
         */
        if (chatType != 1 && chatType != 2 || chatId.isNullOrEmpty()) {
            return null
        }
        /**
         * A missing chat name becomes an empty string rather than rejecting the intent.
         */
        return OfflineMessageBean(chatId, extras.getString(NotificationUtil.EXTRA_IM_NOTIFICATION_CHAT_NAME) ?: "", chatType)
    }

    @JvmStatic
    fun redirect(bean: OfflineMessageBean) {
        val bundle = Bundle()
        bundle.putString("chatId", bean.chatId)
        bundle.putString("chatName", bean.chatName)
        bundle.putInt("chatType", bean.chatType)
        // Type 2 opens the group chat; type 1 opens the one-to-one chat.
        TUICore.startActivity(if (bean.chatType == 2) "TUIGroupChatActivity" else "TUIC2CChatActivity", bundle)
    }
}
