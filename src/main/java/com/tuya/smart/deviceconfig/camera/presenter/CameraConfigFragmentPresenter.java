/*
 * Backs the QR-code screen. On construction it reads the SSID, password and token from the
 * arguments and asks the SDK camera activator for the pairing payload. It then renders that
 * payload as a square bitmap sized to the screen width minus 50dp and posts it to the view on the
 * UI thread. It also starts the help activity, and on confirm it forwards the three credentials
 * under extra_key_* names with page code 12. It releases the activator in onDestroy.
 */
package com.tuya.smart.deviceconfig.camera.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.zxing.WriterException;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.camera.activity.CameraConfigHelpActivity;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.deviceconfig.utils.QrCodeUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ITuyaSmartCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.DensityUtil;

public class CameraConfigFragmentPresenter extends BasePresenter {
    private ICameraView mView;
    private Bundle mBundle;
    /**
     * The constructor casts its context to Activity, so any other context type throws
     * ClassCastException. runOnUiThread and window access both depend on this cast.
     */
    private Activity context;
    protected ITuyaCameraDevActivator mTuyaActivator;


    public CameraConfigFragmentPresenter(Context context, ICameraView view, Bundle bundle) {
        super(context);
        this.mView = view;
        this.context = (Activity) context;
        this.mBundle = bundle;
        // For example, if dip2px returns 150 for 50dp, a 1080 px wide screen gives a 930 px square
        // code.
        int widthAndHeightValue = DensityUtil.getScreenDispalyWidth(context) - DensityUtil.dip2px(context, 50.0f);
        createQRCode(bundle, widthAndHeightValue);
    }

    private void createQRCode(Bundle bundle, int widthAndHeight) {
        String ssid = bundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = bundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = bundle.getString("INTENT_CONFIG_DEV_TOKEN");
        // This activator only obtains the QR payload. The activation that follows is done by
        // CameraBindDevicePresenter with its own activator.
        mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(
                new TuyaCameraActivatorBuilder()
                        .setContext(context)
                        .setSsid(ssid)
                        .setPassword(password)
                        .setToken(token)
                        .setListener(new ITuyaSmartCameraActivatorListener() {
                            @Override
                            public void onQRCodeSuccess(String qrcodeUrl) {
                                // Because the first argument is a String, this calls the public
                                // createQRCode(String, int) overload, not the enclosing private
                                // method.
                                createQRCode(qrcodeUrl, widthAndHeight);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {

                            }

                            @Override
                            public void onActiveSuccess(DeviceBean devResp) {

                            }
                        }));
        // This only requests the payload; the result arrives later through onQRCodeSuccess.
        mTuyaActivator.createQRCode();
    }


    public void gotoHelpActivity(Context context) {
        Intent intent = new Intent(context, CameraConfigHelpActivity.class);
        // NEW_TASK allows the start from a non-activity Context as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public void gotoNextInfo() {
        // Keys are renamed to extra_key_*, which DeviceCameraConfigPresenter.showConfig reads back
        // on code 12 and copies into INTENT_CONFIG_DEV_* again. mBundle must still be set, so this
        // cannot run after onDestroy.
        Bundle bundle = new Bundle();
        String ssid = mBundle.getString("INTENT_CONFIG_DEV_SSID");
        String password = mBundle.getString("INTENT_CONFIG_DEV_PASSWORD");
        String token = mBundle.getString("INTENT_CONFIG_DEV_TOKEN");
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", password);
        bundle.putString("extra_key_token", token);
        TuyaConfigEventSender.sendDevConfigChangePage(12, bundle);
    }

    public void createQRCode(final String url, final int widthAndHeight) {
        // If encoding throws WriterException, the bitmap stays null and null is still posted to
        // the view.
        Bitmap bitmap1 = null;
        try {
            bitmap1 = QrCodeUtils.createQRCode(url, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        final Bitmap finalBitmap = bitmap1;
        // The SDK callback thread is not guaranteed, so the view update is posted to the UI
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.showQRCode(finalBitmap);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBundle = null;
        if (mTuyaActivator != null)
            mTuyaActivator.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void changeScreanBright() {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Window screenBrightness runs from 0 to 1, so 0.7 means 70% of full brightness.
        lp.screenBrightness = 0.7f;
        context.getWindow().setAttributes(lp);
    }
}
