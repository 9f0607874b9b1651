package com.tencent.qcloud.tim.demo.register;

/**
 * Called by RegisterPresenter.sendSMS only after the SMS request succeeds; a failure only shows a
 * toast.
 */
interface OnSendSMSListener {
    void onSuccess();
}
