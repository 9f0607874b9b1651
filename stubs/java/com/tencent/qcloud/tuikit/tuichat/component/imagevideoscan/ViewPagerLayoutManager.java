// Stand-in for the chat UI kit's ViewPagerLayoutManager: a linear layout manager that snaps one page at a time.
package com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) new PagerSnapHelper().attachToRecyclerView(view);
    }
}
