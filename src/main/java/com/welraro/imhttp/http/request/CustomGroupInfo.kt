/*
 * Holds a group's settings and owner details as a serializable BaseContent. Each nullable flag has
 * a non-null read-only counterpart that reads null as false. The message interval reads null as 0.
 */
package com.welraro.imhttp.http.request

import java.io.Serializable

data class CustomGroupInfo(
    var addFriendEnabled: Boolean? = false,
    var addMemberEnabled: Boolean? = false,
    var anonymousChatEnabled: Boolean? = false,
    val createTime: String? = null,
    val faceUrl: String? = null,
    val groupId: String? = null,
    val groupName: String? = null,
    val introduction: String? = null,
    val notification: String? = null,
    //群主id
    val ownerUserId: Int? = null,
    //群主昵称
    val ownerUserNickname: String? = null,
    //群主名称
    val ownerUsername: String? = null,
    var showMemberEnabled: Boolean? = false,
    val shutUpState: String? = null,
    var uploadEnabled: Boolean? = false,
    var exitEnabled: Boolean? = false,
    val msgIntervalTime: Int? = 0,
): BaseContent(),  Serializable {
    /**
     * These getters let callers read flags without null checks. A flag set to null still reads as
     * false here, while the var itself keeps the null.
     */
    val showMemberState: Boolean
        get() = showMemberEnabled ?: false
    val addFriendState: Boolean
        get() = addFriendEnabled?:false
    val addMemberState: Boolean
        get() = addMemberEnabled?:false
    val privateChatState: Boolean
        get() = anonymousChatEnabled?:false
    val uploadState: Boolean
        get() = uploadEnabled?:false
    val allowExitState: Boolean
        get() = exitEnabled?:false

    val timeInterval: Int
        get() = msgIntervalTime?:0
}
