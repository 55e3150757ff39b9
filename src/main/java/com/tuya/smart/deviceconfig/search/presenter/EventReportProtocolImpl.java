/*
 * Reports a device-choice click to the server as a fire-and-forget event. The request is wrapped
 * in an RxJava Observable and started on the io scheduler. Its outcome is only logged on the main
 * thread; the caller gets no result and no callback.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.search.interactors.EventReportProtocol;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EventReportProtocolImpl implements EventReportProtocol {
    public static String TAG = EventReportProtocolImpl.class.getName();


    /**
     * One client per instance, used only by deviceChooseClick.
     */
    @SuppressLint("TuyaBusinessDestroy")
    private final ConfigBusniess mConfigBusniess = new ConfigBusniess();

    @Override
    public void deviceChooseClick(final String pid) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                // The pid is sent as given. A response not flagged successful is treated as an
                // error even though the listener reached onSuccess.
                mConfigBusniess.addDeviceChooseReport(pid, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean feedbackBean, String s) {
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        Boolean success = businessResponse.getSuccess();
                        if (success) {
                            emmitter.onNext(aBoolean);
                        } else {
                            emmitter.onError(new Throwable());
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            // The returned Boolean is ignored; success and failure differ only in the log line
            // written.
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                L.d(TAG, "Report device choose event success!");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                L.e(TAG, "Report device choose event failure!");
            }
        });
    }
}
