/*
 * Popup card with two modes over one layout. In bind mode the user picks a bank through
 * onSelectBank, which hands back this card so the picker can call setBank, then enters the card
 * number, branch and fund password; submit validates them and passes an AddBankCardParam to
 * callback. In view mode, entered through setBankCard, the fields are filled from an existing card
 * and locked, and the button turns into a delete action that calls onDelete. setBank, setName and
 * setBankCard touch lateinit views, so they must run after onViewInit, or the access throws.
 */
package com.tencent.qcloud.tim.demo.wealth.popup

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.welraro.imhttp.http.request.AddBankCardParam
import com.welraro.imhttp.http.request.BankBean
import com.welraro.imhttp.http.request.BankCardBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.utils.MD5
import com.tencent.qcloud.tuicore.component.popupcard.BasePopupCard
import com.tencent.qcloud.tuicore.util.ToastUtil

class BindBankCardPopupCard(
    val activity: Activity,
    val onSelectBank: ((BankBean?, BindBankCardPopupCard) -> Unit)? = null,
    val callback: ((AddBankCardParam, BasePopupCard) -> Unit)? = null,
    private val onDelete: ((BasePopupCard) -> Unit)? = null,
): BasePopupCard(activity) {
    
    private lateinit var tvBank: TextView
    private lateinit var etCardId: EditText
    private lateinit var etBranch: EditText
    private lateinit var etFundPwd: EditText
    private lateinit var tvName: TextView
    private lateinit var btnPositive: Button
    /**
     * Stays null until setBank runs, and submit is refused while it is null.
     */
    private var selectedBank: BankBean? = null
    private var bankCardBean: BankCardBean? = null
    
    override fun initLayoutId(): Int {
        return R.layout.layout_bind_bank_card_popup_card
    }

    override fun onViewInit(popupView: View) {
        tvBank = popupView.findViewById(R.id.popup_card_bank)
        etCardId = popupView.findViewById(R.id.popup_card_card_id)
        etBranch = popupView.findViewById(R.id.popup_card_branch)
        etFundPwd = popupView.findViewById(R.id.popup_card_fund_password)
        tvName = popupView.findViewById(R.id.popup_card_name)
        btnPositive = popupView.findViewById(R.id.popup_card_bank_positive_btn)
        // Passes the current selection, possibly null, plus this card, so the picker can preselect
        // it and report the choice back via setBank.
        tvBank.setOnClickListener { onSelectBank?.invoke(selectedBank, this@BindBankCardPopupCard) }
        btnPositive.setOnClickListener {
            // Trimmed, so input made only of spaces counts as empty.
            val cardId = etCardId.text.trim()
            val branch = etBranch.text.trim()
            val fundPwd = etFundPwd.text.trim()
            // Checks run in order (bank, card number, fund password) and only the first failure is
            // toasted; branch is optional and an empty branch is sent as "".
            when {
                selectedBank == null -> 
                    ToastUtil.toastShortMessage(popupView.context.getString(com.tencent.qcloud.tim.demo.R.string.pls_select_bank))
                cardId.isEmpty() ->
                    ToastUtil.toastShortMessage(popupView.context.getString(R.string.pls_input_card_id))
                fundPwd.isEmpty() ->
                    ToastUtil.toastShortMessage(popupView.context.getString(R.string.input_fund_pwd))
                else -> callback?.invoke(
                    AddBankCardParam(selectedBank!!.id, cardId.toString(), MD5.getMd5Pwd(fundPwd.toString()), branch.toString()),
                    this)
            }
        }
    }
    
    fun setBank(bank: BankBean) {
        selectedBank = bank
        tvBank.text = bank.name
    }
    
    fun setName(name :String?) {
        // The card_holder format receives the name; the row is hidden when the name is null or
        // empty.
        tvName.text = String.format(tvName.context.getString(R.string.card_holder), name)
        tvName.visibility = if (name.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
    
    /**
     * Replacing the button's click listener means callback can no longer fire from this instance;
     * the fund password field is hidden and the branch field is hidden when the card has no
     * branch.
     */
    fun setBankCard(bankCardBean: BankCardBean) {
        this.bankCardBean = bankCardBean
        btnPositive.setText(R.string.delete_action)
        btnPositive.setOnClickListener { onDelete?.invoke(this) }
        btnPositive.setBackgroundResource(R.drawable.core_positive_btn_bg_red)
        tvBank.text = bankCardBean.bankName
        tvBank.setTextColor(Color.GRAY)
        etCardId.setText(bankCardBean.cardNum)
        etCardId.isEnabled = false
        etCardId.setTextColor(Color.GRAY)
        etBranch.setText(bankCardBean.branch)
        etBranch.isEnabled = false
        etBranch.setTextColor(Color.GRAY)
        etBranch.visibility = 
            if (bankCardBean.branch.isNullOrEmpty()) View.GONE else View.VISIBLE
        etFundPwd.visibility = View.GONE
        setName(bankCardBean.cardName)
    }
}
