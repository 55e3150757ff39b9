/*
 * Routes the text decoded from a QR scan. Depending on the source passed in the launching intent,
 * it reports the result by event or to the panel service, opens a deep link, or hands the text to
 * ScanModel for parsing. ScanModel gets this presenter's handler, and its outcome comes back as a
 * Message whose obj is a Result. handleMessage dispatches on msg.what to navigation, dialogs or
 * toasts. The context must be an Activity, because the constructor reads its intent and several
 * paths cast it to finish the screen or show dialogs.
 */
package com.tuya.smart.scan.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.panelapi.AbsPanelService;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.bean.DeviceTypeBean;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.model.ScanModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.event.type.ScanEventModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.ActivityJumper;

public class ScanPresenter extends BasePresenter {

    public static final String URL_TUYA_SMART = "tuyaSmart://";
    private Context mContext;
    private final IScanView mView;
    private final ScanModel mModel;
    /**
     * Read once from the "extra_source_from" intent extra. It is null if absent, and then no
     * source branch in dealDecodeMsg matches, so the scan falls through to the prefix check.
     */
    private String mSourceFrom;
    private static final String TAG="ScanPresenter ggg";

    public ScanPresenter(Context context, IScanView view) {
        mContext = context;
        mView = view;
        // The model receives this presenter's handler, so its results arrive as Messages that
        // handleMessage dispatches by msg.what.
        mModel = new ScanModel(context, mHandler);
        initIntent();
    }

    private void initIntent() {
        mSourceFrom = ((Activity) mContext).getIntent().getStringExtra("extra_source_from");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each case unwraps Result.getObj() as the type that path expects: a DeviceTypeBean for 1
        // and strings for 2, 3, 6, 7 and 8. Cases 4 and 10000 share the error path, which toasts
        // getError() and closes the screen. The base handler still runs for every message.
        switch (msg.what) {
            case 1:
                afterToCategory((DeviceTypeBean) ((Result) msg.obj).getObj());
                break;
            case 2:
                afterAddDev((String) ((Result) msg.obj).getObj());
                break;
            case 3:
                afterAddVirtualDev((String) ((Result) msg.obj).getObj());
                break;
            case 4:
            case 10000:
                ToastUtil.showToast(mContext, ((Result) msg.obj).getError());
                mView.finishActivity();
                break;
            case 6:
                scanParseError((String) ((Result) msg.obj).getObj());
                break;
            case 7:
                gotoQRCodeConfigNewActivity((String) ((Result) msg.obj).getObj());
                break;
            case 8:
                startNBConfig((String) ((Result) msg.obj).getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void startNBConfig(String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_device_nb_config_token", token);
        // Passes the source extra read in initIntent on to the next screen.
        bundle.putString("extra_source_from", mSourceFrom);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_nb_iot_config").putExtras(bundle));
    }

    private void gotoQRCodeConfigNewActivity(String uuid) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_device_qrcode_uuid", uuid);
        // Unlike startNBConfig, this path finishes the scanning activity right after routing.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_qrcode_config_new").putExtras(bundle));
        ((Activity) mContext).finish();
    }

    private void scanParseError(final String scanCode) {
        // Codes beginning with "http" (which includes "https") get a confirm dialog that opens the
        // code through ACTION_VIEW. Cancelling that dialog, or dismissing the failure tip shown
        // for any other code, calls releaseCamera on the view.
        if (scanCode.startsWith("http")) {
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, mContext.getString(R.string.ty_simple_confirm_title),
                    mContext.getString(com.tuyasmart.stencil.R.string.ty_scanning_skip) +  scanCode, new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Uri mUri = Uri.parse(scanCode);
                            Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
                            ActivityJumper.startActivity((Activity) mContext, intent, 0, true);
                        }

                        @Override
                        public void onCancelClick() {
                            mView.releaseCamera();
                        }
                    });
        } else {
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.ty_scanning_fail), new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mView.releaseCamera();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }

    }

    private void afterToCategory(DeviceTypeBean deviceTypeBean) {
        Bundle bundle = new Bundle();
        // The bean is serialized to a JSON string with fastjson so it can travel in the Bundle
        // under "deviceTypeBean".
        String deviceTypeBeanJson = JSONObject.toJSONString(deviceTypeBean);
        bundle.putString("deviceTypeBean", deviceTypeBeanJson);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "device_scan_bind").putExtras(bundle));
    }

    private void afterAddVirtualDev(String devId) {
        EventSender.closeBeforeActivity();
        EventSender.sendDevControlPanelOpenedEvent(devId);
        mView.finishActivity();
    }

    private void afterAddDev(String devId) {
        // A null or empty id skips the device-service notice and the panel event, but the screen
        // still closes. The device service is optional: if no implementation is registered, only
        // the event is sent.
        if (!TextUtils.isEmpty(devId)) {
            AbsDeviceService mDeviceServiceImpl = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
            if (mDeviceServiceImpl != null) {
                mDeviceServiceImpl.onDeviceAdd(devId);
            }
            EventSender.sendDevControlPanelOpenedEvent(devId);
        }
        mView.finishActivity();
    }

    public void dealDecodeMsg(String scanResult) {

        L.d(TAG,"dealDecodeMsg: "+scanResult);
        if (TextUtils.equals(mSourceFrom, "3")) {
            if (!TextUtils.isEmpty(scanResult) ) {
                Uri uri=scanResult.startsWith("tuyaSmart--")?Uri.parse(scanResult.replace("tuyaSmart--","tuyaSmart://")):Uri.parse(scanResult);
                String  gatewayId= getUrlExtraMap(uri).get("uuid");
                if(!TextUtils.isEmpty(gatewayId)){
                    EventSender.sendScanGpsConfig(gatewayId);
                }
            }
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "2")) {
            EventSender.scanCallBack(scanResult, "2");
            mView.finishActivity();
        } else if (TextUtils.equals(mSourceFrom, "5")) {
            // hand the scan result to the panel service
            ScanEventModel event = new ScanEventModel();
            event.setResult(scanResult);
            event.setSource(mSourceFrom);
            AbsPanelService absPanelService = (AbsPanelService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelService.class.getName());
            absPanelService . sendScanResult(event);
            mView.finishActivity();
        } else if (scanResult.startsWith("tuyaSmart--")) {
            scanResult = scanResult.replace("tuyaSmart--", "tuyaSmart://");
            Uri uri = Uri.parse(scanResult);
            if (!mModel.dealScanResult(getUrlHost(uri), getUrlExtraMap(uri))) {
                UrlRouter.execute(mContext, scanResult);
                mView.finishActivity();
            }

        } else {
            // Any other text goes to the model for parsing, and its result comes back as a
            // message.
            mModel.parseScanResult(scanResult);
        }

    }

    private String getUrlHost(Uri uri) {
        return uri == null ? "" : uri.getHost();
    }

    /**
     * Opaque URIs such as "mailto:x" have no query, so they yield an empty map rather than null.
     * For a repeated key, getQueryParameter returns only the first value.
     */
    private Map<String, String> getUrlExtraMap(Uri uri) {
        Set<String> query_parames = uri.isHierarchical() ? uri.getQueryParameterNames() : null;
        Map<String, String> parames = new HashMap<>();
        if (query_parames != null && !query_parames.isEmpty()) {
            for (String key : query_parames) {
                String value = uri.getQueryParameter(key);
                parames.put(key, value);
            }
        }
        return parames;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released as well, after the base cleanup.
        mModel.onDestroy();
    }

}
