/*
 * Boots the app as a launcher would under Robolectric, after starting the backend on a fixed port,
 * then dumps the first screen as text and as a PNG. The launcher activity class is read from the
 * package manager instead of being named, so it follows whatever the manifest declares. Native
 * graphics mode and the fixed qualifiers make the drawn bitmap match a 360x640dp xhdpi screen.
 */
package com.tencent.qcloud.tim.demo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.welraro.server.BackendServer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start command (see README): starts the backend stand-in, launches the manifest's launcher
 * activity under Robolectric, prints the screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    // Started before the activity, so requests made during its setup find a server.
    BackendServer.start(18091);
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Class<? extends Activity> cls =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
    // Runs queued main-looper tasks so posted UI work is finished before texts are read and the
    // screen is drawn.
    shadowOf(Looper.getMainLooper()).idle();
    View root = activity.getWindow().getDecorView();
    System.out.println("=== " + cls.getName() + " (application " + app.getClass().getName() + ") ===");
    printTexts(root);
    // The decor view is laid out by setup, so its size gives the bitmap's dimensions; a zero width
    // or height would make createBitmap throw.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The buildDir system property chooses the output folder, defaulting to target.
    File png = new File(System.getProperty("buildDir", "target"), "start-screen.png");
    // Creates the folder if needed so the stream can open the file.
    png.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png.getAbsolutePath());
  }

  private static void printTexts(View view) {
    // isShown is false when the view or any ancestor is hidden, so hidden subtrees are skipped
    // entirely.
    if (!view.isShown()) return;
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      String text = tv.getText().toString();
      // An empty EditText prints its hint in brackets so input fields still show up in the dump.
      if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) text = "[" + tv.getHint() + "]";
      if (!text.isEmpty()) System.out.println(text);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
    }
  }
}
