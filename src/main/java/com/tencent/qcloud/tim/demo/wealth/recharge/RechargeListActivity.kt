/*
 * Shows the user's recharge orders in a paged list with pull-to-refresh and automatic load-more.
 * Both the swipe-refresh listener and the load-more listener lead into loadData, so pageInfo is
 * the state they share. refresh resets pageInfo before loading. loadData asks
 * RechargeListPresenter for pageInfo.page. Its success callback replaces or appends adapter data
 * depending on pageInfo.isFirstPage, updates the load-more footer and then advances the page.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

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

class RechargeListActivity : BaseDatabindActivity<ActivityRechargeListBinding, RechargeListPresenter>() {

    val pageInfo = PageInfo()

    private lateinit var orderItemAdapter: OrderItemAdapter

    override fun getLayoutRes(): Int = R.layout.activity_recharge_list

    override fun statusBarColor(): Int = R.color.demo_title_bar_bg

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = RechargeListPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        mViewDataBinding.apply {
            titleRechargeList.apply {
                setBackgroundColor(ContextCompat.getColor(this@RechargeListActivity, R.color.demo_title_bar_bg))
                setTitle(getString(R.string.wealth_recharge_bill), ITitleBarLayout.Position.MIDDLE)
                setOnLeftClickListener {
                    finish()
                }
            }

            srlRechargeList.setOnRefreshListener {
                refresh()
            }

            rvRechargeList.apply {
                layoutManager = LinearLayoutManager(this@RechargeListActivity)
                orderItemAdapter = OrderItemAdapter(OrderType.RECHARGE)
                orderItemAdapter.loadMoreModule.apply {
                    setOnLoadMoreListener {
                        loadData()
                    }
                    isAutoLoadMore = true
                    // Load-more is not triggered on its own when the first page does not fill the
                    // screen.
                    isEnableLoadMoreIfNotFullPage = false
                }
                adapter = orderItemAdapter
            }
        }
        refresh()
    }

    private fun refresh(){
        pageInfo.reset()
        loadData()
    }

    private fun loadData(){
        // The spinner is shown only while loading the first page; later pages rely on the
        // load-more footer instead.
        mViewDataBinding.srlRechargeList.isRefreshing = pageInfo.isFirstPage
        mPresenter.getRechargeOrder(pageInfo.page, { orderList, hasMore->
            mViewDataBinding.srlRechargeList.isRefreshing = false
            // The first page replaces the whole list, which clears old rows after a refresh; later
            // pages are appended.
            if(pageInfo.isFirstPage){
                orderItemAdapter.setList(orderList)
                if(orderList.isEmpty()){
                    orderItemAdapter.setEmptyView(R.layout.layout_empty_view)
                }
            }else{
                orderItemAdapter.addData(orderList)
            }
            if(hasMore){
                orderItemAdapter.loadMoreModule.loadMoreComplete()
            }else{
                // Passing false keeps the end-of-list footer visible instead of hiding it.
                orderItemAdapter.loadMoreModule.loadMoreEnd(false)
            }
            // The page advances only on success, so after a failure the next attempt requests the
            // same page number again.
            pageInfo.nextPage()
        }, {
            mViewDataBinding.srlRechargeList.isRefreshing = false
            orderItemAdapter.loadMoreModule.apply {
                isEnableLoadMore = true
                // A failed first page only stops the spinner, leaving the presenter's toast as the
                // sole error shown; later pages also switch the footer to its failed state.
                if(!pageInfo.isFirstPage){
                    loadMoreFail()
                }
            }
        })
    }


}
