/*
 * Sends a group red packet by packing the amount, group id, packet count and optional remark into
 * a GroupRedPacketParam and posting it through RedPacketApi. The loading indicator shows while the
 * request runs. The packet id returned by the server goes to the callback; on failure the callback
 * gets null and a toast shows the code and message.
 */
package com.tencent.qcloud.tim.demo.redpacket.group

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.RedPacketApi
import com.welraro.imhttp.http.request.GroupRedPacketParam
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 群聊红包发送Presenter
 */
class GroupRedPacketPresenter : BasePresenter<GroupRedPacketActivity>() {

    /**
     * 发送群聊红包
     */
    fun sendGroupRedPacket(
        amount: Double,
        groupId: String,
        num: Int,
        remark: String? = null,
        callback: (Long?) -> Unit
    ) {
        getPageView()?.showLoading()
        
        val param = GroupRedPacketParam(
            amount,
            groupId,
            num,
            remark
        )
        RedPacketApi.getInstance().sendGroupRedPacket(
            param,
            object : BaseObserver<Long>(getPageView()?.baseModel) {
                override fun onApiRequestSuccess(packetId: Long?) {
                    getPageView()?.dismissLoading()
                    // The packetId can be null even on success, so a null passed to the callback
                    // does not by itself show that the request failed.
                    callback(packetId)
                }

                override fun onApiRequestFailure(code: Int, message: String?) {
                    getPageView()?.dismissLoading()
                    // The callback runs before the toast, with the loading indicator already
                    // dismissed.
                    callback(null)
                    ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}${code}, $message")
                }
            }
        )
    }
}
