/*
 * Checks the group red packet form against limits from redEnvelopeConfig and then hands it to
 * GroupRedPacketPresenter. initView reads the group id, the average-amount range and the packet
 * cap, and adds both limits to the input hints. On each tap, send checks the amount, then the
 * count, then the cap, then the average per packet, and stops at the first failure with a toast.
 * The parsed range is kept next to its source text, so the hint and the out-of-range toast show
 * the configured text while the check uses the parsed numbers.
 */
package com.tencent.qcloud.tim.demo.redpacket.group

import android.content.Intent
import android.os.Bundle
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityGroupRedPacketBinding
import com.tencent.qcloud.tim.demo.redpacket.parseAmountRange
import com.tencent.qcloud.tim.demo.redpacket.redEnvelopeConfig
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * Sends a red packet to a group, its amount split over a number of packets. The chat starts it
 * for result with the String extra "groupId"; on success it finishes with RESULT_OK and the Long
 * extra "redPacketId".
 */
class GroupRedPacketActivity : BaseDatabindActivity<ActivityGroupRedPacketBinding, GroupRedPacketPresenter>() {

    /**
     * Empty when the intent has no "groupId"; it is still passed to the presenter as is.
     */
    private var groupId = ""
    // Range of the average amount per packet
    private var averageRange: ClosedFloatingPointRange<Double>? = null
    private var rangeText: String? = null
    /**
     * Null when there is no config; then any positive count passes the cap check in send.
     */
    private var maxNum: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the presenter already exists while the base class's
        // onCreate runs.
        mPresenter = GroupRedPacketPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int = R.layout.activity_group_red_packet

    override fun initView() {
        groupId = intent.getStringExtra("groupId").orEmpty()
        val config = redEnvelopeConfig(this)
        rangeText = config?.groupAverageAmountRange
        // A null result turns off both the average check in send and the range suffix on the
        // amount hint.
        averageRange = parseAmountRange(rangeText)
        maxNum = config?.groupMaxNum
        mViewDataBinding.apply {
            titleGroupRedPacket.setTitle(getString(R.string.send_rp_group_title), ITitleBarLayout.Position.MIDDLE)
            titleGroupRedPacket.setOnLeftClickListener { finish() }
            if (averageRange != null) {
                etRedPacketAmount.hint = "${getString(R.string.send_rp_amount_hint)}($rangeText)"
            }
            maxNum?.let { etRedPacketNum.hint = "${getString(R.string.send_rp_num_hint)}(1-$it)" }
            btnSendRedPacket.setOnClickListener { send() }
        }
    }

    private fun send() {
        // Blank or non-numeric input parses to null and gets the same toast as a zero or negative
        // amount.
        val amount = mViewDataBinding.etRedPacketAmount.text.toString().trim().toDoubleOrNull()
        if (amount == null || amount <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.send_rp_input_amount))
            return
        }
        val num = mViewDataBinding.etRedPacketNum.text.toString().trim().toIntOrNull()
        if (num == null || num <= 0) {
            ToastUtil.toastShortMessage(getString(R.string.send_rp_input_num))
            return
        }
        maxNum?.let {
            if (num > it) {
                ToastUtil.toastShortMessage(getString(R.string.send_rp_num_over, it))
                return
            }
        }
        averageRange?.let {
            // The average is checked, not the total: 10.0 over 4 packets gives 2.5, which must lie
            // in the closed range, ends included.
            if (amount / num !in it) {
                ToastUtil.toastShortMessage(getString(R.string.send_rp_average_out_of_range, rangeText))
                return
            }
        }
        // A blank remark is sent as null rather than as an empty string.
        val remark = mViewDataBinding.etRedPacketRemark.text.toString().trim().ifEmpty { null }
        mPresenter.sendGroupRedPacket(amount, groupId, num, remark) { id ->
            // A null id is a failure; the presenter has shown its toast.
            if (id != null) {
                setResult(RESULT_OK, Intent().putExtra("redPacketId", id))
                finish()
            }
        }
    }
}
