/*
 * Builds the profile page from its binding, shows the saved IM user id and wires each row to an
 * action. Password changes go through a popup and UserApi, and the wallet row opens
 * WealthActivity. Language, logout and account deletion go through ProfilePresenter.
 * onGetLanguageList and logoutIM are public, so results can come back into this fragment from
 * outside it. Logging out clears the token and the saved UserInfo and starts the login screen as a
 * new task.
 */
package com.tencent.qcloud.tim.demo.profile

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.demo.DemoApplication
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindFragment
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tim.demo.databinding.ProfileFragmentBinding
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity
import com.tencent.qcloud.tim.demo.utils.DemoLog
import com.tencent.qcloud.tim.demo.utils.LanguageUtils
import com.tencent.qcloud.tim.demo.utils.MD5
import com.tencent.qcloud.tim.demo.wealth.WealthActivity
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity
import com.tencent.qcloud.tuicore.component.dialog.TUIKitDialog
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.welraro.imhttp.http.BaseObserver
import com.welraro.imhttp.http.UserApi
import com.welraro.imhttp.http.request.LanguageBean
import com.welraro.imhttp.utils.Constants
import com.welraro.imhttp.utils.SpUtil
import java.util.Locale

/**
 * The user's page: change password, wallet, language, log out and delete account.
 */
class ProfileFragment : BaseDatabindFragment<ProfileFragmentBinding, ProfilePresenter>() {

    companion object {
        private const val TAG = "ProfileFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new presenter is created each time the view is built. The binding is set before
        // initView runs.
        mPresenter = ProfilePresenter()
        mViewDataBinding = DataBindingUtil.inflate(inflater, R.layout.profile_fragment, container, false)
        initView()
        mViewDataBinding.apply {
            // Shows the user id saved by the last IM login, or an empty text when none is saved.
            profileUserName.text = UserInfo.getInstance().userId
            profileModifyPwd.setOnClickListener { modifyPwd(it) }
            profileWallet.setOnClickListener { startActivity(Intent(requireContext(), WealthActivity::class.java)) }
            profileLanguage.setOnClickListener { mPresenter?.getLanguageList() }
            profileLogout.setOnClickListener { mPresenter?.logout() }
            profileDeleteAccount.setOnClickListener { confirmDeleteAccount() }
        }
        return mViewDataBinding.root
    }

    private fun modifyPwd(anchor: View) {
        // The popup hands back the old password, the new password and itself. It is dismissed only
        // on success, so the user can correct the input and retry after a failure.
        ModifyPwdPopupCard(requireActivity()) { oldPwd, newPwd, card ->
            // The server keeps passwords as MD5, as the login sends them.
            UserApi.instance.modifyPwd(MD5.getMd5Pwd(oldPwd), MD5.getMd5Pwd(newPwd), object : BaseObserver<Any>(baseModel) {
                override fun onApiRequestSuccess(response: Any?) {
                    ToastUtil.toastShortMessage(getString(R.string.modify_success))
                    card.dismiss()
                }

                override fun onApiRequestFailure(code: Int, msg: String?) {
                    // The server's message is shown unchanged.
                    ToastUtil.toastShortMessage(msg)
                }
            })
        }.show(anchor, Gravity.BOTTOM)
    }

    /**
     * Only the positive button calls deleteAccount. Cancel, or a touch outside the dialog, just
     * closes it.
     */
    private fun confirmDeleteAccount() {
        TUIKitDialog(requireContext()).builder()
            .setCancelable(true)
            .setCancelOutside(true)
            .setTitle(getString(R.string.profile_delete_account_tip))
            .setNegativeButton(getString(R.string.cancel)) { }
            .setPositiveButton(getString(R.string.profile_delete_account)) { mPresenter?.deleteAccount() }
            .show()
    }

    fun onGetLanguageList(list: List<LanguageBean>) {
        // A detached fragment has no context, so a list arriving late is ignored.
        val ctx = context ?: return
        val current = SpUtil.getInstance(ctx).get(Constants.CONFIG_LANGUAGE, Locale.getDefault().toString())
        LanguageUtils.toChangeLanguage(ctx, current, list) { language ->
            val activity = activity as? BaseLightActivity ?: return@toChangeLanguage
            // Two entries go to the two-argument setLanguage, and one entry goes to the
            // one-argument form. Nothing happens when the host activity is not a
            // BaseLightActivity.
            if (language.size > 1) {
                activity.setLanguage(language[0], language[1])
            } else {
                activity.setLanguage(language[0])
            }
        }
    }

    /**
     * Leaves IM, forgets the token and the saved login, and goes back to the login screen.
     */
    fun logoutIM() {
        // The IM logout runs asynchronously. The clearing and navigation below do not wait for it,
        // and an error is only logged.
        TUILogin.logout(object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String?) {
                DemoLog.i(TAG, "IM logout errorCode = $code, errorInfo = $desc")
            }
        })
        // The application context is used, so this works even when the fragment is no longer
        // attached.
        val app = DemoApplication.instance()
        SpUtil.getInstance(app).remove(Constants.TOKEN)
        // Clears the fields in memory and removes the saved copy, so the next launch has no login
        // to reuse.
        UserInfo.getInstance().clear()
        val intent = Intent(app, LoginForDevActivity::class.java)
        // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
        // removes MainActivity and every other screen from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }
}
