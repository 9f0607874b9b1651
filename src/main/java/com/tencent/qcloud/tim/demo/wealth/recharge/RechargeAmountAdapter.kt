/*
 * Fills the grid of fixed recharge amounts and highlights the selected cell with its own
 * background and white text. Each view holder gets a data binding when it is created, and convert
 * looks that binding up again to fill the cell. setSelected keeps exactly one item selected and
 * redraws every cell.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

import android.graphics.Color
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeAmountBinding

class RechargeAmountAdapter : BaseQuickAdapter<RechargeAmount, BaseViewHolder>(R.layout.item_recharge_amount, mutableListOf()) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Attaches the binding at creation so findBinding in convert can find it; if none is
        // found, convert leaves the cell as it is.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: RechargeAmount) {
        DataBindingUtil.findBinding<ItemRechargeAmountBinding>(holder.itemView)?.apply {
            root.setBackgroundResource(if (item.selected) R.drawable.bg_item_recharge_amount_selected else R.drawable.bg_item_recharge_amount_unselect)

            tvRechargeAmount.apply {
                text = item.amount
                setTextColor(if (item.selected) Color.WHITE else Color.BLACK)
            }
        }
    }

    /**
     * position must lie within data. For example, selecting 2 after 0 clears item 0, marks item 2
     * and then rebinds every cell.
     */
    fun setSelected(position: Int) {
        data.forEach { it.selected = false }
        data[position].selected = true
        notifyDataSetChanged()
    }

}
