/*
 * Renders recharge channel configs as selectable rows and keeps one row marked after setSelected
 * is called. Each row's data binding is attached once, when its holder is created. After that,
 * convert restyles the row, name label and checkbox from item.selected every time the row is
 * bound. The selection flag lives in the RechargeConfig objects themselves, so the adapter's data
 * is the state that setSelected and convert share.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

import android.graphics.Color
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraro.imhttp.http.response.RechargeConfig
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeChannelBinding

class RechargeChannelAdapter : BaseQuickAdapter<RechargeConfig, BaseViewHolder>(R.layout.item_recharge_channel, mutableListOf<RechargeConfig>()) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Attaching the binding here lets convert look it up with findBinding; without it,
        // findBinding returns null and convert leaves the row unfilled.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: RechargeConfig) {
        DataBindingUtil.findBinding<ItemRechargeChannelBinding>(holder.itemView)?.let { binding->
            binding.root.setBackgroundResource(
                if(item.selected){
                    R.drawable.bg_item_recharge_channel_selected
                }else{
                    R.drawable.bg_item_recharge_channel_unselect
                }
            )
            binding.tvRechargeChannelName.apply {
                text = item.name
                setBackgroundResource(
                    if(item.selected){
                        R.drawable.bg_item_recharge_channel_name_selected
                    }else{
                        R.drawable.bg_item_recharge_channel_name_unselect
                    }
                )
                setTextColor(
                    if(item.selected){
                        Color.WHITE
                    }else{
                        Color.BLACK
                    }
                )
            }
            // Fills the fee label by formatting the recharge_fee string resource with the item's
            // service charge percent text.
            binding.tvRechargeFee.text = String.format(
                context.getString(R.string.recharge_fee),
                item.serviceChargePercentStr
            )
            binding.cbRecharge.apply {
                isChecked = item.selected
                // Not clickable, so the checkbox only mirrors item.selected and cannot toggle
                // apart from the model.
                isClickable = false
            }
        }
    }

    fun setSelected(position: Int){
        for (config in data) {
            config.selected = false
        }
        // Throws IndexOutOfBoundsException when position is outside data; every other item was
        // cleared just before, so only this one stays selected.
        data[position].selected = true
        // A full refresh is used because both the previously selected row and the new one must be
        // rebound.
        notifyDataSetChanged()
    }
}
