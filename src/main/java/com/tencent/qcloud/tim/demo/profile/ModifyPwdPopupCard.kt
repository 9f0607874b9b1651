/*
 * A popup card that collects the old and new passwords and hands them to the caller. Each field is
 * trimmed and must not be empty. If one is empty, a short toast shows that field's hint and the
 * callback is not called. The callback also receives the card itself, since the card is not
 * dismissed here.
 */
package com.tencent.qcloud.tim.demo.profile

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.databinding.LayoutPopupCardModifyPwdBinding
import com.tencent.qcloud.tuicore.component.popupcard.BasePopupCard
import com.tencent.qcloud.tuicore.util.ToastUtil

class ModifyPwdPopupCard(
    activity: Activity,
    val callback: Function3<String?, String?, BasePopupCard, Unit>
) : BasePopupCard(activity) {

    override fun initLayoutId(): Int = R.layout.layout_popup_card_modify_pwd

    override fun onViewInit(popupView: View) {
        // The layout from initLayoutId must be a data-binding layout; otherwise bind returns null
        // and the !! throws.
        val binding = DataBindingUtil.bind<LayoutPopupCardModifyPwdBinding>(popupView)!!
        binding.popupCardPositiveBtn.setOnClickListener(View.OnClickListener {
            val oldPwd = binding.popupEditOldPwd.text.toString().trim()
            // After trim, input made only of whitespace counts as empty.
            if (oldPwd.isEmpty()) {
                ToastUtil.toastShortMessage(popupView.context.getString(R.string.old_pwd_hint))
                return@OnClickListener
            }
            val newPwd = binding.popupEditNewPwd.text.toString().trim()
            if (newPwd.isEmpty()) {
                ToastUtil.toastShortMessage(popupView.context.getString(R.string.new_pwd_hint))
                return@OnClickListener
            }
            // The arguments are passed in order: old password, new password, then this card.
            callback.invoke(oldPwd, newPwd,this)
        })
    }
}
