/*
 * Shows a paged list of withdrawal orders with pull-to-refresh and load-more. initView sets up the
 * title bar, the refresh listener and an adapter with a load-more module, then calls refresh. Both
 * refresh and load-more go through loadData, which asks the presenter for pageInfo.page. On
 * success it replaces or appends rows, updates the load-more footer and advances pageInfo. Refresh
 * calls pageInfo.reset before loading, so a pull always starts again from the first page.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityRechargeListBinding
import com.tencent.qcloud.tim.demo.wealth.OrderItemAdapter
import com.tencent.qcloud.tim.demo.wealth.OrderType
import com.tencent.qcloud.tim.demo.wealth.PageInfo
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout

class WithdrawListActivity : BaseDatabindActivity<ActivityRechargeListBinding, WithdrawListPresenter>() {

    private val pageInfo = PageInfo()
    private lateinit var orderItemAdapter: OrderItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = WithdrawListPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int = R.layout.activity_recharge_list

    override fun statusBarColor(): Int = R.color.demo_title_bar_bg

    override fun initView() {

        mViewDataBinding.run {
            titleRechargeList.setBackgroundColor(ContextCompat.getColor(this@WithdrawListActivity, R.color.demo_title_bar_bg))
            titleRechargeList.setTitle(getString(R.string.wealth_withdraw_bill), ITitleBarLayout.Position.MIDDLE)
            titleRechargeList.setOnLeftClickListener { finish() }

            srlRechargeList.setOnRefreshListener {
                refresh()
            }

            rvRechargeList.layoutManager = LinearLayoutManager(this@WithdrawListActivity)
            orderItemAdapter = OrderItemAdapter(OrderType.WITHDRAW)
            with(orderItemAdapter.loadMoreModule) {
                setOnLoadMoreListener { loadData() }
                // With auto load-more on, the adapter calls loadData when the user scrolls to the
                // last row.
                isAutoLoadMore = true
                // If the first page does not fill the screen, no load-more is triggered for it.
                isEnableLoadMoreIfNotFullPage = false
            }
            rvRechargeList.adapter = orderItemAdapter

            refresh()
        }
    }

    private fun refresh() {
        pageInfo.reset()
        loadData()
    }

    private fun loadData() {
        mViewDataBinding.run {
            // The pull-to-refresh spinner shows only for a first-page load; later pages use the
            // adapter's load-more footer instead.
            srlRechargeList.isRefreshing = pageInfo.isFirstPage()
            mPresenter.getWithdrawOrder(pageInfo.page, { list, hasMore ->
                srlRechargeList.isRefreshing = false
                if (pageInfo.isFirstPage()) {
                    orderItemAdapter.setList(list)
                    // The empty view is only set when the first page comes back with no rows.
                    if (list.isEmpty()) orderItemAdapter.setEmptyView(R.layout.layout_empty_view)
                } else {
                    orderItemAdapter.addData(list)
                }
                if (hasMore) {
                    orderItemAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    // Passing false keeps the end-of-list footer visible rather than hiding it.
                    orderItemAdapter.loadMoreModule.loadMoreEnd(false)
                }
                // The page advances only after success, so a failed request retries the same page
                // next time.
                pageInfo.nextPage()
            }, {
                srlRechargeList.isRefreshing = false
                // Load-more is switched back on so the user can try again after a failure.
                orderItemAdapter.loadMoreModule.isEnableLoadMore = true
                // A failed first page only stops the spinner; a failed later page marks the footer
                // as failed so it can be retried.
                if (!pageInfo.isFirstPage()) orderItemAdapter.loadMoreModule.loadMoreFail()
            })
        }
    }
}
