/*
 * Turns scanned QR codes into app actions. parseScanResult sends the raw text to the cloud parser
 * and sorts the parsed action into a device-info, UUID or NB-token result, or into a "not
 * recognized" result that carries the raw text back. dealScanResult separately takes an action
 * name and extra map and adds a real or virtual device, opens a URL, or starts the QR login
 * screen. Outcomes go through the base model's resultSuccess and resultError with the WHAT_ codes,
 * using 10000 for device-add errors. The four business objects made in the constructor are
 * released together in onDestroy.
 */
package com.tuya.smart.scan.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scan.bean.DeviceTypeBean;
import com.tuya.smart.scan.business.ConfigBusiness;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.bean.DevVirtualAdd;
import com.tuyasmart.stencil.bean.scan.ScanBean;

import java.util.Map;

import unnamed.DevUploadBusiness;
import unnamed.StencilClientBusiness;
import unnamed.PersonalBusiness2;
import unnamed.AppPreferencesUtil;

public class ScanModel extends BaseModel {
    private final DevUploadBusiness mClientBusiness;
    private final PersonalBusiness2 mStencilHomeBusiness;
    private final StencilClientBusiness mStencilClientBusiness;

    private Context mContext;

    /**
     * Action names that dealScanResult matches against; ACTIVITY_LOGIN_QRLOGIN is the route path
     * for the QR login screen.
     */
    private static final String SCAN_QRLOGIN = "qrLogin";
    private static final String SCAN_CATEGORY = "category";
    private static final String SCAN_ADD_DEVICE = "addDevice";
    private static final String SCAN_ADD_VIRTUAL_DEV = "addVirtualDev";
    private static final String SCAN_BROWSER = "browser";
    private static final String ACTIVITY_LOGIN_QRLOGIN = "login_qrlogin";

    /**
     * Message codes for resultSuccess/resultError; WHAT_SCAN_PARSE_ERROR is sent through
     * resultSuccess and carries the unparsed scan text.
     */
    public static final int WHAT_GET_DEVICE_INFO_SUCCESS = 1;
    public static final int WHAT_DEVICE_BIND_SUCCESS = 2;
    public static final int WHAT_DEV_CONTROL_PANEL_OPENED = 3;
    public static final int WHAT_SCAN_PARSE_FAILURE = 4;
    public static final int WHAT_SCAN_PARSE_SUCCESS = 5;
    public static final int WHAT_SCAN_PARSE_ERROR = 6;
    public static final int WHAT_SCAN_PARSE_GET_UUID_SUCCESS = 7;
    public static final int WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS = 8;

    /**
     * Request code passed with the QR login route, so the login screen's result can be matched to
     * this scan.
     */
    public static final int REQUEST_QR_AUTH_CODE = 9;

    private final ConfigBusiness mConfigBusiness;

    public ScanModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mContext = ctx;
        mClientBusiness = new DevUploadBusiness();
        mStencilHomeBusiness = new PersonalBusiness2();
        mStencilClientBusiness = new StencilClientBusiness();
        mConfigBusiness = new ConfigBusiness();
    }

    /**
     * Binds a scanned device and, once the SDK can query it, reports WHAT_DEVICE_BIND_SUCCESS with
     * its device id; either failure is reported as 10000.
     */
    @SuppressLint("JavaChineseString")
    public void addDevice(final String uuid, final String devId) {
        String deviceKey = uuid;
        // devId wins over uuid as the device key when present: uuid "a1" with devId "" gives key
        // "a1", and with devId "d9" gives "d9". The uuid itself is always sent as the first
        // argument.
        if (!TextUtils.isEmpty(devId)) {
            deviceKey = devId;
        }

        mStencilClientBusiness.addDevice(uuid, deviceKey, CommonUtil.getTimeZone(), new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean devAdd, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean devAdd, String s) {
                // Success is reported only after the new device is queried through the home SDK by
                // the id the server returned.
                TuyaHomeSdk.getDataInstance().queryDev(devAdd.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean devResp) {
                        resultSuccess(WHAT_DEVICE_BIND_SUCCESS, devResp.getDevId());
                    }

                    @Override
                    public void onError(String s, String s1) {
                        resultError(10000, s, s1);
                    }
                });
            }
        });
    }

    private static final String IS_UNIVERSAL_PANEL = "true";

    /**
     * Adds a virtual device to the current home, records whether it uses the universal panel, then
     * reports WHAT_DEV_CONTROL_PANEL_OPENED with its device id.
     */
    @SuppressLint("JavaChineseString")
    public void addVirtualDev(final String productId, final String token, final String configInfo) {
        // The home id comes from the family micro-service at call time, so a virtual device goes
        // into whichever home is current when the scan is handled.
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        final long homeId = mFamilyServiceImpl.getCurrentHomeId();
        mClientBusiness.addVirtualDevice(homeId, productId, token, new Business.ResultListener<DevVirtualAdd>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DevVirtualAdd devVirtualAdd, String s) {
                ToastUtil.shortToast(mContext, R.string.ty_virtual_device_add_succ);
                // Stores a per-device flag under "tyrct_universal_panel" plus the device id; it is
                // true only when configInfo is exactly "true", and a null configInfo gives false
                // because the constant is the receiver of equals.
                AppPreferencesUtil.set("tyrct_universal_panel" + devVirtualAdd.getDevId(),
                        IS_UNIVERSAL_PANEL.equals(configInfo));
                // The success toast and stored flag come before this query, so they remain in
                // place even if the query then fails with 10000.
                TuyaHomeSdk.getDataInstance().queryDev(devVirtualAdd.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean devResp) {
                        resultSuccess(WHAT_DEV_CONTROL_PANEL_OPENED, devVirtualAdd.getDevId());
                    }

                    @Override
                    public void onError(String s, String s1) {
                        resultError(10000, s, s1);
                    }
                });
            }
        });
    }

    /**
     * Opens the "url" entry through the router; an empty or missing url does nothing.
     */
    public void browser(Map<String, String> extra) {
        String url = extra.get("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(mContext, url);
        }
    }

    @Override
    public void onDestroy() {
        mClientBusiness.onDestroy();
        mStencilClientBusiness.onDestroy();
        mStencilHomeBusiness.onDestroy();
        mConfigBusiness.onDestroy();
    }

    /**
     * Returns true when the action was one of the four handled ones and was started; an empty or
     * unmatched action returns false and does nothing. The device and browser cases finish
     * asynchronously, so true does not mean they succeeded.
     */
    public boolean dealScanResult(String action, Map<String, String> extra) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        switch (action) {
            case SCAN_ADD_DEVICE:
                addDevice(extra.get("uuid"), extra.get("devId"));
                return true;

            case SCAN_ADD_VIRTUAL_DEV:
                addVirtualDev(extra.get("productId"), extra.get("token"), extra.get("configInfo"));
                return true;

            case SCAN_BROWSER:
                browser(extra);
                return true;

            case SCAN_QRLOGIN:
                // The scanned login token goes to the login screen in a Bundle, and
                // REQUEST_QR_AUTH_CODE marks the result that comes back.
                Bundle bundle = new Bundle();
                bundle.putString("token", extra.get("token"));
                UrlRouter.execute(mContext, UrlRouter.getScheme() + "://" + ACTIVITY_LOGIN_QRLOGIN, bundle, REQUEST_QR_AUTH_CODE);
                return true;
        }
        return false;
    }

    /**
     * Failures and unknown actions are kept apart: an unrecognized QR protocol comes back through
     * resultSuccess with WHAT_SCAN_PARSE_ERROR and the raw text, and other server errors come back
     * as WHAT_SCAN_PARSE_FAILURE.
     */
    public void parseScanResult(final String scanResult) {
        ConfigBusiness configBusiness = mConfigBusiness;
        configBusiness.parseScanResult(scanResult, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                if (businessResponse.getErrorCode().equals("QR_PROTOCOL_NOT_RECOGNIZED")) {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                } else {
                    resultError(WHAT_SCAN_PARSE_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ScanBean scanBean, String s) {
                // A success with no bean or no action name ends here without any message being
                // sent.
                if (scanBean == null || scanBean.getActionName() == null) {
                    return;
                }
                // Maps each known action name to its handler, e.g. "device_net_conn_bind_nb" to
                // the NB token path; any other name falls back to WHAT_SCAN_PARSE_ERROR with the
                // raw text.
                if (scanBean.getActionName().equals("device_net_conn")) {
                    dealScanPid(scanBean);
                } else if (scanBean.getActionName().equals("device_net_conn_multi_ver")) {
                    dealScanQrcodeConfig(scanBean);
                } else if (scanBean.getActionName().equals("device_net_conn_bind_nb")) {
                    dealScanNBConfig(scanBean);
                } else {
                    resultSuccess(WHAT_SCAN_PARSE_ERROR, scanResult);
                }
            }
        });
    }

    /**
     * Sends the UUID from the action data as WHAT_SCAN_PARSE_GET_UUID_SUCCESS; if the parse gives
     * null, no message is sent.
     */
    private void dealScanQrcodeConfig(ScanBean scanBean) {
        try {
            // The action data is converted by serializing it to JSON with fastjson and parsing it
            // back as a DeviceTypeBean, and any conversion exception is reported with the code
            // "JSONEXCEPTION".
            DeviceTypeBean deviceTypeBean = JSONObject.parseObject(JSONObject.toJSONString(
                    scanBean.getActionData()), DeviceTypeBean.class);
            if (deviceTypeBean != null) {
                resultSuccess(WHAT_SCAN_PARSE_GET_UUID_SUCCESS, deviceTypeBean.getUuid());
            }
        } catch (Exception e) {
            resultError(WHAT_SCAN_PARSE_FAILURE, "JSONEXCEPTION", e.getMessage());
        }
    }

    /**
     * Same conversion as the UUID path, but reports the bean's id as the NB token with
     * WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS.
     */
    private void dealScanNBConfig(ScanBean scanBean) {
        try {
            DeviceTypeBean deviceTypeBean = JSONObject.parseObject(JSONObject.toJSONString(
                    scanBean.getActionData()), DeviceTypeBean.class);
            if (deviceTypeBean != null) {
                resultSuccess(WHAT_SCAN_PARSE_GET_NB_TOKEN_SUCCESS, deviceTypeBean.getId());
            }
        } catch (Exception e) {
            resultError(WHAT_SCAN_PARSE_FAILURE, "JSONEXCEPTION", e.getMessage());
        }
    }

    /**
     * Sends the whole converted DeviceTypeBean with WHAT_GET_DEVICE_INFO_SUCCESS; unlike the other
     * two handlers it has no null check, so a null result is still sent as a success.
     */
    private void dealScanPid(ScanBean scanBean) {
        try {
            DeviceTypeBean deviceTypeBean = JSONObject.parseObject(JSONObject.toJSONString(
                    scanBean.getActionData()), DeviceTypeBean.class);
            resultSuccess(WHAT_GET_DEVICE_INFO_SUCCESS, deviceTypeBean);
        } catch (Exception e) {
            resultError(WHAT_SCAN_PARSE_FAILURE, "JSONEXCEPTION", e.getMessage());
        }
    }
}
