/*
 * Shows the details of one red packet: it reads the chat type, packet id, message and chat id from
 * the launching intent, then sets up the title bar, the message's avatar and the receiver list,
 * and finally asks the presenter for single or group packet data. Each presenter callback fills
 * the header texts and hands receiver rows to RedPacketDetailAdapter. For group packets it also
 * shows the logged-in user's own share.
 */
package com.tencent.qcloud.tim.demo.redpacket

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.welraro.imhttp.http.response.GroupRedPacketReceiveItem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityRedPacketDetailBinding
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.component.imageEngine.impl.GlideEngine

class RedPacketDetailActivity : BaseDatabindActivity<ActivityRedPacketDetailBinding, RedPacketDetailPresenter>() {

    // 1: single chat, 2: group chat
    private var chatType = 1
    private var chatId: String? = null
    /**
     * Defaults to 0 when the intent carries no id, and that value is still passed to the
     * presenter.
     */
    private var redPacketId = 0L
    /**
     * Only its faceUrl is used; when it is null, no avatar is loaded.
     */
    private var v2TIMMessage: V2TIMMessage? = null
    /**
     * Created in initView, so it must not be touched before initView runs.
     */
    lateinit var redPacketDetailAdapter: RedPacketDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the presenter already exists for whatever the base
        // creation path calls.
        mPresenter = RedPacketDetailPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        intent.apply {
            chatType = getIntExtra("chatType", 1)
            redPacketId = getLongExtra("redPacketId", 0L)
            // Read under the key "v2TimMesage" exactly as written, so whoever starts this activity
            // must put the message under that same key.
            v2TIMMessage = getSerializableExtra("v2TimMesage") as V2TIMMessage?
            chatId = getStringExtra("chatId")
        }

        mViewDataBinding.run {
            titleRedPacketDetail.setBackgroundColor(ContextCompat.getColor(this@RedPacketDetailActivity, R.color.transparent))
            titleRedPacketDetail.setLeftIcon(R.drawable.ic_back)
            titleRedPacketDetail.setOnLeftClickListener { finish() }
            v2TIMMessage?.let { GlideEngine.loadUserIcon(ivRedPacketDetailUser, it.faceUrl) }
            rvRedPacketDetail.layoutManager = LinearLayoutManager(this@RedPacketDetailActivity)
            redPacketDetailAdapter = RedPacketDetailAdapter()
            rvRedPacketDetail.adapter = redPacketDetailAdapter
        }

        // Runs after the adapter is created, because both presenter callbacks write into it.
        initData()
    }

    private fun initData() {
        mViewDataBinding.run {
            // Any chatType other than 1 or 2 requests nothing, which leaves the header and list
            // empty.
            if (chatType == 1) {
                mPresenter.getSingleRedPacket(redPacketId) { detailInfo ->
                    detailInfo?.run {
                        // When the callback delivers null, nothing is updated and the views keep
                        // their layout defaults.
                        tvRedPacketDetailUser.text = String.format(getString(R.string.receive_red_packet_title), this.username)
                        // A single packet always reports a count of 1, so an amount of 5.0 formats
                        // tip1 with 1 and 5.0.
                        tvRedPacketDetail.text = String.format(getString(R.string.red_packet_detail_tip1), 1, this.amount)
                        tvRedPacketDetailRemark.text = if (this.remark.isNullOrEmpty()) {
                            getString(R.string.red_packet_remark)
                        } else {
                            this.remark
                        }
                        // Status 2 lists the single receiver
                        if (this.status == 2) {
                            // The receiver's username is passed twice, so the row still has a name
                            // when the adapter's nameCard fallback applies.
                            redPacketDetailAdapter.setList(
                                listOf(
                                    GroupRedPacketReceiveItem(this.amount, this.receiveUserAvatar, this.id, this.receiveUserNickname, this.receiveUsername, this.receiveUsername)
                                )
                            )
                        }
                    }
                }
            } else if (chatType == 2) {
                mPresenter.getGroupRedPacket(redPacketId) { detailInfo, receiveList ->
                    detailInfo?.run {
                        tvRedPacketDetailUser.text = String.format(getString(R.string.receive_red_packet_title), this.username)
                        // For example, status 1 with 2 of 5 received and amount 10.0 formats tip2
                        // with 2, 5 and 10.0, while status 3 formats tip1 with 5 and 10.0.
                        tvRedPacketDetail.text =
                            when (this.status) {
                                // Statuses 1, 2 and 4 also show how many have been received
                                1, 2, 4 -> {
                                    String.format(getString(R.string.red_packet_detail_tip2), this.receivedNum, this.num, this.amount)
                                }
                                else -> {
                                    String.format(getString(R.string.red_packet_detail_tip1), this.num, this.amount)
                                }
                            }
                        tvRedPacketDetailRemark.text = if (this.remark.isNullOrEmpty()) {
                            getString(R.string.red_packet_remark)
                        } else {
                            this.remark
                        }

                    }
                    // This runs even if detailInfo is null. find returns the first receiver whose
                    // username equals the logged-in user, or null, which hides the own-amount
                    // group.
                    receiveList.find { it.receiveUsername == TUILogin.getLoginUser() }.run {
                        if (this != null) {
                            groupSelfReceiveAmount.visibility = View.VISIBLE
                            tvRedPacketSelfReceiveAmount.text = this.amount.toString()
                            tvRedPacketSelfReceiveAmountUnit.text = getString(R.string.red_packet_money_unit)
                        } else {
                            groupSelfReceiveAmount.visibility = View.GONE
                        }
                    }
                    // Replaces the whole list on each callback, including the current user's row.
                    redPacketDetailAdapter.setList(receiveList)
                }
            }
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_red_packet_detail
    }

    /**
     * Returns a color resource id, not a color value.
     */
    override fun statusBarColor(): Int {
        return R.color.red_packet_detail_title_bar_bg
    }


}
