package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.BaseResponse
import com.welraro.imhttp.http.request.GroupRedPacketParam
import com.welraro.imhttp.http.request.RedPacketParam
import com.welraro.imhttp.http.request.SingleRedPacketParam
import com.welraro.imhttp.http.response.GroupRedPacketContent
import com.welraro.imhttp.http.response.GroupRedPacketReceiveItem
import com.welraro.imhttp.http.response.SingleRedPacketContent
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 红包API接口
 */
interface RedPacketService {

    /**
     * 发送单聊红包
     */
    @POST("/api/portal/auth/personal-red-envelope/send")
    fun sendSingleRedPacket(@Body param: SingleRedPacketParam): Observable<BaseResponse<Long>>

    /**
     * 领取单聊红包
     */
    @POST("/api/portal/auth/personal-red-envelope/receive")
    fun receiveSingleRedPacket(@Body param: RedPacketParam): Observable<BaseResponse<Double>>

    /**
     * 获取单聊红包详情
     */
    @POST("/api/portal/auth/personal-red-envelope/get")
    fun getSingleRedPacket(@Body param: RedPacketParam): Observable<BaseResponse<SingleRedPacketContent>>

    /**
     * 发送群聊红包
     */
    @POST("/api/portal/auth/group-red-envelope/send")
    fun sendGroupRedPacket(@Body param: GroupRedPacketParam): Observable<BaseResponse<Long>>

    /**
     * 领取群聊红包
     */
    @POST("/api/portal/auth/group-red-envelope/receive")
    fun receiveGroupRedPacket(@Body param: RedPacketParam): Observable<BaseResponse<Double>>

    /**
     * 获取群聊红包详情
     */
    @POST("/api/portal/auth/group-red-envelope/get")
    fun getGroupRedPacket(@Body param: RedPacketParam): Observable<BaseResponse<GroupRedPacketContent>>

    /**
     * 获取群聊红包领取列表
     */
    @POST("/api/portal/auth/group-red-envelope/receive-list")
    fun getGroupRedPacketReceiveList(@Body param: RedPacketParam): Observable<BaseResponse<List<GroupRedPacketReceiveItem>>>
}
