/*
 * Collects a server id, asks the presenter for a server list, and then sends the user to login or
 * to the main screen. The public methods getServerError, handleData and onSpeedTestSuccess report
 * request outcomes back into the screen, and handleData either logs in with stored credentials or
 * opens the login screen. Both navigation exits check the presenter's isCancel flag, so a
 * cancelled request does not still navigate. The privacy tip gets two clickable spans that open
 * web pages.
 */
package com.tencent.qcloud.tim.demo.chooseServer

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.welraro.imhttp.utils.SpUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.qcloud.tim.demo.DemoApplication
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.bean.UserInfo
import com.tencent.qcloud.tim.demo.databinding.ActivityChooseServerBinding
import com.tencent.qcloud.tim.demo.login.LoginForDevActivity
import com.tencent.qcloud.tim.demo.main.MainActivity
import com.tencent.qcloud.tim.demo.thirdpush.OfflineMessageDispatcher
import com.tencent.qcloud.tim.demo.utils.DemoLog
import com.tencent.qcloud.tim.demo.utils.TUIUtils
import com.tencent.qcloud.tim.demo.webview.WebViewActivity
import com.tencent.qcloud.tuicore.util.ToastUtil

class ChooseServerActivity : BaseDatabindActivity<ActivityChooseServerBinding, ChooseServerPresenter>() {

    companion object {
        private const val TAG = "ChooseServerActivity"
    }
    private var mUserInfo: UserInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the presenter already exists while the base class sets up
        // the screen.
        mPresenter = ChooseServerPresenter()
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_choose_server
    }

    override fun statusBarColor(): Int {
        return R.color.demo_title_bar_bg
    }

    override fun initView() {
        mViewDataBinding.apply {
            btnJoinChat.setOnClickListener {
                // Trimming first means an id made only of spaces is rejected as empty.
                val id = etServerId.text.trim().toString()
                if (id.isEmpty()) {
                    ToastUtil.toastShortMessage(getString(R.string.server_id_empty))
                    return@setOnClickListener
                }

                mPresenter.getServerList(id)
            }
            btnReject.setOnClickListener {
                finish()
            }

            // Prefills the last saved id, with the cursor placed at its end.
            val cachedServerId = SpUtil.getInstance(this@ChooseServerActivity).get("server_id", "")
            if (cachedServerId.length > 0) {
                etServerId.setText(cachedServerId)
                etServerId.setSelection(cachedServerId.length)
            }

            val tips = getString(R.string.tips_choose_server_privacy)
            val spannableString = SpannableString(tips)
            // The span covers the text inside the first bracket pair, and the next line does the
            // same for the last pair; for "a《T》b《P》" the spans are [2,3) for T and [6,7) for P. If
            // a closing bracket is missing, its index is -1 and applyClickableSpan skips that
            // span.
            applyClickableSpan(spannableString, tips.indexOfFirst { it == '《' } + 1, tips.indexOfFirst { it == '》' }, "https://app.example/terms.html")
            applyClickableSpan(spannableString, tips.indexOfLast { it == '《' } + 1, tips.indexOfLast { it == '》' }, "https://app.example/privacy.html")
            tvTips.text = spannableString
            tvTips.movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight stops the tapped link from flashing a background colour.
            tvTips.highlightColor = Color.TRANSPARENT
        }
    }

    private fun getSysConfig() {
        mPresenter?.getSysConfig()
    }

    fun getServerError() {
        ToastUtil.toastShortMessage(getString(R.string.server_request_error))
        dismissLoading()
    }

    /**
     * Dismissing the loading dialog also cancels the pending URL list request.
     */
    override fun onLoadingCancel() {
        mPresenter?.cancelGetUrlList()
    }

    fun handleData() {
        dismissLoading()

        mUserInfo = UserInfo.getInstance()
        mUserInfo?.run {
            if (isAutoLogin) {
                // The stored app id defaults to 0 and initialises the application before the
                // automatic login.
                val sdkAppId = SpUtil.getInstance(this@ChooseServerActivity).get("sdkAPPId ", 0)
                DemoApplication.instance().init(sdkAppId)
                login()
                return
            }
        }
        startLogin()
    }

    fun changeLanguage(locale: String?) {
        if (locale == null) return
        // "zh-CN" becomes ["zh", "CN"] and calls the two-argument setLanguage, while "en" uses the
        // single-argument form. Trailing empty parts are dropped, so "en-" is treated like "en".
        val parts = locale.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (parts.size > 1) {
            setLanguage(parts[0], parts[1])
        } else {
            setLanguage(parts[0])
        }
    }

    private fun login() {
        // Errors switch to the UI thread to show the toast and reopen the login screen, while the
        // log line runs on the callback's own thread.
        TUIUtils.login(mUserInfo!!.userId, mUserInfo!!.userSig, object : V2TIMCallback {
            override fun onError(code: Int, desc: String?) {
                runOnUiThread {
                    ToastUtil.toastLongMessage(getString(R.string.failed_login_tip) + ", errCode = " + code + ", errInfo = " + desc)
                    startLogin()
                }
                DemoLog.i(
                        TAG,
                        "imLogin errorCode = $code, errorInfo = $desc"
                )
            }

            override fun onSuccess() {
                startMain()
            }
        })
    }

    internal fun startLogin() {
        // A cancelled request leaves this screen open instead of navigating.
        if (mPresenter?.isCancel == true) {
            return
        }
        startActivity(Intent(this, LoginForDevActivity::class.java))
        finish()
    }

    private fun startMain() {
        if (mPresenter?.isCancel == true) {
            return
        }
        DemoLog.i(TAG, "MainActivity")
        // 如果当前被推送拉起, 则直接跳转到指定的聊天界面
        val pushBean = OfflineMessageDispatcher.parseOfflineMessage(intent)
        // When a push notification launched the app, it redirects to the target chat, sets up push
        // and binds the user id, then finishes without opening MainActivity.
        if (pushBean != null) {
            DemoLog.i(
                    TAG,
                    "startMain offlinePush bean is $pushBean"
            )
            OfflineMessageDispatcher.redirect(pushBean)
            DemoApplication.instance().initPush()
            DemoApplication.instance().bindUserID(UserInfo.getInstance().userId)
            finish()
            return
        }
        val intent = Intent(this, MainActivity::class.java)
        // Forwards the launching intent's extras to MainActivity.
        intent.putExtras(getIntent())
        startActivity(intent)
        finish()
    }

    /**
     * After the speed test, both the system config and the sensitive words are requested.
     */
    fun onSpeedTestSuccess() {
        getSysConfig()
        mPresenter.getSensitiveWords()
    }

    private fun applyClickableSpan(spannable: SpannableString, start: Int, end: Int, url: String) {
        // -1 means a bracket was not found, so no span is added.
        if (start == -1 || end == -1) return
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.startWebViewActivity(this@ChooseServerActivity, url)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link is drawn in the blue font colour without an underline.
                ds.color = ContextCompat.getColor(this@ChooseServerActivity, R.color.font_blue)
                ds.isUnderlineText = false
            }
        }
        // With the exclusive flags, text typed at either edge of the span is not added to the
        // link.
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
