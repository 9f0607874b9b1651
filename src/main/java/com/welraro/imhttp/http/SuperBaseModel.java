package com.welraro.imhttp.http;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the running requests of one page; cancel() disposes them.
 */
public class SuperBaseModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void cancel() {
        disposables.clear();
    }
}
