/*
 * Shows withdraw channels as cards in the item_recharge_channel layout, keeping the selection as a
 * selected flag on each WithdrawConfig. Data binding is attached once per holder and looked up
 * again in convert. setSelected clears every flag, sets one and redraws the list.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import android.graphics.Color

import androidx.databinding.DataBindingUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraro.imhttp.http.response.WithdrawConfig
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeChannelBinding

import java.util.ArrayList

class WithdrawChannelAdapter :
    BaseQuickAdapter<WithdrawConfig, BaseViewHolder>(R.layout.item_recharge_channel, ArrayList()) {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Binds once per holder so findBinding in convert can find it. Without this, convert would
        // get null and draw nothing.
        DataBindingUtil.bind<ItemRechargeChannelBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: WithdrawConfig) {
        DataBindingUtil.findBinding<ItemRechargeChannelBinding>(holder.itemView)?.apply {
            root.setBackgroundResource(
                if (item.selected){
                    R.drawable.bg_item_recharge_channel_selected
                } else {
                    R.drawable.bg_item_recharge_channel_unselect
                }
            )
            tvRechargeChannelName.apply {
                text = item.name
                setBackgroundResource(
                    if (item.selected) {
                        R.drawable.bg_item_recharge_channel_name_selected
                    } else {
                        R.drawable.bg_item_recharge_channel_name_unselect
                    }
                )
                setTextColor(
                    if (item.selected){
                        Color.WHITE
                    } else {
                        Color.BLACK
                    }
                )
            }
            // The fee line fills the recharge_fee format string with serviceChargePercentStr.
            tvRechargeFee.text = String.format(context.getString(R.string.recharge_fee), item.serviceChargePercentStr)
            cbRecharge.apply {
                isChecked = item.selected
                // The checkbox only mirrors state. Selection changes only through the item click
                // that leads to setSelected.
                isClickable = false
            }
        }
    }

    fun setSelected(position: Int) {
        data.forEach {
            it.selected = false
        }
        // The position must be inside data, or this throws IndexOutOfBoundsException.
        data[position].selected = true
        // A full refresh, because both the old and the new selected rows change.
        notifyDataSetChanged()
    }
}
