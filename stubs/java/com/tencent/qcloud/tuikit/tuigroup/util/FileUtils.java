// Stand-in for the chat UI kit's group FileUtils: the MIME type of a file name, by its extension.
package com.tencent.qcloud.tuikit.tuigroup.util;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileUtils {
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "bmp", "image/bmp", "webp", "image/webp", "heic", "image/heic",
                "mp4", "video/mp4", "3gp", "video/3gpp", "mov", "video/quicktime", "avi", "video/x-msvideo",
                "mkv", "video/x-matroska", "webm", "video/webm",
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "amr", "audio/amr", "wav", "audio/x-wav",
                "txt", "text/plain", "pdf", "application/pdf", "doc", "application/msword",
                "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "xls", "application/vnd.ms-excel",
                "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "ppt", "application/vnd.ms-powerpoint",
                "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "zip", "application/zip", "apk", "application/vnd.android.package-archive"};
        for (int i = 0; i < pairs.length; i += 2) TYPES.put(pairs[i], pairs[i + 1]);
    }

    /** E.g. "a.MP4" -> "video/mp4"; an unknown or missing extension gives any type. */
    public static String getMIMEType(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot < 0) return "*/*";
        String ext = fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
        String type = TYPES.get(ext);
        if (type == null) type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
