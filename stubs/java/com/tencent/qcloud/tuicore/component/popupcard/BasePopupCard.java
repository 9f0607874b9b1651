// Stand-in for the chat UI kit's BasePopupCard: a card in a PopupWindow. The constructor inflates
// initLayoutId() and calls onViewInit(view), so subclass setters work before show().
package com.tencent.qcloud.tuicore.component.popupcard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupCard {
    protected PopupWindow popupWindow;

    public BasePopupCard(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(initLayoutId(), null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        onViewInit(view);
    }

    public abstract int initLayoutId();

    public abstract void onViewInit(View view);

    public void show(View anchor, int gravity) {
        popupWindow.showAtLocation(anchor, gravity, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
