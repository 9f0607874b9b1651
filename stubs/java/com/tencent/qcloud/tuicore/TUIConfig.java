// Stand-in for the chat UI kit's TUIConfig: holds the application context and the kit's
// download / cache directories (under the app's files dir, created on demand, each ending in "/").
package com.tencent.qcloud.tuicore;

import android.content.Context;

import java.io.File;

public class TUIConfig {
    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    private static String dir(String name) {
        File dir = new File(appContext.getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getRecordDownloadDir() {
        return dir("record/download");
    }

    public static String getImageDownloadDir() {
        return dir("image/download");
    }

    public static String getVideoDownloadDir() {
        return dir("video/download");
    }

    public static String getCacheDir() {
        return dir("cache");
    }
}
