package com.welraro.imhttp.http;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.tencent.qcloud.tuicore.TUIConfig;
import com.welraro.imhttp.http.errorhandler.AppDataErrorHandler;
import com.welraro.imhttp.http.errorhandler.HttpErrorHandler;
import com.welraro.imhttp.http.request.BaseResponse;
import com.welraro.imhttp.utils.Constants;
import com.welraro.imhttp.utils.SpUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base of every *Api: one Retrofit per base url. Every request carries the stored login token in
 * the Authorization header.
 */
public class ApiBase {
    protected Retrofit mRetrofit;

    public ApiBase(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Read per request, so a token stored after login is sent at once.
                    String token = SpUtil.getInstance(TUIConfig.getAppContext()).get(Constants.TOKEN, "");
                    Request.Builder builder = chain.request().newBuilder();
                    if (token != null) {
                        builder.header(Constants.AUTHORIZATION, token);
                    }
                    return chain.proceed(builder.build());
                })
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Requests on the io scheduler; a non-200 code and every other error reach the observer as a
     * ResponseThrowable, on the main thread.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected <T> void ApiSubscribe(Observable<BaseResponse<T>> observable, BaseObserver<T> observer) {
        Observable<BaseResponse> checked = observable.subscribeOn(Schedulers.io())
                .map(new AppDataErrorHandler());
        checked.onErrorResumeNext(new HttpErrorHandler<BaseResponse>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Observer) observer);
    }
}
