// Stand-in for the uCrop library's crop screen: without user interaction it centre-crops the
// source image to the requested aspect ratio, scales it down within the maximum size, writes the
// destination (PNG for a .png name, else JPEG) and returns RESULT_OK with UCrop.EXTRA_OUTPUT_URI.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final String TAG = "UCropActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri destination = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = open(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                throw new IllegalArgumentException("cannot decode " + source);
            }
            bitmap = crop(bitmap, intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0));
            bitmap = scale(bitmap, intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));
            String path = destination.getPath() == null ? "" : destination.getPath().toLowerCase();
            Bitmap.CompressFormat format = path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            try (OutputStream out = ContentResolver.SCHEME_FILE.equals(destination.getScheme())
                    ? new FileOutputStream(new File(destination.getPath()))
                    : getContentResolver().openOutputStream(destination)) {
                bitmap.compress(format, 90, out);
            }
            // uCrop's result intent also carries the crop aspect ratio, the output width and
            // height and the offsets; this stub carries only the output Uri.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        } catch (Exception e) {
            Log.e(TAG, "crop failed: " + e);
            // uCrop reports a failed crop as RESULT_ERROR with the throwable under EXTRA_ERROR;
            // this stub gives RESULT_CANCELED and no error.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private InputStream open(Uri uri) throws Exception {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    /**
     * The largest centred region with ratio x:y; no ratio keeps the whole image.
     */
    private static Bitmap crop(Bitmap src, float x, float y) {
        if (x <= 0 || y <= 0) {
            return src;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float ratio = x / y;
        int cropW = w;
        int cropH = h;
        if ((float) w / h > ratio) {
            cropW = Math.max(1, Math.round(h * ratio));
        } else {
            cropH = Math.max(1, Math.round(w / ratio));
        }
        return Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
    }

    /**
     * Scales down (keeping the ratio) so the image fits maxW x maxH; 0 means no limit.
     */
    private static Bitmap scale(Bitmap src, int maxW, int maxH) {
        float factor = 1f;
        if (maxW > 0 && src.getWidth() > maxW) {
            factor = Math.min(factor, (float) maxW / src.getWidth());
        }
        if (maxH > 0 && src.getHeight() > maxH) {
            factor = Math.min(factor, (float) maxH / src.getHeight());
        }
        if (factor >= 1f) {
            return src;
        }
        int w = Math.max(1, Math.round(src.getWidth() * factor));
        int h = Math.max(1, Math.round(src.getHeight() * factor));
        return Bitmap.createScaledBitmap(src, w, h, true);
    }
}
