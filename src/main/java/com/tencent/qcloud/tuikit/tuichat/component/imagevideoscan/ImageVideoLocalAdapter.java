/*
 * Feeds a RecyclerView of local media, one full-size page per ImageVideoLocalBean. Each page is a
 * FrameLayout holding both an ImageView and a VideoView. Binding shows the one that fits: an empty
 * video path means an image loaded with Glide, and otherwise the video path is set and playback
 * starts at once. destroyView lets the host stop the video of a given position, and a tap on any
 * page calls the single OnItemClickListener.
 */
package com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片或视频的预览页：每项一页，图片显示图片，视频播放视频
 */
public class ImageVideoLocalAdapter extends RecyclerView.Adapter<ImageVideoLocalAdapter.ViewHolder> {
    private final List<ImageVideoLocalBean> dataSource = new ArrayList<>();
    /**
     * May stay null; taps are then ignored.
     */
    private ImageVideoLocalActivity.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(ImageVideoLocalActivity.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setDataSource(List<ImageVideoLocalBean> list) {
        // Copies the caller's list, so its later changes are not seen until the next call. A null
        // list shows no pages, and notifyDataSetChanged rebinds every page.
        dataSource.clear();
        if (list != null) {
            dataSource.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Stops the video of the page at position, if that page is bound and plays one.
     */
    public void destroyView(RecyclerView recyclerView, int position) {
        if (recyclerView == null) {
            return;
        }
        // Returns null for a position that is not laid out, which the instanceof check below
        // skips.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        // Image pages get stopPlayback too, since every holder has a VideoView.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).videoView.stopPlayback();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout page = new FrameLayout(parent.getContext());
        // Width and height match the parent, so each item fills the whole list.
        page.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(imageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        VideoView videoView = new VideoView(parent.getContext());
        page.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return new ViewHolder(page, imageView, videoView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ImageVideoLocalBean bean = dataSource.get(position);
        // A new listener is set on each bind, and it reads the field when tapped, so a listener
        // set later is still used.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClickItem();
            }
        });
        if (TextUtils.isEmpty(bean.getVideoPath())) {
            // A recycled holder may still play the video of its previous item, so playback stops
            // before the image is shown.
            holder.videoView.stopPlayback();
            holder.videoView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView).load(bean.getImagePath()).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            // Playback starts when the page is bound, not when it becomes visible. It stops again
            // only through destroyView or when the holder is rebound to an image.
            holder.videoView.setVideoPath(bean.getVideoPath());
            holder.videoView.start();
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final VideoView videoView;

        ViewHolder(View itemView, ImageView imageView, VideoView videoView) {
            super(itemView);
            this.imageView = imageView;
            this.videoView = videoView;
        }
    }
}
