/*
 * Hosts one web page in a WebView with JavaScript and DOM storage on. startWebViewActivity passes
 * only the url, so the title bar starts empty and then takes the page's title from
 * onReceivedTitle. A non-empty "title" extra stays in place instead. Back first steps through the
 * WebView's history, and only then leaves the screen.
 */
package com.tencent.qcloud.tim.demo.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.tencent.qcloud.tim.demo.R
import com.tencent.qcloud.tim.demo.base.BaseDatabindActivity
import com.tencent.qcloud.tim.demo.base.BasePresenter
import com.tencent.qcloud.tim.demo.databinding.ActivityWebviewBinding
import com.tencent.qcloud.tuicore.component.interfaces.ITitleBarLayout

/**
 * Shows one web page (extra "url") under a title bar (extra "title", else the page's own title).
 */
class WebViewActivity : BaseDatabindActivity<ActivityWebviewBinding, BasePresenter<Any>>() {

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        @JvmStatic
        fun startWebViewActivity(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            // Starting an activity from a context that is not an Activity, such as the
            // application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_webview

    override fun statusBarColor(): Int = R.color.demo_title_bar_bg

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        val title = intent.getStringExtra(EXTRA_TITLE)
        // With no title extra, the bar shows an empty title until the page reports one.
        mViewDataBinding.webTitle.setTitle(title ?: "", ITitleBarLayout.Position.MIDDLE)
        mViewDataBinding.webTitle.setOnLeftClickListener { finish() }
        mViewDataBinding.webView.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, pageTitle: String?) {
                    // An empty extra title counts as none, so the page's title replaces it on each
                    // title the page reports.
                    if (title.isNullOrEmpty() && pageTitle != null) {
                        mViewDataBinding.webTitle.setTitle(pageTitle, ITitleBarLayout.Position.MIDDLE)
                    }
                }
            }
            // A missing url loads an empty string.
            loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        }
    }

    override fun onBackPressed() {
        // Goes back one page while the WebView has history; only with none left does back close
        // the screen.
        if (mViewDataBinding.webView.canGoBack()) {
            mViewDataBinding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
