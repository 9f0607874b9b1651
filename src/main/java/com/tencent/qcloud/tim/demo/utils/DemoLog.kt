/*
 * Forwards info and error lines to android.util.Log under the given tag.
 */
package com.tencent.qcloud.tim.demo.utils

import android.util.Log

object DemoLog {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
