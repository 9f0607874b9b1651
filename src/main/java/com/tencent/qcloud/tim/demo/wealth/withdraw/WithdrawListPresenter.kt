/*
 * Fetches one page of withdrawal orders for the 15 days ending now. The presenter reports the
 * result through one of two callbacks: records plus a has-more flag, or a failure with a toast.
 * The page number is passed through unchanged, so the caller owns paging.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.OrderParam
import com.welraro.imhttp.http.response.BaseListBean
import com.welraro.imhttp.http.response.OrderBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import com.tencent.qcloud.tuicore.util.ToastUtil

class WithdrawListPresenter : BasePresenter<WithdrawListActivity>() {

    fun getWithdrawOrder(page: Int, success: (List<OrderBean>, hasMore: Boolean) -> Unit, failed: () -> Unit) {
        val endTime = System.currentTimeMillis()
        // Orders of the last 15 days
        val startTime = endTime - 15 * 24 * 60 * 60 * 1000L
        // Both ends are sent as dates only, without the time of day.
        val formatStartTime = DateTimeUtil.formatDate(startTime, "yyyy-MM-dd")
        val formatEndTime = DateTimeUtil.formatDate(endTime, "yyyy-MM-dd")
        val orderParam = OrderParam(page, startDate = formatStartTime, endDate = formatEndTime)
        WealthApi.getInstance().getWithdrawOrder(orderParam, object : BaseObserver<BaseListBean<OrderBean>>(getPageView()?.baseModel) {
            override fun onApiRequestSuccess(result: BaseListBean<OrderBean>?) {
                // More pages remain while current < pages, e.g. current 2 of 3 gives true. A
                // missing value counts as 0, which gives false. Missing records count as an empty page.
                result?.records?.let { list ->
                    success(list, (result.current ?: 0) < (result.pages ?: 0))
                } ?: success(emptyList(), false)
            }

            // failed runs before the toast. The message is the request_failed string followed by
            // the code and msg, and it reads "null" for that part if the page view is gone.
            override fun onApiRequestFailure(code: Int, msg: String?) {
                failed()
                ToastUtil.toastShortMessage("${getPageView()?.getString(R.string.request_failed)}$code, $msg")
            }
        })
    }
}
