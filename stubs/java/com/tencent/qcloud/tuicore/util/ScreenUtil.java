// Stand-in for the chat UI kit's ScreenUtil: dp to px.
package com.tencent.qcloud.tuicore.util;

import android.content.res.Resources;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ScreenUtil {

    public static int getPxByDp(float dp) {
        Resources res = TUIConfig.getAppContext() != null ? TUIConfig.getAppContext().getResources() : Resources.getSystem();
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int getPxByDp(int dp) {
        return getPxByDp((float) dp);
    }
}
