/*
 * Starts the app framework and its UI layer from an Application in a fixed order. init first sets
 * up the framework, then edits the loaded module config. It drops one async startup step and one
 * service before the full SDK init call. It then configures the UI SDK and queues tab-list loading
 * on an executor. Finally, initResource registers the theme, icons and tab labels.
 */
package com.tuya.appsdk.internal;

import android.app.Application;
import android.support.annotation.NonNull;

import com.tuya.smart.appshell.config.AppShellConfigLoader;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.pipeline.SmartExecutor;
import com.tuya.smart.initializer.AppInitializer;
import com.tuya.smart.initializer.ResourceInitializer;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuya.smart.utils.ResourceUtils;
import com.tuyasmart.sample.R;
import com.tuyasmart.stencil.app.ApiConfig;
import com.tuyasmart.stencil.app.AppUiSdkConfig;

import java.util.List;
import java.util.Map;

public class TuyaAppInitializer {

    public static void init(Application application, @NonNull String appScheme, boolean tuyaTab, boolean useTuyaHome, boolean familyMgr) {
        // Framework setup comes first; the pipeline and service maps are edited after it and
        // before the full init call below.
        AppInitializer.initFramework(false, application);

        Map<String, List<String>> pipeLineMap = ModuleConfigLoader.getInstance().getPipeLineMap();
        // The map and the async pipeline entry are both checked before removing; removing a class
        // name the list does not hold leaves it unchanged.
        if (pipeLineMap != null && pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC") != null) {
            pipeLineMap.get("PIPE_LINE_APPLICATION_ASYNC").remove("com.tuya.smart.android.tangram.scheduler.StartUpConfig");

        }
        ModuleConfigLoader.getInstance().getServiceMap().remove("com.tuya.smart.ipc.camera.debugtool.api.IPCDebugToolService");

        AppInitializer.init(application, "YOUR_APP_KEY", "YOUR_APP_SECRET", new ApiConfig(ApiConfig.EnvConfig.ONLINE), appScheme, "tuya", false);
        // With useTuyaHome true, no fragment hook is installed; otherwise BaseFragmentInject
        // reshapes the toolbars of the fragment types it checks.
        if (useTuyaHome){
            AppUiSdkConfig.init(tuyaTab, useTuyaHome, true, null);
        }else {
            AppUiSdkConfig.init(tuyaTab, useTuyaHome, true, new BaseFragmentInject());
        }

        // Reading the tab list is posted as a tagged task instead of running inline, so init goes
        // on without waiting for it.
        SmartExecutor.getInstance().postTask(new SmartExecutor.TaggedRunnable("TuyaTabInit") {
            @Override
            public void run() {
                AppShellConfigLoader.getTabListInfo(application, TuyaTabConfig.getInstance().getTabConfigFile());
            }
        });
        initResource(application);
    }

    /**
     * Registers the theme, two launcher icons and the title and content strings of the
     * running-service notice, then four tab labels and two tab text colors resolved from color
     * resources.
     */
    public static void initResource(Application application) {
        ResourceInitializer.initResource(application
                //主题自定义
                , R.style.Default_Public_Theme
                , R.drawable.ic_launcher_48
                , R.drawable.ic_launcher
                , R.string.service_running_tips_title
                , R.string.service_running_tips_content);
        ResourceInitializer.initTabConfig(application
                // 主页
                , R.string.ty_home_nav_family
                //情景
                , R.string.ty_home_nav_scene
                //商城
                , R.string.ty_home_nav_mall
                //我
                , R.string.ty_home_nav_me
                //tab 颜色
                , ResourceUtils.getColor(application, R.color.ty_tab_item_normal)
                , ResourceUtils.getColor(application, R.color.navbar_font_color));
    }
}
