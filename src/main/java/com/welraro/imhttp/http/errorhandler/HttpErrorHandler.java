package com.welraro.imhttp.http.errorhandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Re-emits any upstream error as a ResponseThrowable, so subscribers handle a single error type.
 */
public class HttpErrorHandler<T> implements Function<Throwable, Observable<T>> {

    @Override
    public Observable<T> apply(Throwable throwable) throws Exception {
        return Observable.error(ExceptionHandle.handleException(throwable));
    }
}
