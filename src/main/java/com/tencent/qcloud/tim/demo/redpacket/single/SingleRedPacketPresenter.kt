/*
 * Sends a red packet to a single receiver through RedPacketApi and reports the result through the
 * caller's callback. The bound activity shows a loading indicator for the duration of the request.
 * Success passes the returned Long to the callback. Failure passes null and shows a toast with the
 * error code and message.
 */
package com.tencent.qcloud.tim.demo.redpacket.single

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.RedPacketApi
import com.welraro.imhttp.http.request.SingleRedPacketParam
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

class SingleRedPacketPresenter : BasePresenter<SingleRedPacketActivity>() {
    fun sendSingleRedPacket(
        amount: Double,
        receiver: String,
        remark: String? = null,
        callback: (Long?) -> Unit) {
        pageView?.showLoading()
        val param = SingleRedPacketParam(amount, receiver, remark)
        RedPacketApi.getInstance().sendSingleRedPacket(param, object :
            BaseObserver<Long>(pageView?.getBaseModel()) {
            override fun onApiRequestSuccess(data: Long?) {
                pageView?.dismissLoading()
                callback(data)
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                pageView?.dismissLoading()
                // Null is how the caller learns the send failed; the toast appears after the
                // callback has run.
                callback(null)
                ToastUtil.toastShortMessage(pageView?.getString(R.string.request_failed) + code + ", " + msg)
            }
        })
    }
}
