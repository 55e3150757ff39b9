/*
 * Configures the React Native host used by device panels: it decides developer support, collects
 * packages and builds the ReactInstanceManager. getPackages always adds the main package, then
 * instantiates the plugin packages registered for the "panel" business type, whose no-arg
 * constructors are cached in a static set shared by all hosts. createReactInstanceManager combines
 * those packages with the bundle location. Outside developer mode it also installs an exception
 * handler that reports native module failures with panel details and closes the current activity.
 * Subclasses change the bundle path, initial lifecycle state and extra packages, and options come
 * from the NativeHostBuilder given to the constructor.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppEnvironment;
import unnamed.AppPreferencesUtil;

public class BasePanelReactNativeHost extends ReactNativeHost {

    /**
     * Options fixed at construction; read by getUseDeveloperSupport here and by subclasses through
     * getBuilder.
     */
    private NativeHostBuilder mBuilder;

    /**
     * 是否为 React Native 调试模式
     */
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";

    BasePanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application);
        mBuilder = builder;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // On when the app is a debug build and the stored tyrct_is_rn_debug preference is true, or
        // whenever the builder asked for debug, whatever the build type.
        return (AppEnvironment.isDebug && AppPreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG, false)) || mBuilder.isDebug();
    }

    /**
     * Static, so plugin classes are looked up once per process and reused by every host instance.
     */
    private static Set<Constructor<ReactPackage>> sConstructorSet = new HashSet<>();

    @Override
    protected List<ReactPackage> getPackages() {

        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        // The lookup runs only while the cache is empty, so if the first lookup finds nothing it
        // is tried again on the next call.
        if (sConstructorSet.size() == 0) {
            Set<Class> pluginClassSet = PlatformPluginManager.instance(getApplication()).getRctPackageByBizType("panel");
            Constructor<ReactPackage> constructor = null;
            if (pluginClassSet != null && pluginClassSet.size() > 0) {
                for (Class c : pluginClassSet) {
                    try {
                        // getConstructor only finds a public no-arg constructor; classes without
                        // one are logged and left out.
                        constructor = c.getConstructor();
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("getPackages", e.getMessage());
                    }
                }
            }
        }

        if (sConstructorSet.size() > 0) {
            // Constructors are cached but each call creates fresh package instances; a package
            // whose construction fails is logged and omitted.
            for (Constructor<ReactPackage> componentConstructor : sConstructorSet) {
                try {
                    ReactPackage rctPackage = componentConstructor.newInstance();
                    packages.add(rctPackage);
                } catch (InstantiationException e) {
                    L.e("getPackages", e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("getPackages", e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("getPackages", e.getMessage());
                }
            }
        }
        return packages;
    }

    @Override
    protected String getJSMainModuleName() {
        // Used as the JS main module path when the instance manager is built.
        return "index.android";
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(this.getJSMainModuleName())
                .setUseDeveloperSupport(this.getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());
        // The reporting handler is installed only outside developer mode, so in developer mode
        // native module exceptions are neither reported nor turned into a toast and finish.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }
        // A non-null path from getJSBundleFile, which subclasses override, takes priority;
        // otherwise the bundled asset name is used, and assertNotNull throws if that is also null.
        String jsBundleFile = this.getJSBundleFile();
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            builder.setBundleAssetName(Assertions.assertNotNull(this.getBundleAssetName()));
        }
        return builder.build();
    }

    public LifecycleState getInitialState() {
        // Subclasses may override this; the split host starts in PRE_LOAD instead.
        return LifecycleState.BEFORE_CREATE;
    }

    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {

        return new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(final Exception e) {
                // Without a current React context nothing is reported, shown or logged.
                ReactContext reactContext = getReactInstanceManager().getCurrentReactContext();
                if (reactContext != null) {
                    final Activity activity = reactContext.getCurrentActivity();
                    Map<String, Object> map = new HashMap<>();
                    if (activity != null) {
                        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(activity);
                        String uiid = PanelActivityParameterUtil.getUIID(activity);
                        if (uiid != null) {
                            map.put("uiId", uiid);
                        }
                        String uiVersion = PanelActivityParameterUtil.getUIVersion(activity);
                        if (uiVersion != null) {
                            map.put("uiVersion", uiVersion);
                        }
                        // Mode is "1" for split panels and "0" otherwise.
                        map.put("mode", PanelActivityParameterUtil.isSplit(activity) ? "1" : "0");
                        long groupId = PanelActivityParameterUtil.getGroupId(activity);
                        if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                            map.put("devId", deviceId);
                            DeviceBean deviceBean = null;
                            // A group id of -1 means a single device panel. Otherwise the first
                            // device of the group supplies rnVersion and pId, and an empty or
                            // missing group leaves both out.
                            if (groupId == -1) {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                            } else {
                                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            }

                            if (deviceBean != null) {
                                map.put("rnVersion", deviceBean.getAppRnVersion());
                                map.put("pId", deviceBean.getProductId());
                            }
                        }
                    }
                    // The thread name is recorded whether or not an activity was found.
                    map.put("errorThread", Thread.currentThread().getName());

                    String crashStack = getExceptionStack(e);
                    // The report is sent only when a StatService is registered; the toast and
                    // finish below happen either way.
                    StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                    if (statService != null) {
                        statService.reportJavaException(crashStack, map);
                    }
                    if (activity != null) {
                        // The toast and finish are posted to React's UI queue thread rather than
                        // run on the thread that reported the exception.
                        reactContext.runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(getApplication(), getApplication().getString(R.string.ty_device_crash_tips));
                                activity.finish();
                            }
                        });
                    }

                    // 调试环境下输出崩溃堆栈
                    if (AppEnvironment.isDebug) {
                        L.e("ReactNativeCrash", crashStack);
                    }
                }
            }
        };
    }

    /**
     * Renders the full stack trace into a string; if that fails, the failure's message is returned
     * instead, which may be null.
     */
    private String getExceptionStack(Throwable e) {
        String stack;

        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            stack = sw.toString();
            pw.close();
            sw.close();
        } catch (Exception exception) {
            stack = exception.getMessage();
        }
        return stack;
    }

    public NativeHostBuilder getBuilder() {
        return mBuilder;
    }
}
