/*
 * Posts system notifications for incoming chat messages and opens the app's settings screen when
 * notifications are turned off. initPush must run first: on API 26 and above it creates the
 * channel that buildNotification posts to, and it sets the click action and small icon.
 * buildNotification filters out some messages, then asynchronously asks the IM SDK for the title
 * and mute state before posting. The hash code of a chat's id is the shared key for the
 * notification id, the click PendingIntent's request code and clearNotification. setCurrentChatId
 * records the open chat so that its messages are not notified and its existing notification is
 * removed.
 */
package com.tencent.qcloud.tuikit.tuichat.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.tencent.imsdk.v2.V2TIMGroupInfoResult
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.component.dialog.TUIKitDialog
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean

object NotificationUtil {

    private val IM_CHANNEL_ID = "IM_PUSH"

    /**
     * Creating a channel that already exists with the same id does not make a duplicate, so
     * calling this more than once is harmless. Before API 26 only the action string and icon are
     * stored.
     */
    fun initPush(context: Context, smallIcon: Int, applicationId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val channelName = context.getString(R.string.message_remind)
            val channel = NotificationChannel(IM_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH).apply {
                description = channelName
                enableLights(true)
                lightColor = Color.RED
                enableVibration(true)
                vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            }
            notificationManager.createNotificationChannels(listOf(channel))
        }
        // The application id is prefixed so that the click action is specific to this app's
        // package.
        IM_NOTIFICATION_ACTION_CLICK = "$applicationId.NotificationUtil.IM_NOTIFICATION_ACTION_CLICK"
        this.smallIcon = smallIcon
    }

    var IM_NOTIFICATION_ACTION_CLICK = "IM_NOTIFICATION_ACTION_CLICK"

    const val EXTRA_IM_NOTIFICATION_CHAT_TYPE = "IM_NOTIFICATION_CHAT_TYPE"
    const val EXTRA_IM_NOTIFICATION_CHAT_ID = "IM_NOTIFICATION_CHAT_ID"
    const val EXTRA_IM_NOTIFICATION_CHAT_NAME = "IM_NOTIFICATION_CHAT_NAME"

    private const val IM_REQUEST_CODE_CLICK = 0xff
    
    /**
     * This stays null until initPush runs, and the builders then fall back to icon 0.
     */
    private var smallIcon: Int? = null
    /**
     * The id of the chat the user is viewing, either a group id or a peer user id, or null when no
     * chat is open.
     */
    private var currentChatId: String? = null

    /**
     * Passing null marks that no chat is open and clears nothing. Passing an id also cancels that
     * chat's existing notification, because it uses the same hash-code key as notify.
     */
    fun setCurrentChatId(context: Context, chatId: String? = null) {
        this.currentChatId = chatId
        chatId?.let {
            clearNotification(context, chatId)
        }
    }

    fun buildNotification(context: Context, message: TUIMessageBean) {
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val sender = message.sender
        // The user's own messages, including those sent from other devices, never produce a
        // notification.
        if (sender == TUILogin.getLoginUser()) {
            return
        }
        // Messages for the chat already on screen are skipped. The check runs here, before the
        // asynchronous lookup, so a chat that opens while the lookup is running is not re-checked.
        if (message.isGroup && message.groupId == currentChatId) {
            return
        }

        if (!message.isGroup && sender == currentChatId) {
            return
        }

        // Group notifications show the sender's name before the text, because the title will be
        // the group name.
        val content = if (message.isGroup) {
            "${message.friendName}:${message.onGetDisplayString()}"
        } else {
            message.onGetDisplayString()
        }
        // The callback runs whenever the SDK lookups return, so the notification is posted after
        // this method has already returned.
        getTitle(message) { title, needMute ->
            val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // Before API 26, NotificationCompat has no channel, so vibration and priority are
                // set on the builder instead.
                Notification.Builder(context, IM_CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon ?: 0)
                    .setAutoCancel(true)
                    .build()
            else
                NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(smallIcon ?: 0)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .build()

            notification.contentIntent = buildClickContent(context, title, message)

            if (!needMute) {
                // The id is the chat id's hash, so a newer message replaces the earlier
                // notification for that chat instead of stacking. For example, the chat id "ab"
                // gives 97*31+98 = 3105.
                notificationManager.notify(if(message.isGroup) message.groupId.hashCode() else message.sender.hashCode(), notification)
            }
        }
    }

    /**
     * Titles come from the group name for group chats and from the message's friendName for
     * one-to-one chats. Each branch also resolves whether the chat is muted.
     */
    private fun getTitle(message: TUIMessageBean, callback:(String, Boolean) -> Unit) = if (message.isGroup) {
        val groupId = message.groupId
        val sender = message.sender
        getGroupNameAndDisturbStatus(groupId, sender) { title, needMute ->
            callback.invoke(title, needMute)
        }
    } else {
        val sender = message.sender
        getFriendDisturbStatus(sender) { needMute ->
            callback.invoke(message.friendName, needMute)
        }
    }

    private fun getGroupNameAndDisturbStatus(groupId: String, sender: String, callback:(String, Boolean) -> Unit) =
        V2TIMManager.getGroupManager().getGroupsInfo(listOf(groupId), object :
            V2TIMValueCallback<List<V2TIMGroupInfoResult>> {
            override fun onSuccess(results: List<V2TIMGroupInfoResult>?) {
                // If the group lookup fails or finds nothing, the raw group id becomes the title
                // and the message is not muted.
                if (results.isNullOrEmpty()) {
                    callback.invoke(groupId, false)
                    return
                }
                val groupInfo = results[0].groupInfo
                // Messages from the group owner or an admin are notified even if the group is muted
                getSenderGroupRole(groupId, sender) {
                    // A receive option of 2 mutes the group for ordinary members only. For
                    // example, with recvOpt 2, a sender with role 300 is still notified, while a
                    // sender with any role other than 300 or 400 is muted.
                    val needMute = if (!it) {
                        when (groupInfo.recvOpt) {
                            2 -> {
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    } else {
                        false
                    }
                    callback.invoke(groupInfo.groupName, needMute)
                }
            }

            // Any SDK error falls back to the group id as the title with no mute, so a failed
            // lookup never hides a message.
            override fun onError(code: Int, desc: String?) {
                callback.invoke(groupId, false)
            }
        })


    // Reports whether the sender is the group owner or an admin
    private fun getSenderGroupRole(groupId: String, sender: String, callback:(Boolean)-> Unit) {
        V2TIMManager.getGroupManager().getGroupMembersInfo(groupId, listOf(sender),
            object : V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> {
                override fun onSuccess(members: List<V2TIMGroupMemberFullInfo>?) {
                    // Without member info the sender counts as an ordinary member, so the group's
                    // mute setting applies.
                    if (members.isNullOrEmpty()) {
                        callback.invoke(false)
                    } else {
                        val info = members[0]
                        val isOwnerOrAdmin = (info != null) && (info.role == 400 || info.role == 300)
                        callback.invoke(isOwnerOrAdmin)
                    }
                }

                override fun onError(code: Int, desc: String) {
                    callback.invoke(false)
                }
            }
        )
    }


    /**
     * Looks up only the peer's receive option, so the user's own setting for this peer decides
     * muting.
     */
    private fun getFriendDisturbStatus(friendId: String, callback: (Boolean)-> Unit) {
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(listOf(friendId), object : V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> {
            override fun onSuccess(optInfos: List<V2TIMReceiveMessageOptInfo>?) {
                if (optInfos.isNullOrEmpty()) {
                    callback.invoke(false)
                } else {
                    val opt = optInfos[0]?.c2CReceiveMessageOpt
                    // Only a receive option of exactly 2 mutes; a null value, any other value or
                    // an error leaves the message notified.
                    val needMute = (opt != null) && (opt == 2)
                    callback.invoke(needMute)
                }
            }

            override fun onError(code: Int, desc: String) {
                callback.invoke(false)
            }
        })
    }

    /**
     * The extras tell the receiving service which chat to open: type 2 for a group with the group
     * id, type 1 for a one-to-one chat with the sender id.
     */
    private fun buildClickContent(context: Context, chatName: String, message: TUIMessageBean): PendingIntent {
        val intent = Intent().apply {
            action = IM_NOTIFICATION_ACTION_CLICK
            setPackage(context.packageName)
            putExtra(EXTRA_IM_NOTIFICATION_CHAT_TYPE, if (message.isGroup) 2 else 1)
            putExtra(EXTRA_IM_NOTIFICATION_CHAT_ID, if (message.isGroup) message.groupId else message.sender)
            putExtra(EXTRA_IM_NOTIFICATION_CHAT_NAME, chatName)
        }
        // The request code uses the same per-chat hash as the notification. FLAG_UPDATE_CURRENT
        // therefore replaces the extras of an earlier intent for that chat instead of creating a
        // second one.
        return PendingIntent.getService(context, if (message.isGroup) message.groupId.hashCode() else message.sender.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * This reports the app-wide switch only, not whether the IM channel itself is enabled.
     */
    fun notificationEnable(context: Context): Boolean {
        val notification = NotificationManagerCompat.from(context)
        return notification.areNotificationsEnabled()
    }


    fun showNotificationEnableDialog(context: Context) {
        val builder = TUIKitDialog(context)
            .builder()
            .setTitle(context.getString(R.string.notification_enable_dialog_title))
            .setCancelOutside(true)
            .setCancelable(true)
            .setNegativeButton(context.getString(R.string.cancel)) {

            }
            .setPositiveButton(context.getString(R.string.zxing_button_ok)) {
                toAppSettings(context)

            }
            // The title view is made to wrap its height and fill the width before show(), so a
            // long title can wrap onto several lines.
            builder.txt_title!!.layoutParams = builder.txt_title!!.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            builder.show()
        }

    /**
     * Each API range uses a different settings action and a different way of naming the package.
     */
    private fun toAppSettings(context: Context){
            val intent = Intent()
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // NEW_TASK is added because the context passed in may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // This screen takes the package and uid as extras instead of a package URI.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("app_package", context.packageName)
                intent.putExtra("app_uid", context.applicationInfo.uid)
            } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                intent.data = Uri.parse("package:" + context.packageName)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        }

    /**
     * Cancels by the same hash as notify, so this only removes notifications posted for that exact
     * chat id.
     */
    private fun clearNotification(context: Context, id: String) {
        (context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancel(id.hashCode())
    }

}
