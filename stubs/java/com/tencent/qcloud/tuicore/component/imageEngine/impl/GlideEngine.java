// Stand-in for the chat UI kit's GlideEngine: hands image loads on to Glide (user icons, rounded
// images without placeholder, clearing a view).
package com.tencent.qcloud.tuicore.component.imageEngine.impl;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tuicore.R;

public class GlideEngine {

    public static void loadUserIcon(ImageView imageView, String url) {
        loadUserIcon(imageView, url, 0);
    }

    public static void loadUserIcon(ImageView imageView, String url, int radius) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius))
                : new RequestOptions().centerCrop();
        Glide.with(imageView)
                .load(url)
                .apply(options)
                .placeholder(R.drawable.stub_user_icon)
                .error(R.drawable.stub_user_icon)
                .into(imageView);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadCornerImageWithoutPlaceHolder(ImageView imageView, String filePath, RequestListener listener, float radius) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = radius > 0
                ? new RequestOptions().transform(new CenterCrop(), new RoundedCorners((int) radius))
                : new RequestOptions().centerCrop();
        Glide.with(imageView)
                .load(filePath)
                .apply(options)
                .listener(listener)
                .into(imageView);
    }

    public static void clear(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView).clear(imageView);
    }
}
