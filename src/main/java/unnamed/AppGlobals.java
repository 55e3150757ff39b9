/*
 * Holds process-wide app identity and configuration in static fields that init fills. Until init
 * runs, every field except debugMode is null. getEnvConfig falls back to ONLINE when no ApiConfig
 * was supplied.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.app.ApiConfig;

@Deprecated
public class AppGlobals {

    public static String appVersionName;

    public static boolean debugMode = false;

    public static Application app;
    public static String appKey;
    public static String appId;
    public static String appTtid;
    private static ApiConfig apiConfig;

    public static void init(Application application, String appId, String appKey, String appTtid, ApiConfig apiConfig) {
        app = application;
        appVersionName = CommonUtil.getAppVersionName(application);
        AppGlobals.appTtid = appTtid;
        AppGlobals.apiConfig = apiConfig;

        AppGlobals.appId = appId;
        AppGlobals.appKey = appKey;

        // The flag comes from AppEnvironment rather than from a parameter, and it is passed to
        // TuyaSdk so both use the same setting.
        debugMode = AppEnvironment.isDebug;
        TuyaSdk.setDebugMode(debugMode);
    }

    public static ApiConfig.EnvConfig getEnvConfig() {
        return null != apiConfig ? (apiConfig.getEnvConfig()) : ApiConfig.EnvConfig.ONLINE;
    }
}
