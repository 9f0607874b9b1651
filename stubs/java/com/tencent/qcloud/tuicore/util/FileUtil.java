// Stand-in for the chat UI kit's FileUtil: file sizes and names, extensions, a local file path
// for any Uri (content: and android.resource: are copied into the kit's cache dir), deletion.
package com.tencent.qcloud.tuicore.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qcloud.tuicore.TUIConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.List;

public class FileUtil {
    private static final String TAG = "FileUtil";

    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Display name of a content: Uri, else the Uri's last path segment.
     */
    public static String getFileName(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                Log.w(TAG, "getFileName: " + e);
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Text after the last '.' of the name (query and fragment removed); "" when there is none.
     */
    public static String getFileExtensionFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int cut = url.indexOf('#');
        if (cut >= 0) url = url.substring(0, cut);
        cut = url.indexOf('?');
        if (cut >= 0) url = url.substring(0, cut);
        String name = url.substring(url.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * A file path for the Uri: file: and plain paths as they are; content: copied into the cache
     * dir; android.resource: the resource drawn into a PNG in the cache dir. "" when it fails.
     */
    public static String getPathFromUri(Uri uri) {
        if (uri == null) {
            return "";
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        Context context = TUIConfig.getAppContext();
        try {
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                return resourceToFile(context, uri);
            }
            String name = getFileName(context, uri);
            File out = new File(TUIConfig.getCacheDir(), System.currentTimeMillis() + "_" + (TextUtils.isEmpty(name) ? "file" : new File(name).getName()));
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "getPathFromUri " + uri + ": " + e);
            return "";
        }
    }

    private static String resourceToFile(Context context, Uri uri) throws Exception {
        // android.resource://<package>/<type>/<name> or android.resource://<package>/<id>
        List<String> segments = uri.getPathSegments();
        Resources res = context.getResources();
        int id = segments.size() == 1
                ? Integer.parseInt(segments.get(0))
                : res.getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
        if (id == 0) {
            throw new Resources.NotFoundException(uri.toString());
        }
        Drawable drawable = res.getDrawable(id, context.getTheme());
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 240;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 240;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        File out = new File(TUIConfig.getCacheDir(), System.currentTimeMillis() + "_" + res.getResourceEntryName(id) + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out.getAbsolutePath();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
