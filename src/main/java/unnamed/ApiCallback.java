/*
 * Base callback for API calls. onError prints the trace, runs finish() so the onFinish hook fires
 * first, and then routes the error to onApiError. Any throwable that is not already an
 * ApiException is wrapped with a fixed code, so subclasses only ever handle one error type.
 */
package unnamed;

import com.unicom.zworeader.framework.retrofit.exception.ApiException;

import io.reactivex.disposables.Disposable;

public abstract class ApiCallback<T> {
    public final void onSubscribe(Disposable d) {
    }

    public abstract void onSuccess(T result);

    protected abstract void onApiError(ApiException ex);

    public final void onError(Throwable e) {
        e.printStackTrace();
            finish();
            if (e instanceof ApiException) {
                ApiException exception = (ApiException) e;
                onApiError(exception);
            } else {
                onApiError(new ApiException(e, "123321"));
            }
    }
    public final void finish() {

        onFinish();
    }

    protected void onFinish() {}

}
