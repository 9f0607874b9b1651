// Stand-in for the chat UI kit's CameraActivity (a device): "takes" a picture by writing a
// solid-colour JPEG into the cache dir, hands its path to the static mCallBack and closes.
package com.tencent.qcloud.tuikit.tuichat.component.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {
    public static IUIKitCallback mCallBack;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x42, 0x85, 0xF4));
        File dir = new File(getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        IUIKitCallback callback = mCallBack;
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            if (callback != null) callback.onSuccess(file.getAbsolutePath());
        } catch (IOException e) {
            if (callback != null) callback.onError("CameraActivity", -1, e.toString());
        }
        finish();
    }
}
