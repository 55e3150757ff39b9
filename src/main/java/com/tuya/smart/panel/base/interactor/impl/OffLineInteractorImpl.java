/*
 * Turns the offline-warning repository's Observables into listener callbacks for reading and
 * updating the warning setting. Disabling sends the switch request alone. Enabling first fetches
 * the warning text and sends the switch request only if that fetch succeeds, then returns a bean
 * carrying both the new status and the text. Update outcomes reach onUpdateSuccess with the bean,
 * or onUpdateFailure with the inverse of the requested value. Reading the status passes the stored
 * flag to its callback only when the response is successful.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.tuya.sdk.tuyamesh.utils.L;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.OffLineInteractor;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class OffLineInteractorImpl implements OffLineInteractor {

    /**
     * Tag for the error log written when the warning text cannot be fetched.
     */
    private final String TAG = "OffLineInteractorImpl";

    private final OfflineStatusRepository mOfflineStatusRepository;

    public OffLineInteractorImpl(OfflineStatusRepository offlineStatusRepository) {
        this.mOfflineStatusRepository = offlineStatusRepository;
    }

    @Override
    public void updateOfflineStatus(String hdId, final boolean enable, final UpdateOfflineStatusListener updateOffLineStatusListener) {

        // Disabling needs no warning text, so the switch request is sent directly and its Response
        // flag chooses between success and failure.
        if (!enable) {

            mOfflineStatusRepository.setOfflineStatus(hdId, enable).subscribe(new Consumer<Response<UpdateOffLineBean>>() {
                @Override
                public void accept(Response<UpdateOffLineBean> updateOffLineBeanResponse) throws Exception {
                    if (updateOffLineStatusListener != null) {
                        if (updateOffLineBeanResponse.isSuccess()) {
                            updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                        } else {
                            // Passes the inverse of the requested value, so a failed disable
                            // reports true.
                            updateOffLineStatusListener.onUpdateFailure(!enable);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (updateOffLineStatusListener != null) {
                        // An Rx error from the repository is reported the same way as an
                        // unsuccessful Response.
                        updateOffLineStatusListener.onUpdateFailure(!enable);
                    }
                }
            });
        } else {
            // Enabling chains two requests: the text fetch must succeed before the switch is sent.
            // This ordering is what lets the bean handed to onUpdateSuccess hold both the status
            // and the warning text.
            mOfflineStatusRepository.getOffLineWarnText()
                    .flatMap(new Function<Response<String>, ObservableSource<Response<UpdateOffLineBean>>>() {
                        @Override
                        public ObservableSource<Response<UpdateOffLineBean>> apply(final Response<String> getWarnTextResponse) throws Exception {

                            return Single.create(new SingleOnSubscribe<Response<UpdateOffLineBean>>() {

                                @Override
                                public void subscribe(final SingleEmitter<Response<UpdateOffLineBean>> emitter) throws Exception {

                                    // The response and bean are built before the switch request
                                    // and captured by its callback, which fills them in once the
                                    // result arrives.
                                    final Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                                    final UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                                    updateOffLineBean.setStatus(enable);
                                    // OfflineStatusRepositoryImpl delivers a failed text fetch as
                                    // an Rx error, which skips this block and goes straight to the
                                    // outer error consumer. The else branch handles an
                                    // unsuccessful Response that is emitted normally.
                                    if (getWarnTextResponse.isSuccess()) {

                                        // Subscribed with a success consumer only. An unsuccessful
                                        // Response is turned into an Rx error here, so the outer
                                        // error consumer reports the failure.
                                        mOfflineStatusRepository.setOfflineStatus(hdId, enable)
                                                .subscribe(new Consumer<Response<UpdateOffLineBean>>() {
                                                    @Override
                                                    public void accept(Response<UpdateOffLineBean> updateOffLineBeanResponse) throws Exception {

                                                        if (updateOffLineBeanResponse.isSuccess()) {
                                                            updateStatusResponse.setSuccess(true);
                                                            String warnText = getWarnTextResponse.getData();
                                                            // The text is attached only after the switch
                                                            // succeeds. For example, enable true with the text
                                                            // "Device offline" yields a bean with status true
                                                            // and that text.
                                                            updateOffLineBean.setWarnText(warnText);
                                                            updateStatusResponse.setData(updateOffLineBean);
                                                            emitter.onSuccess(updateStatusResponse);
                                                        } else {
                                                            updateStatusResponse.setSuccess(false);
                                                            emitter.onError(new Throwable());
                                                        }
                                                    }
                                                });
                                    } else {
                                        L.e(TAG, "Get warn text failure!");
                                        updateStatusResponse.setSuccess(false);
                                        emitter.onError(new Throwable());
                                    }
                                }
                            })
                                    .toObservable()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Response<UpdateOffLineBean>>() {

                        @Override
                        public void accept(Response<UpdateOffLineBean> updateOffLineBeanResponse) throws Exception {
                            if (updateOffLineStatusListener != null) {
                                // This inner chain emits only successful responses; unsuccessful
                                // ones arrive as errors in the consumer below.
                                if (updateOffLineBeanResponse.isSuccess()) {
                                    updateOffLineStatusListener.onUpdateSuccess(updateOffLineBeanResponse.getData());
                                } else {
                                    updateOffLineStatusListener.onUpdateFailure(!enable);
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (updateOffLineStatusListener != null) {
                                updateOffLineStatusListener.onUpdateFailure(!enable);
                            }
                        }
                    });
        }
    }

    @Override
    public void getOffLineStatus(String hdId, final OffLineStatusCallback offLineStatusCallback) {

        mOfflineStatusRepository.getOfflineStatus(hdId).subscribe(new Consumer<Response<Boolean>>() {
            @Override
            public void accept(Response<Boolean> booleanResponse) throws Exception {

                // The flag is unboxed only for successful responses, since getOfflineStatus leaves
                // the data unset when its list is empty.
                if (offLineStatusCallback != null && booleanResponse.isSuccess()) {
                    offLineStatusCallback.offLineStatus(booleanResponse.getData().booleanValue());
                }
            }
        }, new Consumer<Throwable>() {
            // Errors are consumed without calling the callback, so the caller receives nothing
            // when the request fails.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
