/*
 * Presenter for the login screen that calls the server login and language-list APIs and hands the
 * results to the attached LoginForDevActivity. A successful login passes the user data and the
 * original request to loginIM, then stores the token, message encryption key and invite code in
 * SpUtil, where ProfilePresenter later reads "token". A failed login shows the server message as a
 * toast.
 */
package com.tencent.qcloud.tim.demo.login;

import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.QmApi;
import com.welraro.imhttp.http.request.LanguageBean;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.http.request.UserInfo;
import com.welraro.imhttp.utils.SpUtil;
import com.tencent.qcloud.tim.demo.base.BasePresenter;
import com.tencent.qcloud.tim.demo.utils.LanguageUtils;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.List;

public class LoginPresenter extends BasePresenter<LoginForDevActivity> {

    public void loginMethod(LoginBean bean){
        // getBaseModel is read when the request is made, so the view must be attached at call
        // time; the success branch checks it again because the response arrives later.
        QmApi.getInstance().loginMethod(bean,new BaseObserver<UserInfo>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(UserInfo data ) {
                if(data != null && getPageView() != null){
                    getPageView().loginIM(data,bean);

                    // Nothing is stored when the data is null or the view has detached by the time
                    // the response arrives.
                    SpUtil.getInstance(getPageView()).put("token",data.getToken());
                    SpUtil.getInstance(getPageView()).put("aesPrivateKey",data.getMessageEncryptKey());
                    SpUtil.getInstance(getPageView()).put("invite_code",data.getMyInviteCode());
                }
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }



    public void getLanguageList(){
        QmApi.getInstance().getLanguageList(new BaseObserver<List<LanguageBean>>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(List<LanguageBean> datas) {
                // Only the filtered list reaches the view, and only while it is attached. Failure is
                // ignored, so toChangeLanguage is not called.
                List<LanguageBean> languageBeans = LanguageUtils.INSTANCE.filterLanguage(datas);
                if (getPageView() != null) {
                    getPageView().toChangeLanguage(languageBeans);
                }
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {

            }
        });
    }
}
