/*
 * Wraps three callback-based requests about a device's offline warning into RxJava Observables
 * that each emit a Response with a success flag and optional data. The three requests fetch the
 * warning text, read whether the warning is enabled, and switch it on or off. Each request is sent
 * only when its Observable is subscribed, and all three share one request object created with the
 * repository. Failures are reported differently: getOffLineWarnText emits an error,
 * setOfflineStatus emits an unsuccessful Response, and getOfflineStatus does either depending on
 * what failed. Results are observed on the Android main thread.
 */
package com.tuya.smart.panel.base.data;

import android.annotation.SuppressLint;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.OffLineStatusBean;
import com.tuya.smart.panel.base.bean.OffLineWarnText;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.interactor.repository.OfflineStatusRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class OfflineStatusRepositoryImpl implements OfflineStatusRepository {

    private static final String TAG = OfflineStatusRepositoryImpl.class.getSimpleName();
    /**
     * One request object is shared by every Observable this repository returns, including ones
     * subscribed at the same time.
     */
    @SuppressLint("TuyaBusinessDestroy")
    private final PanelMoreBusiness mPanelMoreBusiness = new PanelMoreBusiness();

    @Override
    public Observable<Response<String>> getOffLineWarnText() {

        return Observable.create(new ObservableOnSubscribe<Response<String>>() {

            @Override
            public void subscribe(final ObservableEmitter<Response<String>> emmiter) throws Exception {

                mPanelMoreBusiness.getOffLineWarnText(new Business.ResultListener<OffLineWarnText>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, OffLineWarnText offLineWarnText, String s) {
                        // Success needs both the response's own flag and a non-null body. A
                        // listener success whose BusinessResponse reports getSuccess() false still
                        // ends in an error.
                        if (businessResponse.getSuccess() && offLineWarnText != null) {
                            Response<String> offlineWarnResponse = new Response<>();
                            offlineWarnResponse.setSuccess(true);
                            // Only the offline switch reminder text is forwarded; other fields of
                            // the bean are dropped.
                            offlineWarnResponse.setData(offLineWarnText.getOfflineSwitchRemind());
                            emmiter.onNext(offlineWarnResponse);
                        } else {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Response<UpdateOffLineBean>> setOfflineStatus(final String hdId,
                                                                    final boolean enable) {

        return Observable.create(new ObservableOnSubscribe<Response<UpdateOffLineBean>>() {

            @Override
            public void subscribe(final ObservableEmitter<Response<UpdateOffLineBean>> emmitter) throws Exception {

                mPanelMoreBusiness.uploadOffLineWarnStatus(hdId, enable, new Business.ResultListener<Boolean>() {

                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        // Unlike the text request, a failure here is not an Rx error: it becomes
                        // an unsuccessful Response, which subscribers receive in their onNext
                        // consumer.
                        L.e(TAG, "Request error   " + businessResponse.getErrorCode() + ":" + businessResponse.getErrorMsg());
                        Response<UpdateOffLineBean> failureResponse = new Response<>();
                        failureResponse.setSuccess(false);
                        emmitter.onNext(failureResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        Response<UpdateOffLineBean> updateStatusResponse = new Response<>();
                        // The server's boolean decides success. On true, the data holds the enable
                        // value that was requested, not a value read back from the server.
                        if (aBoolean) {
                            updateStatusResponse.setSuccess(true);
                            UpdateOffLineBean updateOffLineBean = new UpdateOffLineBean();
                            updateOffLineBean.setStatus(enable);
                            updateStatusResponse.setData(updateOffLineBean);
                        } else {
                            updateStatusResponse.setSuccess(false);
                        }
                        emmitter.onNext(updateStatusResponse);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Response<Boolean>> getOfflineStatus(final String hdId) {

        return Observable.create(new ObservableOnSubscribe<Response<Boolean>>() {

            @Override
            public void subscribe(final ObservableEmitter<Response<Boolean>> emmier) throws Exception {

                // The response starts out successful and is flipped to false only when the
                // returned list is null or empty. In that case no data is set.
                final Response<Boolean> offlineStatusResponse = new Response<>();
                offlineStatusResponse.setSuccess(true);
                mPanelMoreBusiness.getOffLineWarnStatus(hdId, new Business.ResultListener<ArrayList<OffLineStatusBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        emmier.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<OffLineStatusBean> offLineStatusBeans, String s) {
                        if (offLineStatusBeans != null && offLineStatusBeans.size() > 0) {
                            // Only the first entry is read, so a list with enabled=true followed
                            // by enabled=false yields true.
                            OffLineStatusBean offLineStatusBean = offLineStatusBeans.get(0);
                            boolean isEnable = offLineStatusBean.isEnabled();
                            offlineStatusResponse.setData(isEnable);
                        } else {
                            offlineStatusResponse.setSuccess(false);
                        }
                        // Both outcomes of a completed request arrive through onNext; only a
                        // listener failure becomes an error.
                        emmier.onNext(offlineStatusResponse);
                    }
                });
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
