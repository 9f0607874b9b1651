/*
 * Shows the wallet bill as a paged list with pull-to-refresh and automatic load-more. refresh
 * resets the shared pageInfo and loads the first page, and reaching the end of the list calls
 * loadData for the next one. BillPresenter.getBill returns one page of items plus a hasMore flag.
 * The first page replaces the adapter's list and later pages are appended. pageInfo advances only
 * after a successful load, so a failed page is asked for again on retry.
 */
package com.tencent.qcloud.tim.demo.wealth.bill

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityBillBinding
import com.tencent.qcloud.tim.demo.wealth.PageInfo
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout

class BillActivity : BaseDatabindActivity<ActivityBillBinding, BillPresenter>() {
    private lateinit var billItemAdapter: BillItemAdapter
    val pageInfo = PageInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate, so mPresenter is already set when the
        // base class's setup runs.
        mPresenter = BillPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bill
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }

    override fun initView() {
        mViewDataBinding.apply {
            titleBill.apply {
                setBackgroundColor(ContextCompat.getColor(this@BillActivity, 
                    R.color.demo_title_bar_bg))
                setTitle(getString(R.string.wealth_bill), ITitleBarLayout.Position.MIDDLE)
                setOnLeftClickListener { finish() }
            }

            srlBill.setOnRefreshListener { refresh() }

            rvBill.layoutManager = LinearLayoutManager(this@BillActivity)
            billItemAdapter = BillItemAdapter().apply {
                loadMoreModule.apply {
                    setOnLoadMoreListener { loadData() }
                    isAutoLoadMore = true
                    // Load-more stays off while the first page does not fill the screen.
                    isEnableLoadMoreIfNotFullPage = false
                }
            }
            rvBill.adapter = billItemAdapter

            refresh()
        }
    }

    private fun refresh() {
        pageInfo.reset()
        loadData()
    }

    private fun loadData() {
        // The swipe spinner shows only for first-page loads; later pages use the adapter's
        // load-more footer instead.
        mViewDataBinding.srlBill.isRefreshing = pageInfo.isFirstPage()
        mPresenter.getBill(
            pageInfo.page,
            onSuccess = { list, hasMore ->
                mViewDataBinding.srlBill.isRefreshing = false
                if (pageInfo.isFirstPage()) {
                    billItemAdapter.setList(list)
                    // The empty view is set only when the first page comes back with no items.
                    if (list.isEmpty()) billItemAdapter.setEmptyView(R.layout.layout_empty_view)
                } else {
                    billItemAdapter.addData(list)
                }
                if (hasMore) billItemAdapter.loadMoreModule.loadMoreComplete()
                else billItemAdapter.loadMoreModule.loadMoreEnd(false)
                pageInfo.nextPage()
            },
            onFail = {
                mViewDataBinding.srlBill.isRefreshing = false
                billItemAdapter.loadMoreModule.isEnableLoadMore = true
                if (!pageInfo.isFirstPage()) billItemAdapter.loadMoreModule.loadMoreFail()
            }
        )
    }
}
