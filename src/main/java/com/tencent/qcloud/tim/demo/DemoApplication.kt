package com.tencent.qcloud.tim.demo

import android.app.Application
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.demo.utils.DemoLog
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.custom.CustomMessageRegistry
import com.tencent.qcloud.tuikit.tuichat.notification.NotificationUtil
import com.welraro.imhttp.http.ConfigUtil
import com.welraro.imhttp.utils.Constants
import com.welraro.imhttp.utils.SpUtil

class DemoApplication : Application() {

    companion object {
        private const val TAG = "DemoApplication"
        private lateinit var sInstance: DemoApplication

        @JvmStatic
        fun instance(): DemoApplication = sInstance
    }

    private var msgListenerAdded = false

    override fun onCreate() {
        super.onCreate()
        sInstance = this
        TUIConfig.setAppContext(this)
        // The server chosen last time stays in use until the user joins another one.
        val fastestUrl = SpUtil.getInstance(this).get(Constants.CACHE_FASTEST_URL, "")
        if (fastestUrl.isNotEmpty()) {
            ConfigUtil.getInstance().baseUrl = fastestUrl
        }
        CustomMessageRegistry.register()
        initPush()
    }

    /**
     * Starts the IM SDK with the app id the server gave.
     */
    fun init(sdkAppId: Int) {
        V2TIMManager.getInstance().initSDK(this, sdkAppId)
    }

    /**
     * Creates the notification channel; incoming messages are then shown as notifications.
     */
    fun initPush() {
        NotificationUtil.initPush(this, R.drawable.ic_notification, packageName)
        if (msgListenerAdded) return
        msgListenerAdded = true
        V2TIMManager.getMessageManager().addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                TUIChatService.createMessageBean(msg)?.let { NotificationUtil.buildNotification(this@DemoApplication, it) }
            }
        })
    }

    /**
     * Offline push is a device service; the stand-in only records the user.
     */
    fun bindUserID(userId: String) {
        DemoLog.i(TAG, "bindUserID $userId")
    }
}
