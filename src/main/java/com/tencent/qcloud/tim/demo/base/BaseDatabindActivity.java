/*
 * Gives activities a shared setup: in onCreate it sets the soft-input mode, lifts StrictMode
 * thread checks, inflates the layout through data binding or plainly, attaches mPresenter, creates
 * baseModel and then calls initView. onDestroy undoes this by dismissing the loading dialog,
 * cancelling baseModel and detaching the presenter. One loading dialog is created lazily and
 * reused. showLoadingWithLock sets a flag that makes onBackPressed ignore back presses until
 * dismissDialog clears it.
 */
package com.tencent.qcloud.tim.demo.base;

import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welraro.imhttp.http.SuperBaseModel;
import com.tencent.qcloud.tim.demo.dialog.DialogLoading;
import com.tencent.qcloud.tuicore.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuicore.util.ToastUtil;

public abstract class BaseDatabindActivity<T extends ViewDataBinding, V extends BasePresenter> extends BaseLightActivity {
    public boolean useDataBinding() {
        return true;
    }

    public V mPresenter;
    protected T mViewDataBinding;
    protected SuperBaseModel baseModel;
    protected DialogLoading loading = null;

    public SuperBaseModel getBaseModel() {
        return baseModel;
    }

    //加载时是否屏蔽返回键
    protected boolean lockWhenLoading = false;
    //正在显示加载dialog的时间
    protected long dialogShowTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window has its soft-input mode before any content is
        // attached.
        setSoftInput();
        super.onCreate(savedInstanceState);
        //允许在主线程中请求网络
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            // permitAll drops every thread-policy check, including disk access, for the thread
            // running onCreate, not only network calls.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        if (useDataBinding()) {
            attachViewWithDataBinding();
        } else {
            setContentView(getLayoutRes());
        }
        // mPresenter is attached only if it is already set at this point, for example by a field
        // initializer or a constructor; setting it later in initView skips the attach.
        if (mPresenter != null) {
            mPresenter.attachUI(this);
        }
        baseModel = new SuperBaseModel();
        // Called last, so subclasses can rely on the binding, the presenter and baseModel already
        // existing.
        initView();
    }

    protected void setSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void attachViewWithDataBinding() {
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutRes());
        // With a lifecycle owner, LiveData bound in the layout updates the views while this
        // activity is active.
        mViewDataBinding.setLifecycleOwner(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loading != null) {
            loading.dismiss();
        }
        if (baseModel != null) {
            baseModel.cancel();
        }
        if (mPresenter != null) {
            mPresenter.detachUI();
        }
    }


    protected abstract int getLayoutRes();

    protected abstract void initView();

    public void showToast(String msg) {
        ToastUtil.toastShortMessage(msg);
    }

    public void showToast(final int strId) {
        // Unlike the String overload, this overload hops to the UI thread when it is called from
        // another thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtil.toastShortMessage(getString(strId));
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.toastShortMessage(getString(strId));
                }
            });
        }
    }

    public void showLoadingWithLock() {
        lockWhenLoading = true;
        showLoading();
    }

    public void showLoading() {
        // The time is recorded even when the activity is finishing and the dialog is not shown.
        dialogShowTime = System.currentTimeMillis();
        if (loading == null) {
            loading = new DialogLoading(BaseDatabindActivity.this);
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void showLoading(boolean isCancel) {
        dialogShowTime = System.currentTimeMillis();
        if (loading == null) {
            loading = new DialogLoading(BaseDatabindActivity.this);
            // These cancel settings and the listener are applied only when the dialog is first
            // created. Later calls reuse the existing dialog whatever isCancel is passed.
            loading.setCancelable(isCancel);
            loading.setCanceledOnTouchOutside(isCancel);
            loading.setOnCancelListener(dialog -> onLoadingCancel());
        }
        if (!isFinishing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        // If the dialog is not showing, nothing happens and lockWhenLoading keeps its current
        // value.
        if (loading != null && loading.isShowing()) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        try {
            // The lock is cleared before dismiss, so it is released even if dismiss throws and the
            // exception is swallowed.
            lockWhenLoading = false;
            if (loading != null) {
                loading.dismiss();
            }
        } catch (Exception e) {
        }
    }

    //人为取消加载时会走到这个方法
    public void onLoadingCancel() {
    }

    @Override
    public void onBackPressed() {
        if (lockWhenLoading) {
            return;
        }
        super.onBackPressed();
    }
}
