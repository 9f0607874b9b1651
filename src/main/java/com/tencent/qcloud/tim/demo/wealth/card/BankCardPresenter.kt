/*
 * Bridges the bank-card screens to WealthApi for four operations: list the user's cards, list
 * available banks, add a card and delete a card. Each method starts a request with a BaseObserver
 * built from the page's baseModel and reports the outcome through the caller's callback. Failures
 * show a toast made of the localized "request failed" text plus the server code and message. Every
 * page access goes through pageView?, so nothing runs against the page when no page is attached.
 */
package com.tencent.qcloud.tim.demo.wealth.card

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.AddBankCardParam
import com.welraro.imhttp.http.request.BankBean
import com.welraro.imhttp.http.request.BankCardBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

class BankCardPresenter: BasePresenter<BankCardActivity>() {

    /**
     * Always invokes the callback exactly once: a null success body and any failure both become an
     * empty list, so callers cannot tell "no cards" from "request failed" by the list alone.
     */
    fun getBankCardList(callback: (List<BankCardBean>) -> Unit) {
        WealthApi.getInstance()
            .getBankCardList(object : BaseObserver<List<BankCardBean>>(pageView?.baseModel) {

                override fun onApiRequestSuccess(list: List<BankCardBean>?) {
                    callback.invoke(list ?: emptyList())
                }

                // The callback runs before the toast, so the caller sees the empty list even
                // though the request failed.
                override fun onApiRequestFailure(code: Int, msg: String?) {
                    callback.invoke(emptyList())
                    ToastUtil.toastShortMessage("${pageView?.getString(com.tencent.qcloud.tim.demo.R.string.request_failed)}$code, $msg")
                }
            })
    }
    
    /**
     * Unlike getBankCardList, the callback runs only on a non-null successful response; on failure
     * or a null body it is never invoked, so callers must not wait on it.
     */
    fun getBankList(callback: (List<BankBean>) -> Unit) {
        pageView?.showLoading(false)
        WealthApi.getInstance()
            .getBankList(object : BaseObserver<List<BankBean>>(pageView?.baseModel) {

                override fun onApiRequestSuccess(response: List<BankBean>?) {
                    // Loading is dismissed before the callback so any UI the callback opens is not
                    // covered by the loading indicator.
                    pageView?.dismissLoading()
                    response?.let { callback.invoke(it) }
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    ToastUtil.toastShortMessage("${pageView?.getString(com.tencent.qcloud.tim.demo.R.string.request_failed)}$code, $msg")
                    pageView?.dismissLoading()
                }
            })
    }

    /**
     * Reports true on success and false on failure; the loading started here is dismissed in both
     * branches.
     */
    fun addBankCard(addBankCardParam: AddBankCardParam, callback: (Boolean) -> Unit) {
        pageView?.showLoading(true)
        WealthApi.getInstance()
            .addBankCard(addBankCardParam, object : BaseObserver<Any>(pageView?.baseModel) {

                override fun onApiRequestSuccess(response: Any?) {
                    ToastUtil.toastShortMessage(pageView?.getString(com.tencent.qcloud.tim.demo.R.string.contact_add_success))
                    pageView?.dismissLoading()
                    callback.invoke(true)
                }

                // On failure the callback fires first, then loading is dismissed and the error
                // toast shown.
                override fun onApiRequestFailure(code: Int, msg: String?) {
                    callback.invoke(false)
                    pageView?.dismissLoading()
                    ToastUtil.toastShortMessage("${pageView?.getString(com.tencent.qcloud.tim.demo.R.string.request_failed)}$code, $msg")
                }
            })
    }

     /**
      * Follows the same true/false and loading pattern as addBankCard, but confirms success with
      * the setting_success text; id selects the card to remove.
      */
     fun deleteBankCard(id: Long, callback: (Boolean) -> Unit) {
        pageView?.showLoading(true)
        WealthApi.getInstance()
            .deleteBankCard(id, object : BaseObserver<Any>(pageView?.baseModel) {

                override fun onApiRequestSuccess(response: Any?) {
                    ToastUtil.toastShortMessage(pageView?.getString(R.string.setting_success))
                    pageView?.dismissLoading()
                    callback.invoke(true)
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    callback.invoke(false)
                    pageView?.dismissLoading()
                    ToastUtil.toastShortMessage("${pageView?.getString(com.tencent.qcloud.tim.demo.R.string.request_failed)}$code, $msg")
                }
            })
    }
}
