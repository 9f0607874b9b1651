/*
 * Loads withdrawal configuration and submits withdrawal requests for WithdrawActivity. Each call
 * shows the loading indicator first and dismisses it on both success and failure. Each callback is
 * invoked on either outcome, so callers do not wait on a failed request.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.WithdrawParam
import com.welraro.imhttp.http.response.WithdrawConfig
import com.welraro.imhttp.http.response.WithdrawConfigBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

class WithdrawPresenter : BasePresenter<WithdrawActivity>() {

    fun getWithdrawConfig(callback: (List<WithdrawConfig>) -> Unit) {
        getPageView()?.showLoading()
        WealthApi.getInstance().getWithdrawConfig(object : BaseObserver<List<WithdrawConfigBean>>(getPageView()?.baseModel) {
            override fun onApiRequestSuccess(result: List<WithdrawConfigBean>?) {
                getPageView()?.dismissLoading()
                // Flattens the list inside each config bean into one list. A null result or a null
                // inner list adds nothing, so beans holding 2 items and null give 2 configs.
                val list = mutableListOf<WithdrawConfig>()
                result?.forEach { configBean ->
                    configBean.list?.let {
                        list.addAll(it)
                    }
                }
                callback(list)
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                getPageView()?.dismissLoading()
                // On failure callers get an empty list, the same shape they get when no config
                // exists.
                callback(emptyList())
                ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}$code, $msg")
            }
        })
    }

    fun withdraw(param: WithdrawParam, callback: (Boolean) -> Unit) {
        getPageView()?.showLoading()
        WealthApi.getInstance().withdraw(param, object : BaseObserver<Any>(getPageView()?.baseModel) {
            // The response body is ignored, and any API success counts as a completed withdrawal.
            override fun onApiRequestSuccess(result: Any?) {
                getPageView()?.dismissLoading()
                callback(true)
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                getPageView()?.dismissLoading()
                // Reports false before showing the toast with the failure code and message.
                callback(false)
                ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}$code, $msg")
            }
        })
    }
}
