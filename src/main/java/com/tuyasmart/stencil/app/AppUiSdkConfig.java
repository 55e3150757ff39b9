package com.tuyasmart.stencil.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * How the smart-home screens sit in the host app: the tab shell, whether the smart-home home is
 * the app's own home, whether sharing is offered, and the hook that adjusts each fragment's
 * view once it is made.
 */
public class AppUiSdkConfig {
    private static final AppUiSdkConfig sConfig = new AppUiSdkConfig();

    public boolean share;
    public boolean tuyaTab;
    public boolean useTuyaHome;
    public FragmentInject fragmentInject;

    public static void init(boolean tuyaTab, boolean useTuyaHome, boolean share, FragmentInject fragmentInject) {
        sConfig.tuyaTab = tuyaTab;
        sConfig.useTuyaHome = useTuyaHome;
        sConfig.share = share;
        sConfig.fragmentInject = fragmentInject;
    }

    public static AppUiSdkConfig getInstance() {
        return sConfig;
    }

    /**
     * Only when the smart-home home is the app's own home may it close the other screens.
     */
    public static boolean shouldFinishOtherActivities() {
        return sConfig.useTuyaHome;
    }

    /**
     * Hands a fragment's new view and toolbar to the host's hook, if it gave one.
     */
    public static void onViewCreated(Fragment fragment, View rootView, Toolbar toolbar, int menuId) {
        if (sConfig.fragmentInject != null) {
            sConfig.fragmentInject.onViewCreated(fragment, rootView, toolbar, menuId);
        }
    }

    /**
     * The host's hook on fragment views.
     */
    public abstract static class FragmentInject {
        public abstract void onViewCreated(Fragment fragment, View rootView, Toolbar toolbar, int menuId);
    }
}
