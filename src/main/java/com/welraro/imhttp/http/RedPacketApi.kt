/*
 * Sends the single-chat and group-chat red packet requests of RedPacketService, handing each
 * Observable and the caller's observer to ApiSubscribe. Calls that take only an id wrap it in
 * RedPacketParam as the request body. getInstance keeps one shared instance and replaces it when
 * ConfigUtil's baseUrl no longer matches the one it was built with, so a reference held elsewhere
 * keeps its old base URL.
 */
package com.welraro.imhttp.http

import com.welraro.imhttp.http.request.GroupRedPacketParam
import com.welraro.imhttp.http.request.RedPacketParam
import com.welraro.imhttp.http.request.SingleRedPacketParam
import com.welraro.imhttp.http.response.GroupRedPacketContent
import com.welraro.imhttp.http.response.GroupRedPacketReceiveItem
import com.welraro.imhttp.http.response.SingleRedPacketContent
import kotlin.jvm.JvmStatic

/**
 * 红包API
 * 封装红包相关的网络请求，处理单聊红包与群聊红包
 */
class RedPacketApi private constructor(baseUrl: String) : ApiBase(baseUrl) {

    /**
     * Built once from the ApiBase Retrofit, so every call goes to this instance's base URL.
     */
    private val service: RedPacketService = mRetrofit.create(RedPacketService::class.java)

    /**
     * 发送单聊红包
     */
    fun sendSingleRedPacket(param: SingleRedPacketParam, observer: BaseObserver<Long>) {
        ApiSubscribe(service.sendSingleRedPacket(param), observer)
    }

    /**
     * 领取单聊红包
     */
    fun receiveSingleRedPacket(id: Long, observer: BaseObserver<Double>) {
        // The id travels in the body, not the URL, and the observer's type must match the Double
        // declared in RedPacketService.
        ApiSubscribe(service.receiveSingleRedPacket(RedPacketParam(id)), observer)
    }

    /**
     * 获取单聊红包详情
     */
    fun getSingleRedPacket(id: Long, observer: BaseObserver<SingleRedPacketContent>) {
        ApiSubscribe(service.getSingleRedPacket(RedPacketParam(id)), observer)
    }

    /**
     * 发送群聊红包
     */
    fun sendGroupRedPacket(param: GroupRedPacketParam, observer: BaseObserver<Long>) {
        ApiSubscribe(service.sendGroupRedPacket(param), observer)
    }

    /**
     * 领取群聊红包
     */
    fun receiveGroupRedPacket(id: Long, observer: BaseObserver<Double>) {
        ApiSubscribe(service.receiveGroupRedPacket(RedPacketParam(id)), observer)
    }

    /**
     * 获取群聊红包详情
     */
    fun getGroupRedPacket(id: Long, observer: BaseObserver<GroupRedPacketContent>) {
        ApiSubscribe(service.getGroupRedPacket(RedPacketParam(id)), observer)
    }

    /**
     * 获取群聊红包领取列表
     */
    fun getGroupRedPacketReceiveList(id: Long, observer: BaseObserver<List<GroupRedPacketReceiveItem>>) {
        ApiSubscribe(service.getGroupRedPacketReceiveList(RedPacketParam(id)), observer)
    }

    companion object {

        /**
         * Volatile so the unlocked first check sees an instance published by another thread.
         */
        @Volatile
        private var instance: RedPacketApi? = null
        private var currentBaseUrl: String? = null

        @JvmStatic
        fun getInstance(): RedPacketApi {
            val newBaseUrl = ConfigUtil.getInstance(null).baseUrl
            // Example: the instance was built for URL A and the config switches to B, so the next
            // call builds one for B and later calls reuse it. The check repeats under the lock so
            // racing threads build only one.
            if (instance == null || newBaseUrl != currentBaseUrl) {
                synchronized(RedPacketApi::class.java) {
                    if (instance == null || newBaseUrl != currentBaseUrl) {
                        instance = RedPacketApi(newBaseUrl)
                        currentBaseUrl = newBaseUrl
                    }
                }
            }
            return instance!!
        }
    }
}
