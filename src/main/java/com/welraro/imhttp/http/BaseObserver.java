package com.welraro.imhttp.http;

import com.welraro.imhttp.http.errorhandler.ExceptionHandle;
import com.welraro.imhttp.http.request.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands a successful response's data, or the code and message of a failure, to the page. The
 * subscription is registered with the page's model so that leaving the page cancels it.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    private final SuperBaseModel baseModel;

    public BaseObserver(SuperBaseModel baseModel) {
        this.baseModel = baseModel;
    }

    public SuperBaseModel getBaseModel() {
        return baseModel;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (baseModel != null) {
            baseModel.addDisposable(d);
        }
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        onApiRequestSuccess(response.getData());
    }

    @Override
    public void onError(Throwable e) {
        ExceptionHandle.ResponseThrowable ex = e instanceof ExceptionHandle.ResponseThrowable
                ? (ExceptionHandle.ResponseThrowable) e : ExceptionHandle.handleException(e);
        onApiRequestFailure(ex.code, ex.message);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onApiRequestSuccess(T data);

    protected abstract void onApiRequestFailure(int code, String msg);
}
