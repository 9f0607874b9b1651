/*
 * Shows a popup card that takes one fund password to set, or an old and a new one to change it.
 * onViewInit binds the two fields and the button, so setModify must be called only after it,
 * because it touches those lateinit views. On confirm, the trimmed inputs are checked and passed
 * to the callback together with the card.
 */
package com.tencent.qcloud.tim.demo.wealth.popup

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuicore.component.popupcard.BasePopupCard
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 弹窗：资金密码设置弹窗
 */
class FundPasswordPopupCard(val activity: Activity, val callback: (String, String, BasePopupCard) -> Unit)
    : BasePopupCard(activity) {

    private lateinit var oldFundPwdTv: TextView
    private lateinit var newFundPwdTv: TextView
    private lateinit var btnOk: Button

    /**
     * Starts false, so the card stays in set mode and only the first field is required until
     * setModify(true) is called.
     */
    private var modify = false

    override fun initLayoutId(): Int {
        return R.layout.layout_fund_pwd_popup_card
    }

    override fun onViewInit(popupView: View) {
        oldFundPwdTv = popupView.findViewById(R.id.old_fund_password)
        newFundPwdTv = popupView.findViewById(R.id.new_fund_password)
        btnOk = popupView.findViewById(R.id.fund_pwd_positive_btn)
        btnOk.setOnClickListener {
            val oldPwd = oldFundPwdTv.text.trim()
            val newPwd = newFundPwdTv.text.trim()
            if (oldPwd.isEmpty()) {
                // In set mode the first field holds the only password, which is why the prompt
                // differs.
                ToastUtil.toastShortMessage(popupView.context.resources.getString(if (modify) R.string.input_old_fund_pwd else R.string.input_fund_pwd))
                return@setOnClickListener
            }
            // In set mode the new field is hidden and may be empty, and its empty string is still
            // passed to the callback.
            if (newPwd.isEmpty() && modify) {
                ToastUtil.toastShortMessage(popupView.context.resources.getString(R.string.input_new_fund_pwd))
                return@setOnClickListener
            }
            // The card is not closed here; passing it lets the callback act on it, for example by
            // closing it.
            callback(oldPwd.toString(), newPwd.toString(), this@FundPasswordPopupCard)
        }
    }

    fun setModify(modify: Boolean) {
        this.modify = modify
        if (modify) {
            newFundPwdTv.visibility = View.VISIBLE
            oldFundPwdTv.hint = activity.getString(R.string.input_old_fund_pwd)
            btnOk.text = activity.getString(R.string.btn_modify)
        } else {
            btnOk.text = activity.getString(R.string.btn_ok)
            newFundPwdTv.visibility = View.GONE
            oldFundPwdTv.hint = activity.getString(R.string.input_fund_pwd)
        }
    }

}
