/*
 * Handles JavaScript error reports sent by React Native through the bridge module named
 * "ExceptionsManager". Fatal and soft reports both go through reportError. It turns the stack
 * frames into strings and passes them, with panel details from the current activity's intent, to a
 * StatService if one is registered. It then logs them in debug builds and, on the UI thread, shows
 * a crash toast and finishes the activity.
 */
package com.tuya.smart.react;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.react.jshandler.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppEnvironment;

public class ExceptionsManagerModule extends ReactContextBaseJavaModule {

    protected static final String NAME = "ExceptionsManager";
    /**
     * Finds a file name made of digits plus ".js" at the end of a path, either whole or after a
     * slash or backslash; group 1 holds it, so "bundle/42.js" yields "42.js".
     */
    private static final Pattern mJsModuleIdPattern = Pattern.compile("(?:^|[/\\\\])(\\d+\\.js)$");

    public ExceptionsManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }


    /**
     * exceptionId is unused, so a fatal report is handled exactly like a soft one, including
     * closing the panel.
     */
    @ReactMethod()
    public void reportFatalException(String message, ReadableArray stack, int exceptionId) {
        reportError(message, stack);
    }

    private void reportError(String message, ReadableArray stack) {
        List<String> stackList = format(stack);
        // When no StatService is registered the report is skipped, but logging and closing still
        // run.
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if(service != null) {
            service.reportReactNativeException(message, stackList, getPanelInfo());
        }
        if(AppEnvironment.isDebug) {
            L.e("ReactNativeJSCrash", message);
            StringBuilder stringBuilder = new StringBuilder();
            for(String s: stackList) {
                stringBuilder.append(s).append("\n");
            }
            L.e("ReactNativeJSCrash", stringBuilder.toString());
        }
        if(getCurrentActivity() != null) {
            // Show the crash tip and close the panel on the UI thread
            getReactApplicationContext().runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable because the activity can be gone by the
                    // time the UI queue runs it.
                    Activity activity = getCurrentActivity();
                    if(activity == null) {
                        return;
                    }
                    ToastUtil.showToast(activity, activity.getString(R.string.ty_device_crash_tips));
                    activity.finish();
                }
            });
        }
    }

    @ReactMethod
    public void reportSoftException(String message, ReadableArray stack, int exceptionId) {
        reportError(message, stack);
    }

    /**
     * Left empty: this module never shows a redbox, so there is nothing to dismiss or update.
     */
    @ReactMethod
    public void dismissRedbox() {
    }

    @ReactMethod
    public void updateExceptionMessage(String title, ReadableArray details, int exceptionId) {
    }


    private List<String> format(ReadableArray array) {
        List<String> stackList = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            ReadableMap readableMap = array.getMap(i);
            StringBuilder sb = new StringBuilder();
            sb.append(readableMap.getString("methodName")).append("@").append(stackFrameToModuleId(readableMap));
            if (readableMap.hasKey("lineNumber") && !readableMap.isNull("lineNumber") && readableMap.getType("lineNumber")== ReadableType.Number) {
                sb.append(readableMap.getInt("lineNumber"));
            }
            if (readableMap.hasKey("column") && !readableMap.isNull("column") && readableMap.getType("column")== ReadableType.Number) {
                sb.append(":").append(readableMap.getInt("column"));
            }
            stackList.add(sb.toString());
        }
        return stackList;
    }

    /**
     * Collects panel details from the current activity's intent; with no activity the map is
     * empty, and uiId, uiVersion and devId are added only when their extras exist.
     */
    private Map<String, Object> getPanelInfo(){
        Activity activity = getCurrentActivity();
        Map<String, Object> params = new HashMap<>();
        if(activity != null) {
            String devId = activity.getIntent().getStringExtra("devId");
            String uiId = activity.getIntent().getStringExtra("uiid");
            if(uiId != null) {
                params.put("uiId", uiId);
            }
            String uiVersion = activity.getIntent().getStringExtra("uiVERSION");
            if(uiVersion != null) {
                params.put("uiVersion", uiVersion);
            }
            boolean isSplit = activity.getIntent().getBooleanExtra("is_split", false);
            // mode is always set: "1" when the is_split extra is true, else "0", including when it
            // is absent.
            params.put("mode", isSplit ? "1" : "0");
            // -1 means no group extra, so the device is looked up by devId; otherwise the group's
            // first device supplies the versions.
            long groupId = activity.getIntent().getLongExtra("extra_group_id", -1);
            if(devId != null && !TextUtils.isEmpty(devId)) {
                params.put("devId", devId);
                DeviceBean mDeviceBean = null;
                if(groupId == -1) {
                    mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                } else {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                    if(groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                        mDeviceBean = groupBean.getDeviceBeans().get(0);
                    }
                }
                if(mDeviceBean != null) {
                    params.put("rnVersion", mDeviceBean.getAppRnVersion());
                    params.put("pId", mDeviceBean.getProductId());
                }
            }
        }
        return params;
    }


    /**
     * Returns the matched name with a trailing colon so the line number follows it, or "" when
     * file is missing, not a string or does not match.
     */
    private static String stackFrameToModuleId(ReadableMap frame) {
        if (frame.hasKey("file") && !frame.isNull("file") && frame.getType("file") == ReadableType.String) {
            final String urlString = frame.getString("file");
            final Matcher matcher = mJsModuleIdPattern.matcher(urlString);
            if (matcher.find()) {
                return matcher.group(1) + ":";
            }
        }

        return "";
    }

    /**
     * Returning true lets this module replace an already registered module with the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}
