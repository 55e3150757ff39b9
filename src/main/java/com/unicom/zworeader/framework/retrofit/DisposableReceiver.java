/*
 * Gives an owner one entry point for collecting RxJava Disposable objects.
 */
package com.unicom.zworeader.framework.retrofit;

import io.reactivex.disposables.Disposable;

/**
 * 可回收Disposable的接口
 */
public interface DisposableReceiver {
    void addDisposable(Disposable disposable);
}
