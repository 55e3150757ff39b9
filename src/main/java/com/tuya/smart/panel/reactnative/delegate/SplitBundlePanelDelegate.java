/*
 * Loads a panel by running a business bundle on top of a shared base React context. onCreate asks
 * the runtime manager for the base context. getReactNativeHost attaches a host from the manager
 * and keeps its ID; that ID names the folder holding the business bundle and is detached in
 * onDestroy. loadApp shows the splash, attaches an empty root view, loads the business script on
 * the JS queue thread, then starts the app on the UI thread. The first layout after start logs
 * timing and hides the splash after 150 ms.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.runtime.NativeHostItem;
import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public class SplitBundlePanelDelegate extends BasePanelReactDelegate {

    /**
     * -1 means no host is attached, and onDestroy detaches only a real ID.
     */
    private int mNativeHostId = -1;

    private boolean isJsInitialized;

    private RNSplashScreen mSplashScreen;

    public SplitBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        isJsInitialized = false;
        mSplashScreen = new RNSplashScreen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, whichever branch that took.
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        if (mNativeHost == null) {
            // The returned item pairs an ID with a host, and both are cached for the delegate's
            // life.
            NativeHostItem item = SplitBundleRuntimeManager.getInstance().attachNativeHost();
            mNativeHostId = item.getId();
            mNativeHost = item.getNativeHost();
        }
        return mNativeHost;
    }

    @Override
    protected void loadApp(final String appKey) {
        mSplashScreen.show(mActivity);
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        // The empty root view goes on screen before any script loads, with the splash above it.
        mActivity.setContentView(mReactRootView);

        // Uses the context already present in the instance manager. When there is none, this call
        // loads no bundle and starts no app.
        final ReactContext reactContext = getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        if (reactContext != null) {
            // Attaches the activity as host now, because the root view has not started an
            // application yet.
            reactContext.onHostCreate(mActivity);

            final long startTime = System.currentTimeMillis();
            mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // isJsInitialized turns true only after startReactApplication on the UI
                    // thread, so earlier layouts are skipped.
                    if (isJsInitialized) {
                        isJsInitialized = false;
                        PanelProfileUtil.panelProfileLog(mActivity, startTime, "1", "4dE5EKaIZlxiUDzhSnryl");
                        // The splash is hidden 150 ms after the first layout following startup.
                        Observable.timer(150, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                mSplashScreen.hide(mActivity);
                            }
                        });
                    }
                }
            });

            // Load the business bundle into the shared context, then start the app on the UI thread
            reactContext.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                    // Bundle path is base path, then host ID, then android.busi.jsbundle; for
                    // example ID 3 gives <base>/3/android.busi.jsbundle, loaded into the existing
                    // catalyst instance.
                    String uiFileUrl = SplitBundleFileUtil.storageBasePath() + File.separator + mNativeHostId + File.separator + "android.busi.jsbundle";
                    ((CatalystInstanceImpl) reactContext.getCatalystInstance()).jniLoadScriptFromFile(uiFileUrl, "", true);
                    PanelProfileUtil.panelProfileLog(mActivity, startTime, "1", "25a34577024c0354260420d454760c63");
                    // Switches back to the UI thread, since starting the application works on the
                    // root view.
                    reactContext.runOnUiQueueThread(new Runnable() {
                        @Override
                        public void run() {
                            mReactRootView.startReactApplication(
                                    getReactNativeHost().getReactInstanceManager(),
                                    appKey,
                                    getLaunchOptions());
                            // Set after the start, so the next global layout handles the splash.
                            isJsInitialized = true;
                            // Moves the context to the activity's current lifecycle state, for
                            // example resumed if onResume has already run.
                            mReactRootView.getReactInstanceManager().moveReactContextToCurrentLifecycleState();
                        }
                    });
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mNativeHostId != -1) {
            // Returns the host to the runtime manager after the base teardown has run.
            SplitBundleRuntimeManager.getInstance().detachNativeHostById(mNativeHostId);
        }
    }
}
