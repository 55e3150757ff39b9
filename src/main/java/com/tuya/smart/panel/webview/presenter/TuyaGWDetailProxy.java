/*
 * Bridges a hybrid web-view device panel to one device, its screen and the cloud API. Actions from
 * the page reach execute, which matches the exact action name and calls one handler. Handlers
 * given a CallBackContext reply later through sendResult, sendErrorResult or sendDefaultResult,
 * while the title, button, full-screen and top-bar handlers only forward parsed values to
 * SmartDevicePresenter. Every handler relies on the fields set by initialize, so it must run
 * first, and the shake and voice holder it may create is released in onDestroy.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.ShakeAndVoiceHolder;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuyasmart.stencil.bean.AlertPickBean;
import com.tuyasmart.stencil.bean.GWDetailMenuBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.component.webview.BrowserHybridWebView;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.AppGlobals;
import unnamed.CallBackContext;
import unnamed.DeviceBeanCache;
import unnamed.LocationHelper;
import unnamed.PersonalBusiness2;
import unnamed.PluginBase;
import unnamed.PluginResult;

public class TuyaGWDetailProxy extends PluginBase{
    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 2;
    private static final int OPTION_VOICE_SHAKE = 3;
    private BrowserHybridWebView mWebView;
    private SmartDevicePresenter mSmartDevicePresenter;
    private String mGwId;
    private String mDevId;
    private ITuyaDevice mDevice;
    /**
     * Created on first use by playShakeAndVoice, so a panel that never sends an "option" never
     * allocates it, and onDestroy checks for null before releasing it.
     */
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;
    private static final String TAG = "TuyaGWDetailProxy";

    /**
     * Chooses where getDevInfo reads the device: the local DeviceBeanCache when true, the home SDK
     * data instance when false.
     */
    private boolean mIsTasteDevice = false;

    @Override
    public void initialize(Context context, TuyaWebView webView, Object[] paramObj) {
        // The array is positional: 0 web view, 1 presenter, 2 gateway id, 3 device id, 4 device
        // handle, 5 boxed Boolean, and a value of the wrong type at any index fails its cast with
        // ClassCastException.
        if (paramObj !=null) {
            mWebView = (BrowserHybridWebView)paramObj[0];
            mSmartDevicePresenter = (SmartDevicePresenter)paramObj[1];
            mGwId = (String)paramObj[2];
            mDevId = (String)paramObj[3];
            mDevice = (ITuyaDevice)paramObj[4];
            mIsTasteDevice = (Boolean) paramObj[5];
        }
        // Pushes the device properties to the page right away on a callback built from mWebView,
        // so the page gets them without sending getDevProperty first.
        getDevProperty(new CallBackContext(mWebView));
    }

    /**
     * Expects JSON with a "command" string, which is handed unchanged to publishDps, and an
     * optional integer "option". Feedback plays before the publish starts, so it plays even when
     * the publish fails, and a failure code passes through PanelUtils.checkCommandErrorCode before
     * reaching the page.
     */
    public void putDpData(String param, final CallBackContext callBack) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        String command = jsonObject.getString("command");
        Integer option = jsonObject.getInteger("option");
        if (option != null) playShakeAndVoice(option);
        mDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.sendErrorResult(
                        new PluginResult(
                                PanelUtils.checkCommandErrorCode(code)
                        )
                );
            }

            @Override
            public void onSuccess() {
                callBack.sendDefaultResult();
            }
        });
    }

    /**
     * Same contract as putDpData, except that the command is published with the local publish
     * mode.
     */
    public void putLocalDpData(String param, final CallBackContext callBack) {
        JSONObject jsonObject = JSONObject.parseObject(param);
        String command = jsonObject.getString("command");
        Integer option = jsonObject.getInteger("option");
        if (option != null) playShakeAndVoice(option);
        mDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.sendErrorResult(
                        new PluginResult(
                                PanelUtils.checkCommandErrorCode(code)
                        )
                );
            }

            @Override
            public void onSuccess() {
                callBack.sendDefaultResult();
            }
        });
    }

    private void playShakeAndVoice(int option) {
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }
    }

    public void getDpHisTimeIndex(String param, String sdkFrom) {
        L.d(TAG, "getDpHisTimeIndex");
    }

    public void getDpHisTimeData(String param, String forExampleOnlyBarChart, String chartApi, String sdkCallbackKey) {
        L.d(TAG, "getDpHisTimeData");
    }

    public void setWebViewTitle(String param) {
        L.d(TAG, "setWebViewTitle");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            mSmartDevicePresenter.setTitle(jsonObject.getString("titleName"));
        }
    }

    public void setLeftButton(String param) {
        L.d(TAG, "setLeftButton");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            mSmartDevicePresenter.setLeftButton(
                    jsonObject.getString("text"),
                    jsonObject.getBoolean("isShow"),
                    jsonObject.getString("action")
            );
        }
    }

    /**
     * For example, when the chosen source has no bean for mDevId, the info string stays "" and the
     * page receives "{}" rather than an error.
     */
    public void getDevInfo(CallBackContext callback) {
        L.d(TAG, "getDevInformation");
        String productInfo;
        if (mIsTasteDevice) {
            productInfo = getTasteDeviceJsonInfo();
        } else {
            productInfo = getRealDeviceJsonInfo();
        }
        L.d(TAG, productInfo);

        if (TextUtils.isEmpty(productInfo)) {
            callback.sendResult(new PluginResult("{}"));
        } else {
            try {
                PluginResult result = new PluginResult();
                result.putJson(new org.json.JSONObject(productInfo));
                callback.sendResult(result);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The bean is marked online before it is serialised, so the page always sees it as online, and
     * an extra "isVDevice": true key is added to the JSON.
     */
    private String getTasteDeviceJsonInfo() {
        String info = "";
        DeviceBean deviceBean = DeviceBeanCache.getInstance().getDevice(mDevId);
        if (deviceBean != null) {
            deviceBean.setIsOnline(true);
            String s = JSON.toJSONString(deviceBean);
            JSONObject jsonObject = JSON.parseObject(s);
            jsonObject.put("isVDevice", true);
            info = jsonObject.toJSONString();
        }
        return info;
    }

    /**
     * The schema is added by hand under the "schema" key after the bean is converted to a fastjson
     * object, so the page can read it from that key.
     */
    private String getRealDeviceJsonInfo() {
        String info = "";
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            String s = JSON.toJSONString(deviceBean);
            JSONObject deviceBeanObj = JSON.parseObject(s);
            deviceBeanObj.put("schema", deviceBean.getSchema());
            info = JSON.toJSONString(deviceBeanObj);
        }
        return info;
    }

    /**
     * "rightMenuList" is itself a JSON array string, parsed into GWDetailMenuBean items before
     * being handed to the presenter.
     */
    public void setRightButton(String param) {
        L.d(TAG, "setRightButton");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            String s = jsonObject.getString("rightMenuList");
            ArrayList<GWDetailMenuBean> arrayList = (ArrayList<GWDetailMenuBean>) JSON.parseArray(s, GWDetailMenuBean.class);
            mSmartDevicePresenter.setRightButton(arrayList);
        }
    }

    public void setFullScreen(String param) {
        L.d(TAG, "setFullScreen");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            mSmartDevicePresenter.setFullScreen(jsonObject.getBoolean("isFullScreen"));
        }
    }

    /**
     * The raw params string is passed unchanged as "extra_dp", together with the gateway and
     * device ids, and the web view's context is cast to Activity to start AlarmActivity.
     */
    public void goToAlarmListActivity(String params) {
        if (!TextUtils.isEmpty(params)) {
            Intent intent  = new Intent(mWebView.getContext(), AlarmActivity.class);
            intent.putExtra("extra_gwid", mGwId);
            intent.putExtra("extra_devid", mDevId);
            intent.putExtra("extra_dp", params);
            ActivityJumper.startActivity(((Activity)mWebView.getContext()),intent , 0,false);
        }
    }

    /**
     * "alertPickBean" holds a nested JSON string that is parsed a second time into AlertPickBean.
     * Confirm replies with the chosen key and cancel replies with an empty "selectedKey", so the
     * page gets a reply however the dialog closes.
     */
    public void alertPickerView(String param, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            String s = jsonObject.getString("alertPickBean");
            AlertPickBean alertPickBean = JSONObject.parseObject(s, AlertPickBean.class);
            AlertPickDialog.showAlertPickDialog(((Activity)mWebView.getContext()), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void confirm(String selectedKey) {
                    L.d(TAG, selectedKey);
                    PluginResult result = new PluginResult();
                    result.put("selectedKey", selectedKey);
                    callBackContext.sendResult(result);
                }

                @Override
                public void cancel() {
                    PluginResult result = new PluginResult();
                    result.put("selectedKey", "");
                    callBackContext.sendResult(result);
                }
            });
        }
    }

    /**
     * Only asks the device to report the given dpId; success carries no value, so the page gets a
     * default result, not the data point itself.
     */
    public void queryDpData(String param, final CallBackContext callBack) {
        L.d(TAG, "queryDpData");
        if (!TextUtils.isEmpty(param)) {
            JSONObject jsonObject = JSONObject.parseObject(param);
            String dpId = jsonObject.getString("dpId");
            mDevice.getDp(dpId, new IResultCallback(){

                @Override
                public void onError(String code, String error) {
                    callBack.sendErrorResult(new PluginResult(
                            PanelUtils.checkCommandErrorCode(code)
                    ));
                }

                @Override
                public void onSuccess() {
                    callBack.sendDefaultResult();
                }
            });
        }
    }

    /**
     * The property map is written out with fastjson and read back as an org.json object, because
     * PluginResult.putJson takes the org.json type.
     */
    private void getDevProperty(final CallBackContext callBack) {
        mDevice.getDeviceProperty(new IPropertyCallback<Map>() {

            @Override
            public void onError(String code, String error) {
                callBack.sendErrorResult(new PluginResult(
                        PanelUtils.checkCommandErrorCode(code)
                ));
            }

            @Override
            public void onSuccess(Map result) {
                PluginResult result1 = new PluginResult();
                HashMap<String, String> hashMap = (HashMap<String, String>) result;
                String s = JSON.toJSONString(hashMap);
                try {
                    result1.putJson(new org.json.JSONObject(s));
                    callBack.sendResult(result1);
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads "code" and "value" as strings, so a numeric value in the JSON reaches
     * saveDeviceProperty as its text form.
     */
    private void setDevProperty(String params, final CallBackContext callBack) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String code = jsonObject.getString("code");
            String value = jsonObject.getString("value");
            mDevice.saveDeviceProperty(code, value, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callBack.sendErrorResult(new PluginResult(
                            PanelUtils.checkCommandErrorCode(code)
                    ));
                }

                @Override
                public void onSuccess() {
                    callBack.sendDefaultResult();
                }
            });
        }
    }

    /**
     * Each element of "backgroundColor" must already be an Integer, because toArray with an
     * Integer[] throws ArrayStoreException for any other element type.
     */
    private void setTopBar(String params) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        JSONArray colorArray = jsonObject.getJSONArray("backgroundColor");
        mSmartDevicePresenter.colorChange(colorArray.toArray(new Integer[colorArray.size()]));
    }

    /**
     * Expects "a" as the API name, "v" as its version and "postData" as a string, and the request
     * is made for this gateway and device. An empty "a" is refused with "api error" before any
     * network call.
     */
    public void apiRequest(String params, final CallBackContext callBack) {
        JSONObject jsonObject = JSONObject.parseObject(params);
        String api = jsonObject.getString("a");
        String postData = jsonObject.getString("postData");
        String v = jsonObject.getString("v");

        if (TextUtils.isEmpty(api)) {
            callBack.sendErrorResult(new PluginResult("api error"));
        } else {
            PersonalBusiness2 business = new PersonalBusiness2();
            business.request(mGwId, mDevId, api, v, postData, new Business.ResultListener<JSONObject>() {

                @Override
                public void onFailure(BusinessResponse bizResponse, JSONObject errResult, String errMsg) {
                    callBack.sendErrorResult(new PluginResult(PanelUtils.checkCommandErrorCode(bizResponse.getErrorCode())));
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String resultKey) {
                    PluginResult result = new PluginResult();
                    // fastjson's JSONObject is a Map, so the org.json Map constructor can copy the
                    // response into the type putJson takes.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(bizResult);
                    result.putJson(jsonObject);
                    callBack.sendResult(result);
                }
            });
        }
    }

    /**
     * Turns a hex string into Base64: for example, "0A0B" becomes the bytes 0x0A and 0x0B and then
     * "Cgs=". Any exception on the way, such as from parsing or hex decoding, goes back to the
     * page as an error carrying the exception message.
     */
    private void toBase64(String params, CallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSONObject.parseObject(params);
                String value = jsonObject.getString("value");
                byte[] result = Base64.encodeBase64(HexUtil.hexStringToBytes(value));
                PluginResult result1 = new PluginResult();
                result1.put("value", new String(result,"utf-8"));
                callback.sendResult(result1);
            }
        } catch (Exception e) {
            callback.sendErrorResult(new PluginResult(e.getMessage()));
        }
    }

    @Override
    public boolean execute(String action, String params, CallBackContext callback) {
        boolean result = true;
        if ("putDpData".equals(action)) {
            putDpData(params,callback);
        } else if ("setWebViewTitle".equals(action)){
            setWebViewTitle(params);
        } else if ("getDevInfo".equals(action)){
            getDevInfo(callback);
        } else if ("queryDpData".equals(action)) {
            queryDpData(params, callback);
        } else if ("alertPickerView".equals(action)) {
            alertPickerView(params, callback);
        } else if ("setFullScreen".equals(action)) {
            setFullScreen(params);
        } else if ("setRightButton".equals(action)) {
            setRightButton(params);
        } else if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(params);
        } else if ("setLeftButton".equals(action)) {
            setLeftButton(params);
        } else if ("setDevProperty".equals(action)) {
            setDevProperty(params, callback);
        } else if ("getDevProperty".equals(action)) {
            getDevProperty(callback);
        } else if ("setTopBar".equals(action)) {
            setTopBar(params);
        } else if ("apiRequest".equals(action)) {
            apiRequest(params, callback);
        } else if ("toBase64".equals(action)) {
            toBase64(params, callback);
        } else if ("handlerUrl".equals(action)) {
            handlerUrl(params);
        } else if ("getMobileInfo".equals(action)) {
            getMobileInfo(callback);
        } else if ("putLocalDpData".equals(action)) {
            putLocalDpData(params, callback);
        } else {
            result = false;
        }

        return result;
    }

    private void handlerUrl(String params) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject jsonObject = JSONObject.parseObject(params);
            String url = jsonObject.getString("url");
            // only the app's own scheme is routed
            if (url.startsWith("tuyaSmart://"))
            UrlRouter.execute(MicroContext.getApplication(), url);
        }
    }

    /**
     * Gathers app and phone facts for the page, with "lat" and "lon" from the LocationHelper fix,
     * "lang" from the SDK application, "service" from the network region and "ele" always an empty
     * string.
     */
    private void getMobileInfo(CallBackContext callback) {
        PluginResult result = new PluginResult();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        LocationBean location = LocationHelper.getInstance(AppGlobals.app).getLocation();
        try {
            jsonObject.put("os", "Android");
            jsonObject.put("appVersion", AppGlobals.appVersionName);
            jsonObject.put("osSystem", Build.VERSION.RELEASE);
            jsonObject.put("lat", location.getLat());
            jsonObject.put("lon", location.getLon());
            jsonObject.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            jsonObject.put("ele", "");
            jsonObject.put("platform", Build.MODEL);
            jsonObject.put("ttid", AppGlobals.appTtid);
            jsonObject.put("service", TuyaSmartNetWork.getRegion());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            callback.sendError("JSONException" + e.toString());
        }
        result.putJson(jsonObject);
        callback.sendResult(result);
    }


}
