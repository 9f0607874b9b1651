/*
 * Shows one local image or video full screen in a horizontally paged list. The item comes from the
 * intent extra "image_video_local_data". Tapping it closes the page. On pause, the adapter is
 * asked to destroy the view at position 0, the only position this page fills.
 */
package com.tencent.qcloud.tuikit.tuichat.component.imagevideoscan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片或视频的全屏预览页面
 */
public class ImageVideoLocalActivity extends Activity {
    private static final String TAG = ImageVideoLocalActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private ImageVideoLocalAdapter mAdapter;
    /**
     * initData runs once from onCreate and adds at most one bean, so the list holds zero or one
     * item.
     */
    private final List<ImageVideoLocalBean> dataSource = new ArrayList<>();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.image_video_scan_layout);

        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler);
        ImageView downloadBtn = findViewById(R.id.download_button);
        // The layout's download button is hidden on this page.
        downloadBtn.setVisibility(View.GONE);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(
                ImageVideoLocalActivity.this,
                OrientationHelper.HORIZONTAL);

        mAdapter = new ImageVideoLocalAdapter();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // A tap on the item closes the activity.
        mAdapter.setOnItemClickListener(() -> finish());
    }

    public void initData() {
        // With no intent or no extra, the adapter gets no data and the pager stays empty.
        if (getIntent() == null) {
            return;
        }
        // The cast needs the extra to have been stored as a Serializable ImageVideoLocalBean under
        // this exact key; another type would throw ClassCastException.
        ImageVideoLocalBean videoBean = (ImageVideoLocalBean) getIntent().getSerializableExtra("image_video_local_data");
        if (videoBean == null) {
            return;
        }
        dataSource.add(videoBean);
        mAdapter.setDataSource(dataSource);
    }

    @Override
    protected void onPause() {
        TUIChatLog.i(TAG, "onPause");
        super.onPause();
        if (mAdapter != null) {
            // mAdapter is only null if onCreate did not finish initView. Position 0 is the single
            // page this activity shows.
            mAdapter.destroyView(mRecyclerView, 0);
        }
    }


    public interface OnItemClickListener {
        void onClickItem();
    }
}
