// Stand-in for the chat UI kit's TUICore: opens screens by name. The two chat screen names open
// ChatStandInActivity (a plain screen that shows the chat it was given).
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TUICore {
    private static final String TAG = "TUICore";
    private static final Map<String, Class<? extends Activity>> activities = new HashMap<>();

    static {
        activities.put("TUIC2CChatActivity", ChatStandInActivity.class);
        activities.put("TUIGroupChatActivity", ChatStandInActivity.class);
    }

    public static void registerActivity(String name, Class<? extends Activity> activityClass) {
        activities.put(name, activityClass);
    }

    public static void startActivity(String name, Bundle param) {
        Class<? extends Activity> activityClass = activities.get(name);
        Context context = TUIConfig.getAppContext();
        if (activityClass == null || context == null) {
            Log.e(TAG, "startActivity: no activity for " + name);
            return;
        }
        Intent intent = new Intent(context, activityClass);
        if (param != null) {
            intent.putExtras(param);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
