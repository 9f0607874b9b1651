/*
 * Wraps the two WealthApi calls behind the recharge screen: loading the available channel configs
 * and submitting a recharge. Each call is bracketed by the page's loading indicator. Both methods
 * hide the indicator before calling back, and both call back from their success and failure
 * handlers. On failure they pass an empty list or null and show a toast with the error code and
 * reason.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.RechargeParam
import com.welraro.imhttp.http.response.RechargeBean
import com.welraro.imhttp.http.response.RechargeConfig
import com.welraro.imhttp.http.response.RechargeConfigBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

class RechargePresenter : BasePresenter<RechargeActivity>() {

    fun getRechargeConfig(callback: (List<RechargeConfig>)->Unit){
        pageView?.showLoading()
        WealthApi.getInstance().getRechargeConfig(object : BaseObserver<List<RechargeConfigBean>>(pageView?.baseModel){
            override fun onApiRequestSuccess(data: List<RechargeConfigBean>?) {
                pageView?.dismissLoading()
                val configList = mutableListOf<RechargeConfig>()
                // Flattens every group's list into one list in server order; groups with a null
                // list are skipped, and a null response leaves the result empty.
                data?.forEach {
                    it.list?.let {list->
                        configList.addAll(list)
                    }
                }
                callback(configList)
            }

            override fun onApiRequestFailure(code: Int, reason: String?) {
                pageView?.dismissLoading()
                // A successful response with no channels also yields an empty list, so the caller
                // sees the same value in both cases.
                callback(emptyList())
                ToastUtil.toastShortMessage(getPageView()?.getString(R.string.request_failed)
                        .plus(code).plus(", ").plus(reason))
            }

        })
    }

    fun recharge(param: RechargeParam, callback: (RechargeBean?)->Unit){
        pageView?.showLoading()
        WealthApi.getInstance().recharge(param, object : BaseObserver<RechargeBean>(pageView?.baseModel){
            override fun onApiRequestSuccess(data: RechargeBean?) {
                pageView?.dismissLoading()
                // data may itself be null on success, so a null result alone does not show that
                // the request failed.
                callback(data)
            }

            override fun onApiRequestFailure(code: Int, reason: String?) {
                pageView?.dismissLoading()
                callback(null)
                ToastUtil.toastShortMessage(getPageView()?.getString(R.string.request_failed)
                        .plus(code).plus(", ").plus(reason))
            }

        })
    }
}
