package com.tencent.qcloud.tim.demo.utils

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup

object ViewUtils {
    /**
     * Pushes the view down by the status bar height, for screens drawn under the status bar.
     */
    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    @JvmStatic
    fun setMarginStatusBar(view: View) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        val resources = view.context.resources
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resId > 0) resources.getDimensionPixelSize(resId) else 0
        params.topMargin += statusBarHeight
        view.layoutParams = params
    }
}
