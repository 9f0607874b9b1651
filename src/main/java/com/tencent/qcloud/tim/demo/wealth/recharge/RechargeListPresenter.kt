/*
 * Fetches one page of recharge orders from WealthApi for a date window ending today and hands the
 * result to the caller's callbacks. The success handler always calls success, with an empty, final
 * page when the body is missing. The failure handler calls failed and also shows a toast with the
 * error code and reason.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.WealthApi
import com.welraro.imhttp.http.request.OrderParam
import com.welraro.imhttp.http.response.BaseListBean
import com.welraro.imhttp.http.response.OrderBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import com.tencent.qcloud.tuicore.util.ToastUtil

class RechargeListPresenter : BasePresenter<RechargeListActivity>() {

    fun getRechargeOrder(
        page: Int,
        success: (List<OrderBean>, hasMore: Boolean)->Unit,
        failed: ()->Unit
    ){
        // The window starts 1,296,000,000 ms (15 × 24 × 60 × 60 × 1000) before now, and both ends
        // are cut to yyyy-MM-dd dates.
        val currentTimeMillis = System.currentTimeMillis()
        // Orders of the last 15 days
        val rechargeOrderParam = OrderParam(
            page,
            startDate = DateTimeUtil.formatDate(currentTimeMillis - 15 * 24 * 60 * 60 * 1000L, "yyyy-MM-dd"),
            endDate = DateTimeUtil.formatDate(currentTimeMillis, "yyyy-MM-dd")
        )
        WealthApi.getInstance().getRechargeRecord(rechargeOrderParam, object : BaseObserver<BaseListBean<OrderBean>>(pageView?.baseModel){
            // hasMore compares current with pages, and a missing value counts as 0. For example,
            // page 2 of 5 gives true, while page 5 of 5 gives false.
            override fun onApiRequestSuccess(data: BaseListBean<OrderBean>?) {
                data?.let {
                    // When data or records is null, the page counts as empty and the last one.
                    it.records?.let {list->
                        success(list, (it.current ?: 0) < (it.pages ?: 0))
                    }
                } ?: success(emptyList(), false)
            }

            override fun onApiRequestFailure(code: Int, reason: String?) {
                failed()
                ToastUtil.toastShortMessage(getPageView()?.getString(R.string.request_failed)
                        .plus(code).plus(", ").plus(reason))
            }

        })
    }
}
