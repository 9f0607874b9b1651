/*
 * RecyclerView adapter with load-more support that shows recharge or withdrawal order rows through
 * data binding. A binding is attached when each holder is created and looked up again in convert,
 * which fills in the order number, fee, status, time and signed amount. The orderType given at
 * construction picks the status label array and the sign and color of the amount. Tapping the
 * order number copies it to the clipboard.
 */
package com.tencent.qcloud.tim.demo.wealth

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.welraro.imhttp.http.response.OrderBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeRecordBinding
import com.tencent.qcloud.tuicore.util.ToastUtil

class OrderItemAdapter(private val orderType: OrderType) : BaseQuickAdapter<OrderBean, BaseViewHolder>
    (R.layout.item_recharge_record, ArrayList<OrderBean>()), LoadMoreModule {
    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Creates the binding that convert later fetches with findBinding; without it, findBinding
        // returns null and the row is left unfilled.
        DataBindingUtil.bind<ViewDataBinding>(viewHolder.itemView)
    }

    override fun convert(holder: BaseViewHolder, item: OrderBean) {
        DataBindingUtil.findBinding<ItemRechargeRecordBinding>(holder.itemView)?.let {
            val statusArray = when (orderType) {
                OrderType.WITHDRAW -> context.resources.getStringArray(R.array.WithdrawStatus)
                else -> context.resources.getStringArray(R.array.RechargeStatus)
            }

            it.tvOrderIdValue.text = item.orderNum
            it.tvOrderIdValue.setOnClickListener {
                copy(it.context, item.orderNum)
            }

            it.tvOrderFee.text = String.format(context.getString(R.string.recharge_fee), item.fee)

            // The label uses item.status as an index into statusArray, with a null status reading
            // index 0, while the color below comes from its own mapping of the same value.
            it.tvOrderStatus.let { statusView ->
                statusView.text = String.format(statusView.context.getString(R.string.order_status),
                    statusArray[item.status ?: 0])
                // 1: pending; 2, 6: complete; 3, 5, 7: error; anything else: gray
                statusView.setTextColor(ContextCompat.getColor(statusView.context, when(item.status) {
                    1 -> R.color.status_pending
                    2, 6 -> R.color.status_complete
                    3, 5, 7 -> R.color.status_error
                    else -> R.color.text_color_gray
                }))
            }

            it.tvOrderTime.text = item.createTime

            it.tvOrderAmount.let { amountView ->
                amountView.text = (if (orderType == OrderType.RECHARGE) "+" else "-") + item.receiveAmount
                amountView.setTextColor(ContextCompat.getColor(amountView.context,
                    if (orderType == OrderType.RECHARGE) R.color.status_complete else R.color.status_error))
            }
        }
    }

    private fun copy(context: Context, content: String?) {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null or empty order number leaves the clipboard unchanged and shows no toast.
        if(content.isNullOrEmpty())
            return
        val clip: ClipData = ClipData.newPlainText("orderNum", content)
        clipboard.setPrimaryClip(clip)
        ToastUtil.toastShortMessage(context.resources.getString(R.string.copy_success_tip))
    }
}
