/*
 * Wraps a CustomGroupInfo as BaseData content, with businessID defaulting to group_setting.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message.custom

import com.welraro.imhttp.http.request.CustomGroupInfo

class GroupSettingMessage (
    val businessID: String = "group_setting",
    content:CustomGroupInfo?
) : BaseData<CustomGroupInfo>(content)
