/*
 * Opens BrowserActivity with extras supplied by the caller. It also initializes WebViewSdk for the
 * online environment, using device and app identifiers gathered from PhoneUtil, AppEnvironment,
 * MicroContext and TuyaSmartNetWork.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuyasmart.stencil.base.activity.BrowserActivity;
import com.tuyasmart.stencil.component.webview.config.EnvEnum;

public class AppHelper {

    public static void openBrowser(Context context, Bundle extras) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(extras);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an Application; without the flag, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void reportDeviceInfo() {
        WebViewSdk.setEnvironment(EnvEnum.ONLINE);
        ApiInitParams params = new ApiInitParams();
        // imei and imsi are read through AppEnvironment's context, while deviceId is read through
        // MicroContext's application.
        params.imei = PhoneUtil.getImei(AppEnvironment.getAppContext());
        params.imsi = PhoneUtil.getImsi(AppEnvironment.getAppContext());
        params.deviceId = PhoneUtil.getDeviceID(MicroContext.getApplication());
        params.ttid = AppEnvironment.getTtid();
        params.appId = TuyaSmartNetWork.mAppId;
        params.appSecret = "";
        params.appVersion = AppEnvironment.getAppVersion();
        WebViewSdk.init(MicroContext.getApplication(), "tuya", 0, params);
    }
}
