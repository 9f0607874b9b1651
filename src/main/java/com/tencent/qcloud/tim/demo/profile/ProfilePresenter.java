/*
 * Presenter for the profile screen that logs the user out, deletes the account and fetches the
 * language list. logout and deleteAccount follow one pattern: if SpUtil holds a non-empty "token",
 * the server call runs and the view's logoutIM follows on success or on failure, with a toast of
 * the server message on failure; with no token, logoutIM runs at once.
 */
package com.tencent.qcloud.tim.demo.profile;

import android.text.TextUtils;

import com.welraro.imhttp.http.BaseObserver;
import com.welraro.imhttp.http.QmApi;
import com.welraro.imhttp.http.request.LanguageBean;
import com.welraro.imhttp.utils.SpUtil;
import com.tencent.qcloud.tim.demo.base.BasePresenter;
import com.tencent.qcloud.tim.demo.utils.LanguageUtils;
import com.tencent.qcloud.tuicore.util.ToastUtil;

import java.util.List;

public class ProfilePresenter extends BasePresenter<ProfileFragment> {

    public void logout(){
        // The null default makes a missing key count as an empty token, so the server call is
        // skipped.
        if(!TextUtils.isEmpty(SpUtil.getInstance(getPageView().getContext()).get("token",null))) {
            QmApi.getInstance().logout(new BaseObserver<Boolean>(getPageView().getBaseModel()) {
                @Override
                protected void onApiRequestSuccess(Boolean data) {
                    getPageView().logoutIM();
                }

                @Override
                protected void onApiRequestFailure(int code, String msg) {
                    ToastUtil.toastShortMessage(msg);
                    // logoutIM runs even when the server call fails, so a network or server error
                    // never blocks the local logout.
                    getPageView().logoutIM();
                }
            });
        }else{
            getPageView().logoutIM();
        }
    }

    public void deleteAccount(){
        if(!TextUtils.isEmpty(SpUtil.getInstance(getPageView().getContext()).get("token",null))) {
            QmApi.getInstance().deleteAccount(new BaseObserver<Boolean>(getPageView().getBaseModel()) {
                @Override
                protected void onApiRequestSuccess(Boolean data) {
                    getPageView().logoutIM();
                }

                @Override
                protected void onApiRequestFailure(int code, String msg) {
                    ToastUtil.toastShortMessage(msg);
                    getPageView().logoutIM();
                }
            });
        }else{
            getPageView().logoutIM();
        }
    }


    public void getLanguageList(){
        QmApi.getInstance().getLanguageList(new BaseObserver<List<LanguageBean>>(getPageView().getBaseModel()) {
            @Override
            protected void onApiRequestSuccess(List<LanguageBean> datas) {
                List<LanguageBean> languageBeans = LanguageUtils.INSTANCE.filterLanguage(datas);
                // The view is used without a null check, so it must still be attached when the
                // response arrives; a failed request leaves the view without a list.
                getPageView().onGetLanguageList(languageBeans);
            }

            @Override
            protected void onApiRequestFailure(int code, String msg) {

            }
        });
    }




}
