// Stand-in for the chat UI kit's ImageUtil: local path of a downloaded image of a given kind.
package com.tencent.qcloud.tuicore.util;

import com.tencent.qcloud.tuicore.TUIConfig;

public class ImageUtil {

    /**
     * The image download dir plus "<uuid>_<type>".
     */
    public static String generateImagePath(String uuid, int type) {
        return TUIConfig.getImageDownloadDir() + uuid + "_" + type;
    }
}
