/*
 * Holds the page in a WeakReference, so the presenter does not keep it alive. getPageView returns
 * null before attachUI, after detachUI, or once the page has been garbage-collected.
 */
package com.tencent.qcloud.tim.demo.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V> {
    private Reference<V> mUIRef;

    public void attachUI(V view) {
        mUIRef = new WeakReference<>(view);
    }

    public V getPageView() {
        if (mUIRef == null) {
            return null;
        }
        return mUIRef.get();
    }

    public boolean isUIAttached() {
        return mUIRef != null && mUIRef.get() != null;
    }

    public void detachUI() {
        if (mUIRef != null) {
            mUIRef.clear();
            mUIRef = null;
        }
    }
}
