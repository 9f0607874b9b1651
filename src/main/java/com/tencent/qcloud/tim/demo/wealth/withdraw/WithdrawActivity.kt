/*
 * Runs the withdrawal form. It loads the withdraw channels from the presenter and lets the user
 * pick one, then collects an amount, a fund password and, when the channel asks for it, a bank
 * card, and submits them as a WithdrawParam. Picking a channel clears the amount. It also switches
 * the screen between a grid of fixed amounts and a free text field, depending on the channel's
 * amountRange. The card comes back through ChooseCardContract. The screen finishes with RESULT_OK
 * only after the presenter reports success, and WithdrawContract reads that as true.
 */
package com.tencent.qcloud.tim.demo.wealth.withdraw

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.welraro.imhttp.http.request.WithdrawParam
import com.welraro.imhttp.http.response.WithdrawConfig
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityWithdrawBinding
import com.tencent.qcloud.tim.demo.utils.MD5
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeAmount
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeAmountAdapter
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuicore.util.ToastUtil

class WithdrawActivity : BaseDatabindActivity<ActivityWithdrawBinding, WithdrawPresenter>() {
    private lateinit var channelAdapter: WithdrawChannelAdapter
    private lateinit var amountAdapter: RechargeAmountAdapter
    /**
     * The selected channel. It stays null until the config list loads with at least one entry, and
     * withdraw() refuses to submit while it is null.
     */
    private var withdrawConfig: WithdrawConfig? = null
    /**
     * Written both by a tap in the amount grid and by the amount text field, so whichever changed
     * last wins. setChannelSelected resets it to null.
     */
    private var withdrawAmount: String? = null
    private var withdrawPwd: String? = null
    /**
     * Card id kept as a string. It is parsed back with toLongOrNull on submit, and it stays null
     * until a card is picked.
     */
    private var withdrawCardId: String? = null
    private lateinit var toChooseCardLauncher: ActivityResultLauncher<Unit?>
    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = WithdrawPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_withdraw
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }

    override fun initView() {
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this cannot move into the click handler. A null result, for example when the picker
        // is cancelled, leaves the card id and text as they were.
        toChooseCardLauncher = registerForActivityResult(ChooseCardContract()) {
            it?.let {
                withdrawCardId = it.id.toString()
                mViewDataBinding.etWithdrawCard.setText(it.cardNum)
            }
        }
        mViewDataBinding.titleWithdraw.apply {
            setBackgroundColor(ContextCompat.getColor(this@WithdrawActivity, R.color.demo_title_bar_bg))
            setTitle(
                getString(R.string.wealth_withdraw),
                ITitleBarLayout.Position.MIDDLE
            )
            setOnLeftClickListener {
                finish()
            }
        }
        mViewDataBinding.rvWithdrawChannel.run {
            val channelAdapter = WithdrawChannelAdapter()
            // Tapping a channel runs setChannelSelected, which also clears any amount chosen for
            // the previous channel.
            channelAdapter.setOnItemClickListener { _, _, position ->
                setChannelSelected(position)
            }
            // The local val shadows the field, so it is copied out explicitly. initData and
            // setChannelSelected need the field.
            this@WithdrawActivity.channelAdapter = channelAdapter
            adapter = channelAdapter
            layoutManager = LinearLayoutManager(this@WithdrawActivity, RecyclerView.HORIZONTAL, false)
        }
        mViewDataBinding.rvWithdrawAmount.run {
            val adapter = RechargeAmountAdapter()
            // In grid mode the amount text field is hidden, so this tile value is the only source
            // of withdrawAmount.
            adapter.setOnItemClickListener { _, _, position ->
                withdrawAmount = adapter.getItem(position).amount
                adapter.setSelected(position)
            }
            this@WithdrawActivity.amountAdapter = adapter
            this.adapter = adapter
            // Fixed amounts are laid out four per row.
            layoutManager = GridLayoutManager(this@WithdrawActivity, 4)
        }
        mViewDataBinding.etWithdrawAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                withdrawAmount = s?.trim().toString()
            }

        })
        mViewDataBinding.etWithdrawPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The password is held as typed and only passed through MD5.getMd5Pwd when the
                // request is built.
                withdrawPwd = s?.trim().toString()
            }

        })
        mViewDataBinding.etWithdrawCard.setOnClickListener {
            // The picker needs no input, so null is passed.
            toChooseCardLauncher.launch(null)
        }
        mViewDataBinding.btnWithdraw.setOnClickListener {
            withdraw()
        }
        initData()
    }

    private fun initData() {
        // Fills the channel list and selects the first channel, so the amount area is set up at
        // once. An empty list leaves withdrawConfig null.
        mPresenter.getWithdrawConfig {
            channelAdapter.setList(it)
            if (it.isNotEmpty()) setChannelSelected(0)
        }
    }

    private fun setChannelSelected(position: Int) {
        channelAdapter.setSelected(position)
        mViewDataBinding.etWithdrawAmount.setText("")
        withdrawAmount = null
        withdrawConfig = channelAdapter.getItem(position).also { bean ->
            // A comma-separated range lists fixed amounts to pick from; otherwise the amount is typed in
            if (bean.amountRange?.contains(",") == true) {
                mViewDataBinding.groupInputAmount.visibility = View.GONE
                mViewDataBinding.rvWithdrawAmount.visibility = View.VISIBLE
                // For example, amountRange "100,200,500" gives three unselected tiles: 100, 200
                // and 500.
                amountAdapter.setList(
                    bean.amountRange?.split(",")
                        ?.map { RechargeAmount(it, false) }?.toMutableList() ?: arrayListOf()
                )
            } else {
                // The hint shows the raw amountRange in parentheses. The typed amount is not
                // checked against it here.
                mViewDataBinding.etWithdrawAmount.hint =
                    "${getString(R.string.input_withdraw_amount)}(${bean.amountRange})"
                mViewDataBinding.groupInputAmount.visibility = View.VISIBLE
                mViewDataBinding.rvWithdrawAmount.visibility = View.GONE
            }
        }
    }

    /**
     * Checks run in order: channel, amount parses as a number, password, then card when required.
     * Each failure shows a toast and returns before the presenter is called.
     */
    private fun withdraw() {
        if (withdrawConfig == null) {
            ToastUtil.toastShortMessage(getString(R.string.choose_withdraw_channel))
            return
        }
        // The message matches the mode: "choose" for the fixed-amount grid, "input" for the text
        // field.
        if (withdrawAmount?.toDoubleOrNull() == null) {
            if (withdrawConfig?.amountRange?.contains(",") == true) {
                ToastUtil.toastShortMessage(getString(R.string.choose_recharge_amount))
            } else {
                ToastUtil.toastShortMessage(getString(R.string.input_recharge_amount))
            }
            return
        }
        if (withdrawPwd.isNullOrEmpty()) {
            ToastUtil.toastShortMessage(getString(R.string.input_fund_pwd))
            return
        }
        // A card is required only when needChooseBankCard is true. Otherwise the card id may be
        // null and is sent as null.
        if (withdrawConfig?.needChooseBankCard == true) {
            if (withdrawCardId.isNullOrEmpty()) {
                ToastUtil.toastShortMessage(getString(R.string.choose_bank_card))
                return
            }
        }
        // The 0.0 fallback is never reached, because the amount was parsed above. A configId that
        // is not numeric becomes null.
        mPresenter.withdraw(
            WithdrawParam(
                withdrawAmount?.toDoubleOrNull() ?: 0.0,
                withdrawCardId?.toLongOrNull(),
                withdrawConfig?.configId?.toLongOrNull(),
                withdrawConfig?.configSource,
                MD5.getMd5Pwd(withdrawPwd)
            )
        ) {
            // On failure the screen stays open with its inputs, so the user can retry.
            if (it) {
                ToastUtil.toastShortMessage(getString(R.string.withdraw_submit))
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
