/*
 * Runs the network calls for the registration page and sends each result back to RegisterActivity.
 * getConfig opens a progress dialog and loads the system config. When the REGISTER group requires
 * a mobile number, the country list is loaded next, and each step dismisses the dialog when it
 * ends. registerMethod shows the same dialog again, adds the stored device id and submits the
 * bean. sendSMS calls its listener only on success.
 */
package com.tencent.qcloud.tim.demo.register;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.QmApi;
import com.welraro.imhttp.http.request.Config;
import com.welraro.imhttp.http.request.ConfigBean;
import com.welraro.imhttp.http.request.ConfigItem;
import com.welraro.imhttp.http.request.ConfigType;
import com.welraro.imhttp.http.request.CountryBean;
import com.welraro.imhttp.http.request.RegisterBean;
import com.welraro.imhttp.http.request.SendSMSBean;
import com.welraro.imhttp.utils.SpUtil;
import com.tencent.qcloud.tim.demo.R;
import com.tencent.qcloud.tim.demo.base.BasePresenter;
import com.tencent.qcloud.tim.demo.utils.GsonHelper;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterPresenter extends BasePresenter<RegisterActivity> {
    private ProgressDialog progressDialog;
    /**
     * Filled only by getCountryCode and read by the activity to fill the picker and choose the
     * default country.
     */
    public List<CountryBean> countryBeanList = new ArrayList<>();

    public void getConfig() {
        // The one progress dialog is created here; registerMethod shows it again, so getConfig has
        // to run first.
        progressDialog = ProgressDialog.show(getPageView(), "", "", false, false);
        getSysConfig();
    }

    public void registerMethod(RegisterBean bean) {
        progressDialog.show();
        // Falls back to an empty string when no "device_unique" value has been saved.
        bean.setDeviceUnique(SpUtil.getInstance(getPageView()).get("device_unique", ""));
        QmApi.getInstance().registerMethod(bean, new BaseObserver<Boolean>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(Boolean b) {
                hideProgressDialog();
                ToastUtil.toastShortMessage(getPageView().getString(R.string.register_successful));
                // Passes on the very bean that was submitted, so its username and hashed password
                // become the login details.
                getPageView().onRegisterSuccess(bean);
            }

            @Override
            protected void onApiRequestFailure(int code, String responseMessage) {
                hideProgressDialog();
                ToastUtil.toastShortMessage(responseMessage);
            }
        });
    }

    private void getCountryCode() {
        QmApi.getInstance().getCountryCode(new BaseObserver<List<CountryBean>>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(List<CountryBean> list) {
                hideProgressDialog();
                // Appends without clearing, so each call adds another copy of the server's list.
                countryBeanList.addAll(list);
                getPageView().onGetCountryCode();
            }

            @Override
            protected void onApiRequestFailure(int code, String responseMessage) {
                ToastUtil.toastShortMessage(responseMessage);
                hideProgressDialog();
            }
        });
    }

    private void getSysConfig() {
        QmApi.getInstance().getSysConfig(new BaseObserver<ConfigBean>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(ConfigBean configBean) {
                // Dismissed right away; when a country fetch follows, getCountryCode dismisses it
                // again when it ends.
                hideProgressDialog();
                if (configBean != null) {
                    if (configBean.getList() != null) {
                        for (Config config : configBean.getList()) {
                            ConfigItem configItem = config.getConfig();
                            // Only entries in the REGISTER group with a non-null config are
                            // applied; if there are several, each reaches the page in turn and the
                            // last one wins.
                            if (configItem != null && TextUtils.equals(config.getGroup(), ConfigType.REGISTER.getType())) {
                                if (configItem.getRequiredMobile()) {
                                    getCountryCode();
                                } else {
                                    hideProgressDialog();
                                }
                                // Keeps the register config as JSON under "config_register", and
                                // the whole config under "sys_config" below.
                                SpUtil.getInstance(getPageView()).put("config_register", GsonHelper.getGson().toJson(configItem));
                                getPageView().onGetSystemConfig(configItem);
                            }
                        }
                        SpUtil.getInstance(getPageView()).put("sys_config", GsonHelper.getGson().toJson(configBean));
                    }
                }
            }

            @Override
            protected void onApiRequestFailure(int code, String responseMessage) {
                ToastUtil.toastShortMessage(responseMessage);
                hideProgressDialog();
            }
        });
    }

    private void hideProgressDialog() {
        // Null only before getConfig has run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void sendSMS(String code, String phone, OnSendSMSListener listener) {
        // The country code may be null when no country has been chosen yet.
        QmApi.getInstance().sendSMS(new SendSMSBean(code, phone), new BaseObserver<String>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(String s) {
                ToastUtil.toastShortMessage(getPageView().getResources().getString(R.string.send_sms_success));
                listener.onSuccess();
            }

            @Override
            protected void onApiRequestFailure(int code, String responseMessage) {
                ToastUtil.toastShortMessage(responseMessage);
            }
        });
    }
}
