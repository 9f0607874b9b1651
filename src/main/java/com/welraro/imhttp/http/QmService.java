/*
 * Retrofit interface behind QmApi. Each method returns an Observable of BaseResponse wrapping the
 * payload type, which ApiBase's pipeline checks and unwraps before BaseObserver sees the data.
 * Request objects marked @Body are written as JSON by the Gson converter ApiBase registers. Every
 * path starts with "/", so Retrofit resolves it from the host root and drops any path part of the
 * base url.
 */
package com.welraro.imhttp.http;

import com.welraro.imhttp.http.request.BaseResponse;
import com.welraro.imhttp.http.request.ConfigBean;
import com.welraro.imhttp.http.request.CountryBean;
import com.welraro.imhttp.http.request.LanguageBean;
import com.welraro.imhttp.http.request.LoginBean;
import com.welraro.imhttp.http.request.RegisterBean;
import com.welraro.imhttp.http.request.SendSMSBean;
import com.welraro.imhttp.http.request.UserInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Account, language, country, system config and SMS calls; all POST.
 */
public interface QmService {

    @POST("/api/portal/user/login")
    Observable<BaseResponse<UserInfo>> login(@Body LoginBean bean);

    @POST("/api/portal/language/list")
    Observable<BaseResponse<List<LanguageBean>>> getLanguageList();

    @POST("/api/portal/user/register")
    Observable<BaseResponse<Boolean>> register(@Body RegisterBean bean);

    @POST("/api/portal/country/list")
    Observable<BaseResponse<List<CountryBean>>> getCountryList();

    @POST("/api/portal/sys-config/list")
    Observable<BaseResponse<ConfigBean>> getSysConfig();

    @POST("/api/portal/sms/send")
    Observable<BaseResponse<String>> sendSMS(@Body SendSMSBean bean);

    /**
     * Logout and delete send no body; the only per-user data in these requests is the
     * Authorization header that ApiBase's interceptor adds.
     */
    @POST("/api/portal/auth/user/logout")
    Observable<BaseResponse<Boolean>> logout();

    @POST("/api/portal/auth/user/delete")
    Observable<BaseResponse<Boolean>> deleteAccount();
}
