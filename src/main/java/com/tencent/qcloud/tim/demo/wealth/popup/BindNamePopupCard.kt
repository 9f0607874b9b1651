/*
 * Popup that collects a name and a fund password, both required after trimming, and passes them
 * together with this card to callback so the caller can dismiss it. setBtnText prefills the name
 * and picks the button label: btn_ok when there is no name, btn_modify when one exists. It reads
 * views set in onViewInit and must run after it.
 */
package com.tencent.qcloud.tim.demo.wealth.popup

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tuicore.component.popupcard.BasePopupCard
import com.tencent.qcloud.tuicore.util.ToastUtil

class BindNamePopupCard(
    val activity: Activity,
    val callback: (String, String, BasePopupCard) -> Unit
)
    : BasePopupCard(activity) {
    private lateinit var tvName: TextView
    private lateinit var btnOk: Button

    override fun initLayoutId(): Int {
        return R.layout.layout_bind_name_popup_card
    }

    override fun onViewInit(popupView: View) {
        tvName = popupView.findViewById(R.id.popup_card_wealth_name)
        // Kept as a local because only the click listener below reads the password view.
        val tvPassword = popupView.findViewById<TextView>(R.id.popup_card_wealth_password)
        btnOk = popupView.findViewById(R.id.popup_card_wealth_positive_btn)
        btnOk.setOnClickListener {
            val name = tvName.text.trim()
            val password = tvPassword.text.trim()
            // The name is checked before the password, and only the first missing field is
            // toasted.
            when {
                name.isEmpty() -> ToastUtil.toastShortMessage(popupView.context.getString(com.tencent.qcloud.tim.demo.R.string.wealth_withdraw_name))
                password.isEmpty() -> ToastUtil.toastShortMessage(popupView.context.getString(R.string.input_fund_pwd))
                else -> callback.invoke(name.toString(), password.toString(), this)
            }
        }
    }

    fun setBtnText(name: String?) {
        tvName.text = name
        // A null or empty name means nothing is bound yet, so the button reads OK; otherwise it
        // reads modify.
        btnOk.text = activity.getString(if (name.isNullOrEmpty()) R.string.btn_ok else R.string.btn_modify)
    }

}
