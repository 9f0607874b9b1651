/*
 * Drives the wallet screen: each method shows a loading indicator, sends one request through
 * UserApi or WealthApi, and reports the result to the WealthActivity held in pageView. The three
 * write operations (binding a withdrawal account, setting the fund password and changing it) pass
 * true or false to their callback and toast a localized message. On success they also call
 * getUserInfo without the loading indicator, so the screen gets fresh user data. Every failure
 * toasts the request_failed text followed by the server code and message. View access always goes
 * through pageView?., so those calls do nothing while pageView is null.
 */
package com.tencent.qcloud.tim.demo.wealth

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.SuperBaseModel
import com.welraro.imhttp.http.UserApi
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.UserInfo
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

//用户钱包
class WealthPresenter : BasePresenter<WealthActivity>() {

    /**
     * The write operations pass showLoading = false because they have just dismissed their own
     * loader, so the follow-up refresh runs without a second spinner.
     */
    fun getUserInfo(showLoading: Boolean = true) {
        if (showLoading) {
            pageView?.showLoading(false)
        }
        UserApi.instance.getUserInfo(object : BaseObserver<UserInfo>(pageView?.baseModel) {
            override fun onApiRequestSuccess(response: UserInfo) {
                // The view receives the UserInfo before the loader closes.
                pageView?.onGetUserInfo(response)
                pageView?.dismissLoading()
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                // The code and message are added after the localized text; for example, code 500
                // with a null msg gives the text followed by "500, null".
                ToastUtil.toastShortMessage("${pageView?.getString(R.string.request_failed)}" +
                        "$code, $msg")
                pageView?.dismissLoading()
            }
        })
    }

    //绑定提现账户
    fun bindWithdrawInfo(name: String, password: String, bindState: Boolean, callback: ((Boolean) -> Unit)) {
        pageView?.showLoading(false)
        WealthApi.getInstance()
            .bindWithdrawInfo(name, password, object : BaseObserver<Any>(pageView?.baseModel) {
                override fun onApiRequestSuccess(response: Any) {
                    // The callback gets its result before the toast and before the loader is
                    // dismissed.
                    callback(true)
                    // One request serves both the first binding and later edits; bindState picks
                    // the message, with true showing wealth_bind_success and false showing
                    // modify_success.
                    ToastUtil.toastShortMessage(if (bindState) {
                        pageView?.getString(R.string.wealth_bind_success)
                    } else {
                        pageView?.getString(R.string.modify_success)
                    })
                    pageView?.dismissLoading()
                    getUserInfo(showLoading = false)  //绑定成功 刷新用户信息
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    // On failure the callback gets false and no user refresh follows.
                    callback(false)
                    pageView?.dismissLoading()
                    ToastUtil.toastShortMessage("${pageView?.getString(R.string.request_failed)}" +
                            "$code, $msg")
                }
            })
    }

    //绑定资金密码
    fun bindFundPwd(password: String, callback: ((Boolean) -> Unit)) {
        pageView?.showLoading(false)
        WealthApi.getInstance()
            .bindFundPwd(password, object : BaseObserver<Any>(pageView?.baseModel) {
                override fun onApiRequestSuccess(response: Any) {
                    ToastUtil.toastShortMessage(pageView?.getString(R.string.setting_success))
                    pageView?.dismissLoading()
                    // Here the callback runs after the toast and the dismiss, unlike in the bind
                    // and modify methods, where it runs first.
                    callback(true)
                    getUserInfo(showLoading = false)  //绑定成功 刷新用户信息
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    callback(false)
                    pageView?.dismissLoading()
                    ToastUtil.toastShortMessage("${pageView?.getString(R.string.request_failed)}" +
                            "$code, $msg")
                }
            })
    }

    //修改资金密码
    fun modifyFundPwd(newPwd: String, oldPwd: String, callback: ((Boolean) -> Unit)) {
        pageView?.showLoading(false)
        WealthApi.getInstance()
            .modifyFundPwd(newPwd, oldPwd, object : BaseObserver<Any>(pageView?.baseModel) {
                override fun onApiRequestSuccess(response: Any) {
                    callback(true)
                    ToastUtil.toastShortMessage(pageView?.getString(R.string.modify_success))
                    pageView?.dismissLoading()
                    getUserInfo(showLoading = false)  //修改成功 刷新用户信息
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    callback(false)
                    pageView?.dismissLoading()
                    ToastUtil.toastShortMessage("${pageView?.getString(R.string.request_failed)}" +
                            "$code, $msg")
                }
            })
    }
}
