// Stand-in for the chat UI kit's TUIGroupLog: log lines of the group module.
package com.tencent.qcloud.tuikit.tuigroup.util;

import android.util.Log;

public class TUIGroupLog {
    public static void i(String tag, String msg) {
        Log.i("TUIGroup-" + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("TUIGroup-" + tag, msg);
    }
}
