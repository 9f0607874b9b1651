/*
 * Turns a notification click into an open chat screen. onStartCommand checks the click action and
 * reads the type, id and name extras. startChat puts them in a Bundle and asks TUICore to start
 * the single or group chat activity. The service stops itself after each command.
 */
package com.tencent.qcloud.tuikit.tuichat.notification

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.tencent.qcloud.tuicore.TUICore

/**
 * 处理通知点击，打开对应的聊天页面
 */
class NotificationService: Service() {

    override fun onBind(intent: Intent?): IBinder? {

        // It cannot be bound and works only through started intents.
        return null
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {

        if (intent.action == NotificationUtil.IM_NOTIFICATION_ACTION_CLICK){

            val chatType = intent.getIntExtra("IM_NOTIFICATION_CHAT_TYPE",-1)
            // -1 marks a missing type, and a null id also opens nothing.
            if (chatType != -1){

                val chatId = intent.getStringExtra("IM_NOTIFICATION_CHAT_ID")
                if (chatId != null){

                    val chatName = intent.getStringExtra("IM_NOTIFICATION_CHAT_NAME")
                    startChat(chatId,chatName?:"", chatType)
                }

            }

        }

        // Each click is handled at once, so the service stops. Not recreated after being killed,
        // so a lost click is not replayed.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    private fun startChat(chatId: String, chatName: String, chatType:Int){

        val bundle = Bundle()
        bundle.putString("chatId", chatId)
        bundle.putString("chatName",chatName)
        bundle.putInt("chatType",chatType)

        // 1：单聊，2：群聊
        when(chatType){
            // Types other than 1 or 2 match no branch and start nothing.
            1->{

                TUICore.startActivity("TUIC2CChatActivity",bundle)
            }
            2->{

                TUICore.startActivity("TUIGroupChatActivity",bundle)
            }
        }
    }


}
