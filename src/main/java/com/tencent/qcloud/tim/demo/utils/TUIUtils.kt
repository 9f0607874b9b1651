/*
 * Passes login straight to TUILogin; the callback receives TUILogin's result.
 */
package com.tencent.qcloud.tim.demo.utils

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tuicore.TUILogin

object TUIUtils {
    @JvmStatic
    fun login(userId: String, userSig: String, callback: V2TIMCallback) {
        TUILogin.login(userId, userSig, callback)
    }
}
