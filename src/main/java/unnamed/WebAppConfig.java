/*
 * Process-wide singleton that holds app identity settings such as the app key, source, device,
 * user and language. It also holds static environment and user-agent values. init must succeed
 * before the getters return set values; until then they return null.
 */
package unnamed;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.tuyasmart.stencil.component.webview.config.EnvEnum;

public class WebAppConfig {
    private String appSource;
    private String deviceId;
    private String userId;
    private String language;
    private String appKey;
    private String ttid;
    private String channel;
    private String extra;

    public static Application application;
    private static WebAppConfig instance;
    /**
     * Built once when the class loads, from a fixed app version and the device's Android release.
     */
    public static final String userAgent = String.format("ExampleHome/%s For Android/%s", "1.0.0", Build.VERSION.RELEASE);
    public static EnvEnum env = EnvEnum.ONLINE;

    private WebAppConfig() {
    }

    public static synchronized WebAppConfig getInstance() {
        if (instance == null) {
            instance = new WebAppConfig();
        }

        return instance;
    }

    /**
     * Returns false for null params and leaves state unchanged. An empty appKey throws
     * NullPointerException before any field is written. An empty appSource falls back to a
     * built-in default.
     */
    public boolean init(ApiInitParams initParams) {
        boolean initResult = false;

        if (initParams != null) {
            if (TextUtils.isEmpty(initParams.appKey)) {
                throw new NullPointerException("initParams error, appKey is empty");
            }

            if (TextUtils.isEmpty(initParams.appSource)) {
                appSource = "hybrid@examplehome_android_1.0.0";
            } else {
                appSource = initParams.appSource;
            }

            deviceId = initParams.deviceId;
            userId = initParams.userId;
            language = initParams.language;
            appKey = initParams.appKey;
            ttid = initParams.ttid;
            channel = initParams.channel;
            extra = initParams.extra;

            initResult = true;
        }

        return initResult;
    }

    public String getAppSource() {
        return appSource;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public String getExtra() {
        return extra;
    }

    public static String getEmptyValue() {
        return "";
    }
}
