package com.tencent.qcloud.tim.demo.bean

import com.tencent.qcloud.tim.demo.DemoApplication
import com.tencent.qcloud.tim.demo.utils.GsonHelper
import com.welraro.imhttp.utils.Constants
import com.welraro.imhttp.utils.SpUtil

/**
 * The saved IM login, kept as JSON under Constants.USERINFO so the next launch can log in again.
 */
class UserInfo {
    var userId: String = ""
    var userSig: String = ""
    var isAutoLogin: Boolean = false

    fun save() {
        SpUtil.getInstance(DemoApplication.instance()).put(Constants.USERINFO, GsonHelper.getGson().toJson(this))
    }

    /**
     * Forgets the saved login, in memory and on disk.
     */
    fun clear() {
        userId = ""
        userSig = ""
        isAutoLogin = false
        SpUtil.getInstance(DemoApplication.instance()).remove(Constants.USERINFO)
    }

    companion object {
        private var instance: UserInfo? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): UserInfo {
            return instance ?: (SpUtil.getInstance(DemoApplication.instance()).getBean(Constants.USERINFO, UserInfo::class.java)
                ?: UserInfo()).also { instance = it }
        }
    }
}
