/*
 * Singleton entry point for the account calls. Each method pairs one QmService call with the
 * caller's observer and hands both to ApiBase.ApiSubscribe, which runs the request off the main
 * thread and reports data or an error code back on it. getInstance reads ConfigUtil's base url on
 * every call and builds a fresh QmApi, with its own Retrofit and service, when the url differs
 * from the one the current instance was built for. A reference kept across a base url change
 * therefore still sends to the old server.
 */
package com.welraro.imhttp.http;

import com.welraro.imhttp.http.request.ConfigBean;
import com.welraro.imhttp.http.request.CountryBean;
import com.welraro.imhttp.http.request.LanguageBean;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.http.request.RegisterBean;
import com.welraro.imhttp.http.request.SendSMSBean;
import com.welraro.imhttp.http.request.UserInfo;

import java.util.List;

/**
 * Account API. Like the other Apis it is rebuilt when ConfigUtil's base url changes.
 */
public class QmApi extends ApiBase {
    private static volatile QmApi instance;
    private static String currentBaseUrl;

    private final QmService qmService;

    private QmApi(String baseUrl) {
        super(baseUrl);
        // The service proxy is bound to this instance's Retrofit, so it carries this instance's
        // base url and token interceptor.
        qmService = mRetrofit.create(QmService.class);
    }

    public static QmApi getInstance() {
        String baseUrl = ConfigUtil.Companion.getInstance(null).getBaseUrl();
        // The outer check skips the lock on the usual path. The inner check repeats it under the
        // lock, so two threads racing after a url change build only one instance.
        if (instance == null || !baseUrl.equals(currentBaseUrl)) {
            synchronized (QmApi.class) {
                if (instance == null || !baseUrl.equals(currentBaseUrl)) {
                    instance = new QmApi(baseUrl);
                    currentBaseUrl = baseUrl;
                }
            }
        }
        return instance;
    }

    public void loginMethod(LoginBean bean, BaseObserver<UserInfo> observer) {
        ApiSubscribe(qmService.login(bean), observer);
    }

    public void getLanguageList(BaseObserver<List<LanguageBean>> observer) {
        ApiSubscribe(qmService.getLanguageList(), observer);
    }

    public void registerMethod(RegisterBean bean, BaseObserver<Boolean> observer) {
        ApiSubscribe(qmService.register(bean), observer);
    }

    public void getCountryCode(BaseObserver<List<CountryBean>> observer) {
        ApiSubscribe(qmService.getCountryList(), observer);
    }

    public void getSysConfig(BaseObserver<ConfigBean> observer) {
        ApiSubscribe(qmService.getSysConfig(), observer);
    }

    public void sendSMS(SendSMSBean bean, BaseObserver<String> observer) {
        ApiSubscribe(qmService.sendSMS(bean), observer);
    }

    public void logout(BaseObserver<Boolean> observer) {
        ApiSubscribe(qmService.logout(), observer);
    }

    public void deleteAccount(BaseObserver<Boolean> observer) {
        ApiSubscribe(qmService.deleteAccount(), observer);
    }
}
