/*
 * Loads a panel from one complete JS bundle behind a splash screen. loadApp shows the splash and
 * starts the app through the base class, then waits for two events. React context initialization
 * sets a flag and logs a timing; the first global layout after that logs again and hides the
 * splash 150 ms later. The native host is built lazily from intent parameters.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;

import javax.annotation.Nullable;

public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {

    /**
     * Set by the context listener and consumed by the layout listener, so the layout work runs
     * once per initialization.
     */
    private boolean isJsInitialized = false;
    private RNSplashScreen mSplashScreen;

    public IntegratedBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mSplashScreen = new RNSplashScreen();
    }

    @Override
    protected void loadApp(final String appKey) {
        // Shown before super.loadApp, so the splash is already up when the root view becomes the
        // content.
        mSplashScreen.show(mActivity);

        super.loadApp(appKey);

        // Both profile logs measure elapsed time from this moment.
        final long startTime = System.currentTimeMillis();
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                IntegratedBundlePanelDelegate.this.isJsInitialized = true;
                PanelProfileUtil.panelProfileLog(IntegratedBundlePanelDelegate.this.mActivity, startTime, "0", "25a34577024c0354260420d454760c63");
            }
        });

        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layouts before initialization are ignored. After the first handled layout the
                // flag is false again, so later layouts do nothing.
                if (IntegratedBundlePanelDelegate.this.isJsInitialized) {
                    IntegratedBundlePanelDelegate.this.isJsInitialized = false;
                    PanelProfileUtil.panelProfileLog(IntegratedBundlePanelDelegate.this.mActivity, startTime, "0", "4dE5EKaIZlxiUDzhSnryl");
                    // Posting on the root view runs hideSplash on the UI thread, 150 ms after that
                    // layout.
                    IntegratedBundlePanelDelegate.this.mReactRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSplash();
                        }
                    }, 150L);
                }
            }
        });

    }

    private void hideSplash() {
        if (mSplashScreen != null) {
            mSplashScreen.hide(mActivity);
            // Nulling the field makes a second call, from onDestroy or the delayed runnable, do
            // nothing.
            mSplashScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        // The splash is removed before base teardown, so the dialog does not outlive the activity.
        hideSplash();
        super.onDestroy();
    }


    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Built once per delegate from the intent's UI path, debug flag and camera flag.
        if (mNativeHost == null) {
            mNativeHost = new IntegratedPanelReactNativeHost(
                    MicroContext.getApplication(),
                    NativeHostBuilder.build()
                            .setUIPath(PanelActivityParameterUtil.getUIPath(mActivity))
                            .setDebug(PanelActivityParameterUtil.isDebug(mActivity))
                            .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(mActivity))
            );
        }
        return mNativeHost;
    }
}
