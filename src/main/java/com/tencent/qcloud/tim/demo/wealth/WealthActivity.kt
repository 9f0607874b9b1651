/*
 * Shows the user's wallet: balance, withdraw-name and fund-password settings, and entries to the
 * bank card, recharge, withdraw and bill screens. The presenter loads user info, which comes back
 * through onGetUserInfo and is cached in userInfo. The name and password popups read that cache to
 * pick their mode and pass MD5-hashed passwords to the presenter. Withdraw opens through a result
 * contract, and a true result makes the presenter reload user info.
 */
package com.tencent.qcloud.tim.demo.wealth

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.welraro.imhttp.http.request.UserInfo
import com.welraro.imhttp.utils.launchActivity
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityWealthBinding
import com.tencent.qcloud.tim.demo.utils.MD5
import com.tencent.qcloud.tim.demo.wealth.bill.BillActivity
import com.tencent.qcloud.tim.demo.wealth.card.BankCardActivity
import com.tencent.qcloud.tim.demo.wealth.popup.BindNamePopupCard
import com.tencent.qcloud.tim.demo.wealth.popup.FundPasswordPopupCard
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeActivity
import com.tencent.qcloud.tim.demo.wealth.recharge.RechargeListActivity
import com.tencent.qcloud.tim.demo.wealth.withdraw.WithdrawContract
import com.tencent.qcloud.tim.demo.wealth.withdraw.WithdrawListActivity
import com.tencent.qcloud.tuicore.component.TitleBarLayout
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuicore.component.popupcard.BasePopupCard

class WealthActivity : BaseDatabindActivity<ActivityWealthBinding, WealthPresenter>() {
    private var userInfo: UserInfo? = null
    private lateinit var toWithdrawLauncher: ActivityResultLauncher<Any?>

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate so it is already set during any setup
        // the base class runs; user info is requested only after that.
        mPresenter = WealthPresenter()
        super.onCreate(savedInstanceState)
        mPresenter.getUserInfo()
    }

    override fun initView() {
        // AndroidX requires registerForActivityResult before the activity is started, so it
        // happens here during view setup. A true result from the withdraw screen reloads user info
        // with the false flag.
        toWithdrawLauncher = registerForActivityResult(WithdrawContract()) {
            if (it)
                mPresenter.getUserInfo(false)
        }
        val titleBar: TitleBarLayout = mViewDataBinding.wealthTitle
        titleBar.rightGroup.visibility = View.INVISIBLE
        titleBar.setTitle(getString(R.string.my_wealth), ITitleBarLayout.Position.MIDDLE)
        titleBar.setOnLeftClickListener {
            finish()
        }
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.demo_title_bar_bg))

        mViewDataBinding.wealthFundPassword.setOnClickListener {
            setFundPwd(it)
        }
        mViewDataBinding.wealthBindName.setOnClickListener {
            bindName(it)
        }

        mViewDataBinding.bankCard.setOnClickListener {
            val bundle = Bundle()
            // If user info has not loaded yet, this puts a null name in the bundle.
            bundle.putString("WITHDRAW_NAME", userInfo?.withdrawName)
            launchActivity(this, BankCardActivity::class.java, bundle)
        }
        // These four rows are hidden here, though their click listeners below are still set.
        mViewDataBinding.wealthRecharge.visibility = View.GONE
        mViewDataBinding.wealthRechargeBill.visibility = View.GONE
        mViewDataBinding.wealthWithdraw.visibility = View.GONE
        mViewDataBinding.wealthWithdrawBill.visibility = View.GONE

        mViewDataBinding.wealthRecharge.setOnClickListener {
            launchActivity(this, RechargeActivity::class.java)
        }

        mViewDataBinding.wealthRechargeBill.setOnClickListener {
            launchActivity(this, RechargeListActivity::class.java)
        }
        mViewDataBinding.wealthWithdraw.setOnClickListener {
            toWithdrawLauncher.launch(null)
        }
        mViewDataBinding.wealthWithdrawBill.setOnClickListener {
            launchActivity(this, WithdrawListActivity::class.java)
        }
        mViewDataBinding.wealthBill.setOnClickListener {
            launchActivity(this, BillActivity::class.java)
        }
    }

    // The withdraw name can only be bound once; the popup is shown only while it is unset.
    private fun bindName(view: View) {
        // True when the name is null or empty, which includes the case where user info has not
        // loaded yet; the same flag is passed on to bindWithdrawInfo.
        val bindState = userInfo?.withdrawName.isNullOrEmpty()
        if (bindState) {
            val card = BindNamePopupCard(this, {
                name: String, pwd: String, basePopupCard: BasePopupCard ->
                val fundPwd = MD5.getMd5Pwd(pwd)
                mPresenter?.bindWithdrawInfo(name, fundPwd, bindState) {
                    if (it)
                        // The popup closes only on success; on failure it stays open so the user
                        // can retry.
                        basePopupCard.dismiss()
                }
            })
            card.setBtnText(userInfo?.withdrawName)
            card.show(view, Gravity.BOTTOM)
        }
    }

    private fun setFundPwd(view: View) {
        // Only an explicit true counts as bound; null user info or a null flag opens the popup in
        // bind mode.
        val modify = userInfo?.fundPwdBound == true
        val card = FundPasswordPopupCard(this, {
            oldPwd: String, newPwd: String, basePopupCard: BasePopupCard ->

            val oldFundPwd = MD5.getMd5Pwd(oldPwd)
            val newFundPwd = MD5.getMd5Pwd(newPwd)
            if (modify) {
                mPresenter?.modifyFundPwd(newFundPwd, oldFundPwd) {
                    if (it)
                        basePopupCard.dismiss()
                }
            } else {
                mPresenter?.bindFundPwd(oldFundPwd) {
                    if (it)
                        basePopupCard.dismiss()
                }
            }
        })
        card.setModify(modify)
        card.show(view, Gravity.BOTTOM)
    }

    fun onGetUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        // A missing user or balance shows as "¥0.0"; a balance of 12.5 shows as "¥12.5".
        mViewDataBinding.wealthBalance.text = "\u00A5${userInfo?.balance ?: 0.0}"
        val bindName = mViewDataBinding.wealthBindName
        bindName.setContent(userInfo?.withdrawName)
        // The row stays navigable only while no name is bound, matching the check in bindName.
        bindName.setCanNav(userInfo?.withdrawName.isNullOrEmpty())
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_wealth
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }
}
