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

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 群聊 接口
 */
 interface GroupService {

    //群聊-添加联系人入群
    @POST("/api/portal/auth/tim/group/member/add")
    fun addMember(@Body param: AddMemberParam): Observable<BaseResponse<Any>>

    //群聊-获取群信息
    @POST("/api/portal/auth/tim/group/info")
    fun getGroupInfo(@Body param: GroupInfoParam): Observable<BaseResponse<CustomGroupInfo>>

    //群聊-移出群成员
    @POST("/api/portal/auth/tim/group/member/delete")
    fun removeMember(@Body param: RemoveMemberParam): Observable<BaseResponse<Any>>

    //群聊-复制群聊
    @POST("/api/portal/auth/tim/group/copy")
    fun copyGroup(@Body param: CopyGroupParam): Observable<BaseResponse<Any>>

    //群聊-启用禁用普通成员加群
    @POST("/api/portal/auth/tim/group/enable-disable-add-member")
    fun setNormalAddMemberState(@Body param: GroupOperateParam): Observable<BaseResponse<Any>>

    //群聊-启用禁用添加好友
    @POST("/api/portal/auth/tim/group/enable-disable-add-friend")
    fun setAddFriendState(@Body param: GroupOperateParam): Observable<BaseResponse<Any>>

    //群聊-启用禁用上传文件
    @POST("/api/portal/auth/tim/group/enable-disable-upload")
    fun setUploadFileState(@Body param: GroupOperateParam): Observable<BaseResponse<Any>>

    //群聊-启用禁用群退出功能
    @POST("/api/portal/auth/tim/group/enable-disable-exit")
    fun setAllowExitState(@Body param: GroupOperateParam): Observable<BaseResponse<Any>>

    //群聊-启用禁用群内匿名聊天
    @POST("/api/portal/auth/tim/group/enable-disable-anonymous-chat")
    fun setPrivateChatState(@Body param: GroupOperateParam): Observable<BaseResponse<Any>>

    //群聊-启用禁用群成员资料显示
    @POST("/api/portal/auth/tim/group/enable-disable-show-member")
    fun setShowMemberState(@Body param: GroupOperateParam): Observable<BaseResponse<Any>>

    // 二维码加群
    @POST("/api/portal/auth/tim/group/member/qrcode-add")
    fun qrCodeJoinGroup(@Body param: GroupQRCodeBean): Observable<BaseResponse<Any>>

    // 修改群简介
    @POST("/api/portal/auth/tim/group/edit-introduction")
    fun modifyIntroduction(@Body param: GroupModifyIntroductionParam): Observable<BaseResponse<Any>>

    // 修改群公告
    @POST("/api/portal/auth/tim/group/edit-notification")
    fun modifyNotification(@Body param: GroupModifyNotificationParam): Observable<BaseResponse<Any>>

    //群文件列表
    @POST("/api/portal/auth/tim-group-file/list")
    fun getGroupFileList(@Body groupId: GroupInfoParam): Observable<BaseResponse<List<GroupFileBean>>>
}
