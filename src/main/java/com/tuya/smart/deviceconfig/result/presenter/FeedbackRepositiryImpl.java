/*
 * Sends a configuration feedback record through ConfigBusniess and reports the result to the
 * caller on the Android main thread. The listener-based network call is wrapped in an RxJava
 * Observable, which runs it on the io scheduler. Its single success value or error is turned into
 * onFeedbackSuccess or onFeedbackFailure.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.result.interactors.FeedbackRepositiry;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class FeedbackRepositiryImpl implements FeedbackRepositiry {

    /**
     * One ConfigBusniess instance is created per repository and reused for every feedback call.
     */
    @SuppressLint("TuyaBusinessDestroy")
    private final ConfigBusniess mConfigBusiness = new ConfigBusniess();

    @Override
    public void feedback(final int netwrokMode, final List<Integer> questionCodes, final String content, final FeedbackCallback feedbackCallback) {
        // Every request sends these same two category ids.
        int[] fbCategoryIds = {2, 104};
        // The timestamp is taken when feedback is called, not when the Observable later
        // subscribes.
        final long currentTime = System.currentTimeMillis();
        // The request starts on an io thread on subscription, and the callbacks below run on the
        // main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emmitter) throws Exception {
                mConfigBusiness.feedback(null, 11, netwrokMode, questionCodes, fbCategoryIds, content, null, null, currentTime, new Business.ResultListener<String>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, String feedbackBean, String s) {
                        // Network failures carry the server's error message, though the failure
                        // callback does not pass it on.
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, String feedbackBean, String s) {
                        Boolean success = businessResponse.getSuccess();
                        // Success needs both the response flag and a non-null body. Otherwise an
                        // error with no message is emitted, which also ends in onFeedbackFailure.
                        if (success && (feedbackBean != null)) {
                            emmitter.onNext(feedbackBean);
                        } else {
                            emmitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The caller's callback may be null, in which case the result is dropped
                        // silently.
                        if (feedbackCallback != null) {
                            feedbackCallback.onFeedbackSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (feedbackCallback != null) {
                            feedbackCallback.onFeedbackFailure();
                        }
                    }
                });
    }
}
