/*
 * Shows each avatar drawable id in a grid cell through data binding. The binding is attached when
 * a holder is created, and convert later looks it up to set the image.
 */
package com.tencent.qcloud.tim.demo.avatar

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemDefaultAvatarBinding

class DefaultAvatarAdapter(avatars: ArrayList<Int>) :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_default_avatar, avatars) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Attaching the binding here is what lets findBinding in convert return it; without it
        // convert finds nothing and the cell stays blank.
        DataBindingUtil.bind<ViewDataBinding?>(viewHolder.itemView)
    }

    /*
     * 列表控件渲染
     * @param holder
     * @param item 头像资源id
     */
    override fun convert(holder: BaseViewHolder, item: Int) {
        val binding = DataBindingUtil.findBinding<ItemDefaultAvatarBinding>(holder.itemView)
        binding?.apply {
            icDefaultAvatar.setImageResource(item)
        }
    }
}
