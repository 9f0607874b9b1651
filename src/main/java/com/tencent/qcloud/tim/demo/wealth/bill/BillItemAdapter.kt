/*
 * Draws BillBean rows of the bill list through data binding; LoadMoreModule adds the paging
 * footer.
 */
package com.tencent.qcloud.tim.demo.wealth.bill

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraro.imhttp.http.response.BillBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemBillBinding

class BillItemAdapter : BaseQuickAdapter<BillBean, BaseViewHolder>(R.layout.item_bill, ArrayList()), LoadMoreModule {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Binds each new row view once, so that convert can fetch the binding with findBinding
        // instead of inflating again.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: BillBean) {
        DataBindingUtil.findBinding<ItemBillBinding>(holder.itemView)?.run {
            // A null amount shows as 0.0. Examples: 12.5 shows "+12.5" in green-state colour, -3.0
            // shows "-3.0", and zero gets no plus sign but still the complete colour.
            val amount = item.amount ?: 0.0
            // Income in the complete colour with a plus sign, spending in the error colour.
            tvBillAmount.text = if (amount > 0) "+$amount" else amount.toString()
            tvBillAmount.setTextColor(ContextCompat.getColor(context,
                if (amount >= 0) R.color.status_complete else R.color.status_error))
            // A null balance is shown as 0.0.
            tvBillBalance.text = context.getString(R.string.wallet_bill_balance, (item.balance ?: 0.0).toString())
            tvBillType.text = item.type
            tvBillRemark.text = item.remark
            tvBillTime.text = item.createTime
        }
    }
}
