/*
 * Fetches a paged device list for a keyword and a search-support flag from the server, turning
 * each callback-style ConfigBusniess request into an RxJava Observable. Each request starts when
 * its Observable is subscribed on the io scheduler. The outcome is delivered on the Android main
 * thread to an optional caller callback. Both methods share the one ConfigBusniess instance
 * created with the repository. Errors end in the callback's failure path and are not thrown to the
 * caller.
 */
package com.tuya.smart.deviceconfig.search.presenter;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusniess;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.interactors.DevicesRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DevicesRepositoryImpl implements DevicesRepository {
    private static final String TAG = DevicesRepositoryImpl.class.getName();

    /**
     * Created with the repository and shared by the keyword search and the support check.
     */
    @SuppressLint("TuyaBusinessDestroy")
    private ConfigBusniess mConfigBusiness = new ConfigBusniess();

    @SuppressLint("CheckResult")
    @Override
    public void getNetDevicesByKeyword(final String keyword, final int pageNo, final int pageSize, final GetDevicesListCallback getDevicesListCallback) {
        // Each subscription sends one getDeviceType request with page number, page size and
        // keyword in that order. The listener's outcome becomes a single onNext or onError.
        // subscribeOn(io) starts the request off the main thread, and observeOn(mainThread) makes
        // both consumers below run on the UI thread.
        io.reactivex.Observable.create(new ObservableOnSubscribe<PageDevicesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PageDevicesBean> emmitter) throws Exception {
                mConfigBusiness.getDeviceType(pageNo, pageSize, keyword, new Business.ResultListener<PageDevicesBean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, PageDevicesBean pageDevicesBean, String s) {
                        // The error code and message are only logged. The Throwable keeps just the
                        // message, and the failure callback receives none of it.
                        L.e(TAG, "Request error   " + businessResponse.getErrorCode() + ":" + businessResponse.getErrorMsg());
                        emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, PageDevicesBean pageDevicesBean, String s) {
                        Boolean success = businessResponse.getSuccess();
                        // A response that is not flagged successful, or that carries a null bean,
                        // is reported as an error so that the failure callback runs.
                        if (success && pageDevicesBean != null) {
                            emmitter.onNext(pageDevicesBean);
                        } else {
                            emmitter.onError(new Throwable(businessResponse.getErrorMsg()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PageDevicesBean>() {
            @Override
            public void accept(PageDevicesBean pageDevicesBean) throws Exception {
                // The callback is optional; when it is null the page is dropped.
                if (getDevicesListCallback != null) {
                    getDevicesListCallback.onGetDevicesSuccess(pageDevicesBean);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Transport failures, unsuccessful responses and null beans all end here as a bare
                // onGetDevicesFailure with no detail.
                if (getDevicesListCallback != null) {
                    getDevicesListCallback.onGetDevicesFailure();
                }
            }
        });
    }

    @Override
    public void getIsSupportSearch(final SupportSearchCallback supportSearchCallback) {
        // Uses the same Rx pattern as the keyword search, but onSuccess passes the server's
        // Boolean straight through without checking the response's success flag.
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmitter) throws Exception {
                mConfigBusiness.supportSearch(new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // The Throwable carries no message, and the error consumer below does not
                        // read it.
                        emmitter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmitter.onNext(aBoolean);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSupport) throws Exception {
                        if (supportSearchCallback != null) {
                            supportSearchCallback.isSupport(isSupport);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error is reported as not supported. A failed request and a server
                        // answer of false therefore look the same to the caller.
                        if (supportSearchCallback != null) {
                            supportSearchCallback.isSupport(false);
                        }
                    }
                });
    }
}
