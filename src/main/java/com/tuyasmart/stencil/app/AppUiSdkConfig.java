package com.tuyasmart.stencil.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * How the smart-home screens sit in the host app: the tab shell, whether the smart-home home is
 * the app's own home, whether sharing is offered (a), and the hook that adjusts each fragment's
 * view once it is made.
 */
public class AppUiSdkConfig {
    private static final AppUiSdkConfig sConfig = new AppUiSdkConfig();

    public boolean a;
    public boolean tuyaTab;
    public boolean useTuyaHome;
    public a fragmentInject;

    public static void a(boolean tuyaTab, boolean useTuyaHome, boolean share, a fragmentInject) {
        sConfig.tuyaTab = tuyaTab;
        sConfig.useTuyaHome = useTuyaHome;
        sConfig.a = share;
        sConfig.fragmentInject = fragmentInject;
    }

    public static AppUiSdkConfig d() {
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
    public abstract static class a {
        public abstract void onViewCreated(Fragment fragment, View rootView, Toolbar toolbar, int menuId);
    }
}
