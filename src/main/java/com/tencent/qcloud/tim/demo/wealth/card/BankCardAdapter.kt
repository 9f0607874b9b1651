/*
 * Fills item_bank_card rows from BankCardBean through data binding. The binding is created once
 * when each holder is created, and convert later looks it up to set the bank name and card number.
 */
package com.tencent.qcloud.tim.demo.wealth.card

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraro.imhttp.http.request.BankCardBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemBankCardBinding

class BankCardAdapter : BaseQuickAdapter<BankCardBean, BaseViewHolder>(R.layout.item_bank_card, ArrayList()) {

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: BankCardBean) {
        // If no binding is found, the row is left unchanged.
        DataBindingUtil.findBinding<ItemBankCardBinding>(holder.itemView)?.let {
            it.tvBankCardName.text = item.bankName
            it.tvBankCardId.text = item.cardNum
        }
    }
}
