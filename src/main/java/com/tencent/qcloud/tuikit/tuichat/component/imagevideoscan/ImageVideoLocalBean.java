/*
 * Immutable holder of a preview item's local paths: both are set once in the constructor. Being
 * Serializable, it can be put into an Intent or Bundle as a whole.
 */
package com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan;

import java.io.Serializable;

/**
 * 本地预览的一项：图片路径，视频消息时另有视频路径
 */
public class ImageVideoLocalBean implements Serializable {
    private final String imagePath;
    private final String videoPath;

    public ImageVideoLocalBean(String imagePath, String videoPath) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
