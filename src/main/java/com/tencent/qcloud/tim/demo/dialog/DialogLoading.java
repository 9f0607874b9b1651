/*
 * Loading dialog with a fixed theme and layout that touches outside it do not close, and that can
 * be shown after a one-second delay on the main thread; dismiss cancels any pending delayed show.
 */
package com.tencent.qcloud.tim.demo.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tim.demo.R;

public class DialogLoading extends DialogBase {

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };

    public DialogLoading(Context context) {
        super(context, R.style.theme_dialogBase);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_loading);
        initView();
    }

    @Override
    protected void initView() {
        getWindow().getDecorView();
    }

    public void showDelayed() {
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void dismiss() {
        // Removing the callback first means a dismiss within 1000 ms of showDelayed stops the
        // dialog from appearing, even when DialogBase.dismiss returns early.
        handler.removeCallbacks(runnable);
        super.dismiss();
    }
}
