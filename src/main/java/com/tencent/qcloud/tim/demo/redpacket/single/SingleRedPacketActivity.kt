/*
 * Checks a one-to-one red packet form and hands it to SingleRedPacketPresenter. initView reads the
 * receiver id and the personal amount range from redEnvelopeConfig and shows the range text in the
 * amount hint. send checks that the amount is a positive number and, when a range was parsed, that
 * it lies within it, then sends it with the trimmed remark. Unlike the group screen, the range
 * applies to the whole amount and there is no packet count.
 */
package com.tencent.qcloud.tim.demo.redpacket.single

import android.content.Intent
import android.os.Bundle
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivitySingleRedPacketBinding
import com.tencent.qcloud.tim.demo.redpacket.parseAmountRange
import com.tencent.qcloud.tim.demo.redpacket.redEnvelopeConfig
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * Sends a red packet to one user. The chat starts it for result with the String extra "chatId"
 * (the receiver's user id); on success it finishes with RESULT_OK and the Long extra
 * "redPacketId".
 */
class SingleRedPacketActivity : BaseDatabindActivity<ActivitySingleRedPacketBinding, SingleRedPacketPresenter>() {

    /**
     * Empty when the intent has no "chatId".
     */
    private var receiver = ""
    private var amountRange: ClosedFloatingPointRange<Double>? = null
    private var rangeText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        mPresenter = SingleRedPacketPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int = R.layout.activity_single_red_packet

    override fun initView() {
        receiver = intent.getStringExtra("chatId").orEmpty()
        rangeText = redEnvelopeConfig(this)?.personalAmountRange
        // A null range turns off the range check in send and the suffix on the amount hint.
        amountRange = parseAmountRange(rangeText)
        mViewDataBinding.apply {
            titleSingleRedPacket.setTitle(getString(R.string.send_rp_single_title), ITitleBarLayout.Position.MIDDLE)
            titleSingleRedPacket.setOnLeftClickListener { finish() }
            if (amountRange != null) {
                etRedPacketAmount.hint = "${getString(R.string.send_rp_amount_hint)}($rangeText)"
            }
            btnSendRedPacket.setOnClickListener { send() }
        }
    }

    private fun send() {
        val amount = mViewDataBinding.etRedPacketAmount.text.toString().trim().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.send_rp_input_amount))
            return
        }
        amountRange?.let {
            // Both ends are inclusive: with a range from 0.01 to 200, an amount of 200 passes and
            // 200.01 is refused.
            if (amount !in it) {
                ToastUtil.toastShortMessage(getString(R.string.send_rp_amount_out_of_range, rangeText))
                return
            }
        }
        // A blank remark becomes null.
        val remark = mViewDataBinding.etRedPacketRemark.text.toString().trim().ifEmpty { null }
        mPresenter.sendSingleRedPacket(amount, receiver, remark) { id ->
            // A null id is a failure; the presenter has shown its toast.
            if (id != null) {
                setResult(RESULT_OK, Intent().putExtra("redPacketId", id))
                finish()
            }
        }
    }
}
