/*
 * Renders each red packet receiver as a row through a data-binding layout that is bound once per
 * view holder. Holders are bound when they are created, and convert later looks that binding up to
 * fill in the avatar, name and amount. A row whose view has no binding is left as it is.
 */
package com.tencent.qcloud.tim.demo.redpacket

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraro.imhttp.http.response.GroupRedPacketReceiveItem
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemRedPacketReceiverBinding
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine

class RedPacketDetailAdapter : BaseQuickAdapter<GroupRedPacketReceiveItem, BaseViewHolder>(R.layout.item_red_packet_receiver, ArrayList()) {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: GroupRedPacketReceiveItem) {
        DataBindingUtil.findBinding<ItemRedPacketReceiverBinding>(holder.itemView)?.run {
            GlideEngine.loadUserIcon(ivRedPacketReceiver, item.avatar)
            // Falls back to username only when nameCard is an empty string.
            tvRedPacketReceiverName.text = item.nameCard.ifEmpty { item.username }
            tvRedPacketReceiverAmount.text = item.amount.toString() + holder.itemView.context.getString(R.string.red_packet_money_unit)
        }
    }
}
