package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs an API request off the main thread and hands its outcome to the callback on the main
 * thread; failures reach it as the ApiException that ExceptionMapper makes.
 */
public class RequestExecutor {

    public static <T> void execute(Observable<T> observable, final ApiCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                    }

                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(ExceptionMapper.toApiError(e));
                    }

                    @Override
                    public void onComplete() {
                        callback.finish();
                    }
                });
    }
}
