/*
 * Dialog base that skips show, hide and dismiss when its context resolves to an Activity that is
 * finishing, and gives subclasses an initView hook called from every constructor. Each of the
 * three window calls first asks isActivityFinished, and only a false answer lets the call reach
 * Dialog.
 */
package com.tencent.qcloud.tim.demo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

public class DialogBase extends Dialog {
    public DialogBase(Context context) {
        super(context);
        // initView runs inside the constructor chain, so a subclass override runs before that
        // subclass's own field initializers and constructor body.
        initView();
    }

    public DialogBase(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected DialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    @Override
    public void show() {
        if (isActivityFinished()) {
            return;
        }
        super.show();
    }

    private boolean isActivityFinished() {
        Context context = getContext();
        if (context == null) {
            return true;
        }
        final Context finalContext;
        // Only one wrapper level is removed; a null context counts as finished, and a base that is
        // not an Activity never does.
        if (context instanceof ContextWrapper) {
            finalContext = ((ContextWrapper) context).getBaseContext();
        } else {
            finalContext = context;
        }
        return finalContext instanceof Activity && ((Activity) finalContext).isFinishing();
    }

    @Override
    public void hide() {
        if (isActivityFinished()) {
            return;
        }
        super.hide();
    }

    @Override
    public void dismiss() {
        if (isActivityFinished()) {
            return;
        }
        super.dismiss();
    }

    protected void initView() {

    }

}
