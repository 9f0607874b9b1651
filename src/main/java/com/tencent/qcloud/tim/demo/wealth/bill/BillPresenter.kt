/*
 * Fetches one page of bills through WealthApi. It reports either the records with a has-more flag,
 * or a failure, to the caller's lambdas.
 */
package com.tencent.qcloud.tim.demo.wealth.bill

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.OrderParam
import com.welraro.imhttp.http.response.BaseListBean
import com.welraro.imhttp.http.response.BillBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.ToastUtil

class BillPresenter : BasePresenter<BillActivity>() {

    fun getBill(page: Int, onSuccess: (List<BillBean>, hasMore: Boolean) -> Unit, onFail: () -> Unit) {
        // pageView may be null here, in which case the observer gets a null base model.
        WealthApi.getInstance().getBill(OrderParam(page), object : BaseObserver<BaseListBean<BillBean>>(pageView?.baseModel) {
            // Example: current 2 of 3 pages gives hasMore true. Missing counts read as 0, which
            // gives false. A null body or null records still calls onSuccess, with an empty list
            // and no more pages.
            override fun onApiRequestSuccess(data: BaseListBean<BillBean>?) {
                // More pages remain while current < pages.
                data?.records?.let { list ->
                    onSuccess(list, (data.current ?: 0) < (data.pages ?: 0))
                } ?: onSuccess(emptyList(), false)
            }

            override fun onApiRequestFailure(code: Int, msg: String?) {
                // onFail runs first; then the toast shows the failure code and message.
                onFail()
                ToastUtil.toastShortMessage("${pageView?.getString(R.string.request_failed)}$code, $msg")
            }
        })
    }
}
