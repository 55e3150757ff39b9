/*
 * Performs application start-up in a fixed order. getEnv first runs initFramework, which installs
 * the logger and executor, and then picks the API environment. init then sets up logging and the
 * URL scheme, starts the SDK and app globals, sets up two Mist rendering engines and finally
 * starts the initializer pipeline. Several steps run only in the main process, and the device id
 * fetch is posted as a separate task. init does not run initFramework itself.
 */
package com.tuya.smart.initializer;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.facebook.soloader.SoLoader;
import com.tuya.android.mist.api.MistCore;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.task.Coordinator;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.SmartInitializer;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.mistbase.MistConfigLoader;
import com.tuya.smart.mistbase.config.DemoConfig;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.INeedLoginListener;
import com.tuya.smart.utils.CommonUtil;
import com.tuyasmart.stencil.app.ApiConfig;
import com.tuyasmart.stencil.app.TuyaActivityLifecycleObserver;
import com.tuyasmart.stencil.debug.AbstractDebugConfigService;

import unnamed.CrossActivityLifecycleCallback;
import unnamed.AppEnvironment;
import unnamed.AppGlobals;

public class AppInitializer {

    private static final String TAG = "SmartApplication";

    public static void init(Application application, @NonNull String appKey, @NonNull String appSecret,
                            @NonNull ApiConfig apiConfig, @NonNull String scheme, @NonNull String channel, boolean debug) {
        // Logging is switched first, so every later step logs according to the debug flag.
        L.setLogSwitcher(debug);
        UrlRouter.setScheme(scheme);
        // The pipeline start comes last, after the SDK and both Mist engines are set up.
        initStencil(application, appKey, appSecret, apiConfig, channel, debug);
        initMist(application);
        initMistLitho(application);
        SmartInitializer.startPipeLine();
    }

    /**
     * Starts the framework, then uses the debug config service's environment if that service is
     * registered, and otherwise the online environment.
     */
    public static ApiConfig getEnv(boolean debug, Application application) {
        initFramework(debug, application);
        AbstractDebugConfigService debugConfigService =
                (AbstractDebugConfigService) MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        ApiConfig config;
        if (debugConfigService != null) {
            config = new ApiConfig(debugConfigService.getEnv());
        } else {
            L.d(TAG, "envName:" + ApiConfig.EnvConfig.ONLINE.name());
            config = new ApiConfig(ApiConfig.EnvConfig.ONLINE);
        }
        return config;
    }

    public static void initFramework(boolean debug, Application application) {
        SmartInitializer.setDebug(debug);
        // Installs SmartLogger as the framework logger and gives the framework the executor
        // service from the shared TuyaExecutor instance.
        SmartInitializer.init(application, new SmartLogger(), TuyaExecutor.getInstance().getExecutorService());
    }

    private static void initMist(Context context) {

        // init mist
        DemoConfig config = new DemoConfig();
        // The config is created before MistCore is initialized with it, and style defaults are
        // loaded afterwards from the file named mist_style_config.json.
        config.create();
        MistCore.getInstance().init(config);

        // Init mist style config for default mist style
        MistConfigLoader.getInstance().init(context, "mist_style_config.json");
    }

    private static void initMistLitho(Context context) {
        // Only the main process initializes SoLoader and starts the Litho-based Mist engine.
        // SoLoader is set up first so native libraries are loadable when the engine starts.
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            SoLoader.init(context, false);
            com.tuya.smart.litho.mist.config.DemoConfig config = new com.tuya.smart.litho.mist.config.DemoConfig();
            config.create();
            com.tuya.smart.litho.mist.api.MistCore.getInstance().init(config, context);
        }
    }

    private static void initStencil(Application application, String appKey, String appSecret,
                                    ApiConfig apiConfig, String channel, boolean debug) {
        // The SDK base starts in every process, while lifecycle callbacks, language and
        // environment setup run only in the main process.
        TuyaSmartSdk.init(application);
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            initMain(channel, debug);
        }
        // The device id fetch is posted as a tagged task rather than run inline, and any exception
        // from it is only printed.
        Coordinator.postTask(new Coordinator.TaggedRunnable("initDeviceId") {

            @Override
            public void run() {
                try {
                    PhoneUtil.getDeviceID(MicroContext.getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The ttid identifies the client. In SDK mode it is sdk_ followed by the version name, @
        // and the app key, for example sdk_1.0@key. Otherwise it is the channel.
        String ttid;
        if (TuyaSmartNetWork.mSdk) {
            ttid = "sdk_" + AppEnvironment.getVersionName() + "@" + appKey;
        } else {
            ttid = channel;
        }
        AppGlobals.init(application, appKey, appSecret, ttid, apiConfig);
        // The RN version comes from an optional app_rn_version string resource and is empty if
        // that resource is missing.
        initSdk(appKey, appSecret, ttid, getString(application, "app_rn_version"));
    }

    private static void initSdk(String appKey, String appSecret, String ttid, String appRnVersion) {
        // When the SDK reports that login is needed, the listener logs a session_invalid event
        // both to the server log and locally. It then asks the login event service to re-login, or
        // notes in the local log that no such service is registered.
        TuyaSdk.setOnNeedLoginListener(new INeedLoginListener() {
            @Override
            public void onNeedLogin(Context context) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("location", "wgine");
                L.logServer("session_invalid", jsonObject.toJSONString());
                L.i("reloginTag", jsonObject.toJSONString());
                AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                if (loginEventService != null) {
                    loginEventService.reLogin(context);
                } else {
                    L.logInLocal(TAG, "No login event service found");
                }
            }
        });

        // The api url provider.
        ApiUrlProvider provider = null;
        // A registered debug config service may supply an API URL provider; otherwise null is
        // passed to the SDK.
        AbstractDebugConfigService debugService = (AbstractDebugConfigService) MicroContext.getServiceManager().
                findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (debugService != null) {
            provider = debugService.getApiUrlProvider(MicroContext.getApplication());
        }

        TuyaSdk.init(MicroContext.getApplication(), appKey, appSecret, ttid, appRnVersion, provider);
    }

    private static void initMain(String channel, boolean debug) {
        // Registers the cross-activity and activity lifecycle observers, asks the panel module
        // through the router to run initFresco, applies the language stored under TY_LANG (0 is
        // passed as the fallback) and sets up the app environment.
        MicroContext.getLauncherApplicationAgent().registerCrossActivityLifecycleCallback(new CrossActivityLifecycleCallback());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new TuyaActivityLifecycleObserver());
        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "panelAction").putString("action", "initFresco"));
        CommonUtil.switchLanguage(MicroContext.getApplication(), StorageHelper.getIntValue("TY_LANG", 0));
        AppEnvironment.setup(MicroContext.getApplication(), channel, debug);
    }

    private static String getString(Context context, String name) {
        // The resource is looked up by name at run time, so a missing string gives id 0 and an
        // empty result instead of an exception.
        int id = context.getResources().getIdentifier(context.getPackageName() + ":string/" + name, null, null);
        return id > 0 ? context.getResources().getString(id) : "";
    }

}
