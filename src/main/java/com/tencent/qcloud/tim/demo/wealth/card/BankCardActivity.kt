/*
 * Shows the user's bank cards in a pull-to-refresh list, in one of two modes chosen by the
 * IS_CHOOSE extra. In choose mode, tapping a card returns it to the caller as the activity result.
 * Otherwise, tapping a card opens a popup that can delete it, and a title action opens a popup to
 * add a card. Each server call goes through BankCardPresenter with a callback, and a successful
 * add or delete dismisses the popup and reloads the whole list through getData.
 */
package com.tencent.qcloud.tim.demo.wealth.card

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.welraro.imhttp.http.request.BankBean
import com.welraro.imhttp.http.request.BankCardBean
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.databinding.ActivityBankCardBinding
import com.tencent.qcloud.tim.demo.wealth.popup.BindBankCardPopupCard
import com.tencent.qcloud.tuicore.component.activities.SelectionActivity
import com.tencent.qcloud.tuicore.component.dialog.TUIKitDialog
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout

class BankCardActivity : BaseDatabindActivity<ActivityBankCardBinding, BankCardPresenter>() {
    /**
     * Built in initView; getData touches it inside the presenter callback, so getData must not run
     * before the list is set up.
     */
    private lateinit var bankCardAdapter: BankCardAdapter;

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so it is already set when the base class's creation code
        // runs.
        mPresenter = BankCardPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bank_card
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }

    override fun initView() {
        // Defaults to false when the caller sends no extra, giving the manage mode.
        val isChoose = intent.getBooleanExtra(EXTRA_IS_CHOOSE, false)

        mViewDataBinding.titleBankCard.apply {
            setBackgroundColor(ContextCompat.getColor(this@BankCardActivity, R.color.demo_title_bar_bg))
            setTitle(
                this@BankCardActivity.getString(R.string.wealth_bank_card),
                ITitleBarLayout.Position.MIDDLE
            )
            setOnLeftClickListener { this@BankCardActivity.finish() }
            // Only manage mode gets the add action; choose mode keeps just the back button.
            if (!isChoose) {
                setTitle(this@BankCardActivity.getString(R.string.add), ITitleBarLayout.Position.RIGHT)
                rightIcon.visibility = View.GONE
                setOnRightClickListener {
                    addBankCard(it)
                }
            }
        }

        mViewDataBinding.srlBankCard.setOnRefreshListener {
            getData()
        }

        mViewDataBinding.rvBankCard.apply {
            layoutManager = LinearLayoutManager(this@BankCardActivity)
            bankCardAdapter = BankCardAdapter().apply {
                setOnItemClickListener { _, view, position ->
                    if (isChoose) {
                        Intent().apply {
                            // putExtra only accepts the bean because it is Parcelable or
                            // Serializable; the caller reads it back under RESULT_BANK_CARD.
                            putExtra(RESULT_BANK_CARD, getItem(position))
                        }.also {
                            setResult(Activity.RESULT_OK, it)
                            this@BankCardActivity.finish()
                        }
                    } else {
                        previewBankCard(view, getItem(position))
                    }
                }
            }
            adapter = bankCardAdapter
        }

        getData()
    }

    internal fun getData() {
        // Covers both pull-to-refresh and direct reloads; the callback clears it.
        mViewDataBinding.srlBankCard.isRefreshing = true
        mPresenter.getBankCardList { list ->
            mViewDataBinding.srlBankCard.isRefreshing = false
            // setList replaces the contents, so each reload overwrites rather than appends.
            bankCardAdapter.setList(list.toMutableList())
            // Set only when a load returns nothing, for example after the last card is deleted.
            if (list.isEmpty()) {
                bankCardAdapter.setEmptyView(R.layout.layout_empty_view)
            }
        }
    }

    /**
     * 添加银行卡
     */
    private fun addBankCard(view: View) {
        // 提现人姓名
        val name = intent.getStringExtra(EXTRA_WITHDRAW_NAME)
        // The first lambda fetches the bank list and opens the picker with the popup's current
        // bank preselected, then writes the pick back into the popup. The second submits the form,
        // and it reloads and closes the popup only on success, so a failed add leaves the form
        // open.
        BindBankCardPopupCard(this, { bank, card ->
            mPresenter.getBankList { list ->
                toSelectBank(list, bank) {
                    card.setBank(it)
                }
            }
        }, { param, card ->
            mPresenter.addBankCard(param) {
                if (it) {
                    getData()
                    card.dismiss()
                }
            }
        }).apply {
            setName(name)
        }.show(view, Gravity.BOTTOM)
    }

    /**
     * 预览银行卡
     */
    private fun previewBankCard(view: View, bankCardBean: BankCardBean) {
        BindBankCardPopupCard(this, onDelete = { popupCard ->
            TUIKitDialog(this).builder()
                .setTitle(getString(R.string.delete_bank_card))
                .setCancelOutside(true)
                .setCancelable(true)
                .setNegativeButton(this@BankCardActivity.getString(R.string.cancel)) {}
                .setPositiveButton(this@BankCardActivity.getString(R.string.zxing_button_ok)) {
                    // A card with no id is skipped, and the confirm button then does nothing.
                    bankCardBean.id?.let { id ->
                        mPresenter.deleteBankCard(id) {
                            if (it) {
                                popupCard.dismiss()
                                getData()
                            }
                        }
                    }
                }.show()
        }).apply {
            setBankCard(bankCardBean)
        }.show(view, Gravity.BOTTOM)
    }

    internal fun toSelectBank(bankList: List<BankBean>, bankBean: BankBean? = null, callback: (bank: BankBean) -> Unit) {
        val names = ArrayList(bankList.map { it.name })
        val bundle = Bundle()
        bundle.putString("title", getString(R.string.title_select_bank))
        bundle.putStringArrayList("list", names)
        // Banks [A, B, C] with bankBean B give 1, and null gives 0. indexOf uses BankBean equality
        // and yields -1 when the bank is absent.
        bundle.putInt("default_select_item_index", if (bankBean == null) 0 else bankList.indexOf(bankBean))
        SelectionActivity.startListSelection(this, bundle) { position ->
            if (position is Int) {
                callback.invoke(bankList[position])
            }
        }
    }

    companion object {
        const val RESULT_BANK_CARD = "BANK_CARD"
        const val EXTRA_IS_CHOOSE = "IS_CHOOSE"
        const val EXTRA_WITHDRAW_NAME = "WITHDRAW_NAME"
    }
}
