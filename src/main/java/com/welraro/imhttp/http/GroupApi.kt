/*
 * Exposes the group endpoints of GroupService: each method packs its arguments into the matching
 * request object, gets the Observable from a Retrofit-made service and hands it with the caller's
 * observer to ApiSubscribe. setState picks one of six enable/disable endpoints by StateType, all
 * sharing GroupOperateParam. getInstance caches one object and rebuilds it when ConfigUtil's base
 * URL changes, so a call made after a URL change goes to the new URL.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.AddMemberParam
import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.http.request.CopyGroupParam
import com.welraro.imhttp.http.request.CustomGroupInfo
import com.welraro.imhttp.http.request.GroupFileBean
import com.welraro.imhttp.http.request.GroupInfoParam
import com.welraro.imhttp.http.request.GroupModifyIntroductionParam
import com.welraro.imhttp.http.request.GroupModifyNotificationParam
import com.welraro.imhttp.http.request.GroupOperateParam
import com.welraro.imhttp.http.request.GroupQRCodeBean
import com.welraro.imhttp.http.request.RemoveMemberParam

import io.reactivex.Observable

/**
 * 群聊 api
 */
class GroupApi private constructor(url: String) : ApiBase(url) {

    /**
     * Built once per GroupApi; a base URL change yields a new GroupApi and so a new service,
     * rather than altering this one.
     */
    private val groupService = mRetrofit.create(GroupService::class.java)

    //群聊-添加联系人入群
    fun addMember(groupId: String, usernameList: List<String>, observer: BaseObserver<Any>) {
        ApiSubscribe(groupService.addMember(AddMemberParam(groupId, usernameList)), observer)
    }

    //群聊-移出群成员
    fun removeMember(
        groupId: String,
        usernameList: List<String>,
        reason: String?,
        observer: BaseObserver<Any>
    ) {
        // reason may be null and is passed into RemoveMemberParam unchanged.
        ApiSubscribe(
            groupService.removeMember(
                RemoveMemberParam(
                    groupId,
                    usernameList,
                    reason
                )
            ), observer
        )
    }

    //群聊-复制群聊
    fun copyGroup(groupId: String, groupName: String, observer: BaseObserver<Any>) {
        ApiSubscribe(groupService.copyGroup(CopyGroupParam(groupId, groupName)), observer)
    }

    //群聊-禁用启用某些权限
    fun setState(groupId: String, enable: Boolean, state: StateType, observer: BaseObserver<Any>) {
        // The when has no else branch, so adding a StateType value will not compile until it is
        // mapped to an endpoint here; the same groupId and enable go to whichever endpoint is
        // chosen, e.g. PRIVATE_CHAT with enable=false posts GroupOperateParam(groupId, false) to
        // the anonymous-chat endpoint.
        val observable: Observable<BaseResponse<Any>> = when (state) {
            StateType.ALLOW_EXIT ->
                groupService.setAllowExitState(GroupOperateParam(groupId, enable))
            StateType.ADD_FRIEND ->
                groupService.setAddFriendState(GroupOperateParam(groupId, enable))
            StateType.ADD_MEMBER ->
                groupService.setNormalAddMemberState(GroupOperateParam(groupId, enable))
            StateType.PRIVATE_CHAT ->
                groupService.setPrivateChatState(GroupOperateParam(groupId, enable))
            StateType.SHOW_MEMBER ->
                groupService.setShowMemberState(GroupOperateParam(groupId, enable))
            StateType.UPLOAD_FILE ->
                groupService.setUploadFileState(GroupOperateParam(groupId, enable))
        }
        ApiSubscribe(observable, observer)
    }

    //群聊-获取群信息
    fun getGroupInfo(groupId: String, observer: BaseObserver<CustomGroupInfo>) {
        ApiSubscribe(groupService.getGroupInfo(GroupInfoParam(groupId)), observer)
    }

    //二维码加群
    fun qrCodeJoinGroup(
        groupQRCodeBean: GroupQRCodeBean,
        observer: BaseObserver<Any>
    ) {
        // The caller-built GroupQRCodeBean is sent as the request body directly, with no wrapping.
        ApiSubscribe(groupService.qrCodeJoinGroup(groupQRCodeBean), observer)
    }

    //修改群简介
    fun modifyIntroduction(groupId: String, introduction: String, observer: BaseObserver<Any>) {
        ApiSubscribe(
            groupService.modifyIntroduction(
                GroupModifyIntroductionParam(
                    groupId,
                    introduction
                )
            ), observer
        )
    }

    //修改群公告
    fun modifyNotification(groupId: String, notification: String, observer: BaseObserver<Any>) {
        ApiSubscribe(
            groupService.modifyNotification(
                GroupModifyNotificationParam(
                    groupId,
                    notification
                )
            ), observer
        )
    }

    //获取群文件列表
    fun getGroupFileList(groupId: String, observer: BaseObserver<List<GroupFileBean>>) {
        // Reuses GroupInfoParam, the same body getGroupInfo sends, carrying only the group id.
        ApiSubscribe(
            groupService.getGroupFileList(GroupInfoParam(groupId)),
            observer
        )
    }

    companion object {
        private var currentBaseUrl: String? = null // 当前的api 根url

        @Volatile
        private var instance: GroupApi? = null

        @JvmStatic
        fun getInstance(): GroupApi {
                val newUrl = ConfigUtil.getInstance().baseUrl
                // Recreates the instance when it is missing or when the configured base URL
                // differs from currentBaseUrl; the repeat check under the lock keeps racing
                // threads from each building one.
                if (instance == null || newUrl != currentBaseUrl) {
                    synchronized(GroupApi::class.java) {
                        if (instance == null || newUrl != currentBaseUrl) {
                            instance = GroupApi(newUrl)
                            currentBaseUrl = newUrl
                        }
                    }
                }
                // Non-null here because every path above either found an existing instance or
                // assigned a new one, and nothing sets it back to null.
                return instance!!
            }
    }
}
