/*
 * Runs the recharge screen: the user picks a channel, picks or types an amount, may enter a payer
 * name and a remark, and submits through the presenter. The channel list comes from the presenter
 * when the view is set up. Picking a channel clears the amount and shows either a grid of fixed
 * amounts or a text field, depending on the channel's amountRange. Grid taps and text watchers
 * keep the amount, payer and remark fields current. recharge() checks them against the chosen
 * channel before sending, and the result opens a web page, shows a bank card dialog or closes the
 * screen.
 */
package com.tencent.qcloud.tim.demo.wealth.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.welraro.imhttp.http.request.RechargeParam
import com.welraro.imhttp.http.response.BankCardData
import com.welraro.imhttp.http.response.RechargeConfig
import com.welraro.imhttp.http.response.RechargeDataType
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityRechargeBinding
import com.tencent.qcloud.tim.demo.databinding.ItemRechargeResultBankCardBinding
import com.tencent.qcloud.tim.demo.webview.WebViewActivity
import com.tencent.qcloud.tim.demo.utils.GsonHelper
import com.tencent.qcloud.tuicore.component.dialog.TUIKitDialog
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuicore.util.ToastUtil

class RechargeActivity : BaseDatabindActivity<ActivityRechargeBinding, RechargePresenter>() {

    private lateinit var channelAdapter: RechargeChannelAdapter

    private lateinit var amountAdapter: RechargeAmountAdapter

    /**
     * Stays null until a channel is selected, and recharge() refuses to submit while it is null.
     */
    private var rechargeConfig: RechargeConfig? = null

    private var rechargePayer: String? = null

    /**
     * Holds the amount as text from whichever source wrote last, a grid tap or the text field; it
     * is parsed only at submit.
     */
    private var rechargeAmount: String? = null

    private var rechargeRemark: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so mPresenter is already set when the base class's
        // onCreate runs.
        mPresenter = RechargePresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes() = R.layout.activity_recharge

    override fun initView() {
        with(mViewDataBinding) {
            titleRecharge.setBackgroundColor(ContextCompat.getColor(this@RechargeActivity, R.color.demo_title_bar_bg))
            titleRecharge.setTitle(getString(R.string.wealth_recharge), ITitleBarLayout.Position.MIDDLE)
            titleRecharge.setOnLeftClickListener { finish() }

            rvRechargeChannel.apply {
                channelAdapter = RechargeChannelAdapter().apply {
                    setOnItemClickListener { _, _, position ->
                        setChannelSelected(position)
                    }
                }
                adapter = channelAdapter
                layoutManager = LinearLayoutManager(this@RechargeActivity, LinearLayoutManager.HORIZONTAL, false)
            }

            rvRechargeAmount.apply {
                amountAdapter = RechargeAmountAdapter().apply {
                    // Stores the tapped amount string and moves the highlight to that cell; the
                    // hidden text field is left untouched.
                    setOnItemClickListener { _, _, position ->
                        rechargeAmount = getItem(position).amount
                        setSelected(position)
                    }
                }
                adapter = amountAdapter
                // Lays out four amount cells per row.
                layoutManager = GridLayoutManager(this@RechargeActivity, 4)
            }

            etRechargeAmount.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // An emptied field leaves "", which recharge() treats as no amount, as it does
                    // any text that is not a number.
                    rechargeAmount = s?.trim().toString()
                }

            })

            etRechargePayer.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // A cleared field leaves "", which the payer check rejects just as it rejects
                    // null.
                    rechargePayer = s?.trim().toString()
                }
            })

            etRechargeRemark.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Kept only for the length check; the remark actually sent is read again from
                    // the field at submit.
                    rechargeRemark = s?.trim().toString()
                }
            })

            btnRecharge.setOnClickListener {
                recharge()
            }
        }

        initData()
    }

    private fun initData() {
        // The first channel is selected automatically, so rechargeConfig is set whenever the list
        // is non-empty; an empty list leaves it null.
        mPresenter.getRechargeConfig {
            channelAdapter.setList(it)
            if (it.isNotEmpty()) {
                setChannelSelected(0)
            }
        }
    }

    /**
     * position must be a valid index into the channel adapter's list.
     */
    private fun setChannelSelected(position: Int) {
        with(mViewDataBinding) {
            channelAdapter.setSelected(position)

            // Cleared so an amount picked or typed for the old channel is never sent with the new
            // one, and the text field with it.
            etRechargeAmount.setText("")
            rechargeAmount = null

            // For example, "100,200,500" gives three unselected grid cells, while "10-1000" or
            // null shows the text field with the range in its hint, such as "…(10-1000)".
            rechargeConfig = channelAdapter.getItem(position).apply {
                val amounts = amountRange
                // A comma-separated range lists fixed amounts to pick from; otherwise the amount is typed in
                if (amounts?.contains(",") == true) {
                    groupInputAmount.visibility = View.GONE
                    rvRechargeAmount.visibility = View.VISIBLE
                    val rechargeAmounts = amounts.split(",").map {
                        RechargeAmount(it)
                    }.toMutableList()
                    // Replaces the grid list with new, unselected items, so no highlight carries
                    // over from the previous channel.
                    amountAdapter.setNewInstance(rechargeAmounts)
                } else {
                    etRechargeAmount.setHint("${getString(R.string.input_recharge_amount)}(${amountRange})")
                    groupInputAmount.visibility = View.VISIBLE
                    rvRechargeAmount.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Checks run in a fixed order: a channel, then the payer (only when needInputUserCardName is
     * true), a numeric amount, and a remark of at most 50 characters. The first check that fails
     * shows a toast and returns without sending.
     */
    private fun recharge() {
        if (rechargeConfig == null) {
            ToastUtil.toastShortMessage(getString(R.string.choose_recharge_channel))
            return
        }

        rechargeConfig?.apply {
            if (needInputUserCardName == true) {
                if (rechargePayer.isNullOrEmpty()) {
                    ToastUtil.toastShortMessage(getString(R.string.input_recharge_payer))
                    return
                }
            }

            // For example, "12.5" passes, while null, "" or "abc" fails; the message asks the user
            // to choose or to type, matching the mode the channel is shown in.
            if (rechargeAmount?.toDoubleOrNull() == null) {
                if (amountRange?.contains(",") == true) {
                    ToastUtil.toastShortMessage(getString(R.string.choose_recharge_amount))
                } else {
                    ToastUtil.toastShortMessage(getString(R.string.input_recharge_amount))
                }
                return
            }

            // Measured on the trimmed text: 50 characters pass and 51 are rejected.
            if ((rechargeRemark?.length ?: 0) > 50) {
                ToastUtil.toastShortMessage(getString(R.string.recharge_remark_error))
                return
            }
            // A non-numeric configId is sent as null.
            mPresenter.recharge(
                RechargeParam(
                    rechargeAmount?.toDoubleOrNull() ?: 0.0,
                    configId?.toLongOrNull(),
                    configSource,
                    rechargePayer,
                    mViewDataBinding.etRechargeRemark.text.trim().toString())
            ) {
                // A null result is ignored, and the screen stays open.
                it?.let { rechargeResult ->
                    if (rechargeResult.dataType == RechargeDataType.URL.type) {
                        // For the URL type, the data's string form is the address to load.
                        toWebView(rechargeResult.data?.toString())
                    } else if (rechargeResult.dataType == RechargeDataType.BANK_CARD.type) {
                        // For the bank card type, the data is turned into a string and then parsed
                        // as JSON into BankCardData.
                        val bankCardData = GsonHelper.getGson().fromJson(rechargeResult.data?.toString(), BankCardData::class.java)
                        showBankCardDialog(bankCardData)
                    } else {
                        // Any other result type just closes the screen.
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Closes this screen, then opens the web view with the bank card title and the given URL.
     */
    private fun toWebView(url: String?) {
        finish()
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("title", getString(R.string.recharge_bank_card_title))
        intent.putExtra("url", url)
        startActivity(intent)
    }

    private fun showBankCardDialog(bankCardData: BankCardData) {
        // The dialog cannot be dismissed by tapping outside or pressing back; its positive button
        // is the only way out, and it also closes the screen.
        val dialog = TUIKitDialog(this).builder()
            .setDialogWidth(0.85f)
            .setCancelOutside(false)
            .setCancelable(false)
            .setTitle(getString(R.string.recharge_bank_card_title))
            .setPositiveButton { finish() }
        // Appends the four bank card rows to the dialog's content layout, in this order.
        dialog.getlLayout_alert_ll()
            .apply {
                setVerticalGravity(Gravity.NO_GRAVITY)
                addItem(this, getString(R.string.recharge_bank_name), bankCardData.bankName)
                addItem(this, getString(R.string.recharge_bank_num), bankCardData.cardNum)
                addItem(this, getString(R.string.recharge_card_name), bankCardData.cardName)
                addItem(this, getString(R.string.recharge_bank_branch), bankCardData.branch)
            }
        dialog.show()
    }

    /**
     * Inflates each row without a parent and adds it at full width; a null value leaves the value
     * text empty.
     */
    private fun addItem(group: LinearLayout, title: String, value: String?) {
        val itemRechargeResultBinding = DataBindingUtil.inflate<ItemRechargeResultBankCardBinding>(LayoutInflater.from(this), R.layout.item_recharge_result_bank_card, null, false)
        itemRechargeResultBinding.tvRechargeResultTitle.text = title
        itemRechargeResultBinding.tvRechargeResultValue.text = value
        group.addView(itemRechargeResultBinding.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    /**
     * Matches the status bar to the title bar colour set in initView.
     */
    override fun statusBarColor() = R.color.demo_title_bar_bg

}
