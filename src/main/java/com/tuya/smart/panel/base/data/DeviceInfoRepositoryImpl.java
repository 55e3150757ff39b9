/*
 * Replaces a device's icon in two chained requests: the image file is uploaded first, and only a
 * successful upload triggers a second request. That second request sends the device id, the name
 * and the locally generated file name. The string it returns goes to
 * DeviceServiceManager.onDeviceNameChanged and then to the optional callback, both on the Android
 * main thread. A failure in either step reaches onUploadFailure instead. The constructor's Context
 * is used only to build the upload model.
 */
package com.tuya.smart.panel.base.data;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.rpc.model.UploadFileModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {

    /**
     * Business tag passed with every icon upload, alongside the file type below.
     */
    private static final String UPLOAD_DEV_IMG_BIZ = "DEVICE_ICON";

    private static final String UPLOAD_DEV_IMG_TYPE = "image";

    private final Context mContext;

    public DeviceInfoRepositoryImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void uploadDeviceImg(final String devId, final String devName, final File file,
                                final UploadDeviceImgCallback uploadDeviceImgCallback) {

        // A new upload model is created for each call, bound to the stored context.
        final UploadFileModel uploadFileModel = new UploadFileModel(mContext);
        // file name = devid + System.currentTimeMillis() + rand 0 - 99
        final String filename = devId + System.currentTimeMillis() + (int) (Math.random() * 100) + ".png";

        // The upload starts only when the chain is subscribed below. Success emits the returned
        // upload data. Failure ends the chain with a bare Throwable that carries none of the
        // server's error details.
        Observable.create(new ObservableOnSubscribe<UploadFileModel.FileUploadData>() {

            @Override
            public void subscribe(final ObservableEmitter<UploadFileModel.FileUploadData> emmiter) throws Exception {

                uploadFileModel.upload(filename, file, UPLOAD_DEV_IMG_TYPE, UPLOAD_DEV_IMG_BIZ, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String s) {
                        emmiter.onNext(fileUploadData);
                    }
                });
            }
        })
                .flatMap(new Function<UploadFileModel.FileUploadData, Observable<String>>() {
                    // Runs only after the upload emitted. The upload data itself is not used; only
                    // devId, devName and the generated filename are sent.
                    @Override
                    public Observable<String> apply(UploadFileModel.FileUploadData fileUploadData) throws Exception {
                        // The second request is a Single converted to an Observable to fit
                        // flatMap's return type. subscribeOn(io) starts that request from an io
                        // thread.
                        return Single.create(new SingleOnSubscribe<String>() {
                            @Override
                            public void subscribe(final SingleEmitter<String> emmiter) throws Exception {
                                PanelMoreBusiness panelMoreBusiness = new PanelMoreBusiness();
                                panelMoreBusiness.uploadDevice(devId, devName, filename, new Business.ResultListener<String>() {
                                    @Override
                                    public void onFailure(BusinessResponse businessResponse, String s, String s1) {
                                        emmiter.onError(new Throwable());
                                    }

                                    @Override
                                    public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
                                        emmiter.onSuccess(s);
                                    }
                                });
                            }
                        })
                                .toObservable()
                                .subscribeOn(Schedulers.io());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    // Runs on the main thread because of observeOn. The device-changed
                    // notification fires before the callback, and both receive the string returned
                    // by uploadDevice.
                    @Override
                    public void accept(String s) throws Exception {
                        DeviceServiceManager.onDeviceNameChanged(devId, s);
                        if (uploadDeviceImgCallback != null) {
                            uploadDeviceImgCallback.onUploadSuccess(s);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // With a null callback, a failure in either step has no visible effect.
                        if (uploadDeviceImgCallback != null) {
                            uploadDeviceImgCallback.onUploadFailure();
                        }
                    }
                });
    }
}
