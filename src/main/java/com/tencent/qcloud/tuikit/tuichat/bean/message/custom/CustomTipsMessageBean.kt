/*
 * Builds a tips bean whose text and display string are always the fixed group-settings-changed
 * resource, whatever the incoming message holds.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean

class CustomTipsMessageBean: TUIMessageBean() {
    var text: String? = null

    override fun onGetDisplayString(): String {
        return extra
    }

    override fun onProcessMessage(v2TIMMessage: V2TIMMessage) {
        text = TUIChatService.getAppContext().resources.getString(R.string.group_settings_changed)
        // extra mirrors text, so onGetDisplayString returns the same string.
        extra = text!!
    }

}
