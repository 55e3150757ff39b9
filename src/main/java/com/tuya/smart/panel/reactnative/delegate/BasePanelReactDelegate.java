/*
 * Drives a React Native panel activity. onCreate loads the icon font, colors the system bar, picks
 * a presenter by panel type, and decides whether in-memory panel info can be used; if not, the
 * React lifecycle is skipped and home is opened instead. The flag set there gates onResume,
 * onPause and onDestroy, so the React calls in them run only when super.onCreate ran. loadApp
 * creates one root view and starts the app with the presenter's launch options plus an optional
 * extra bundle. Subclasses supply the native host and may replace loadApp.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.views.text.ReactFontManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTSmartPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.utils.ConstructLocalInfoHelper;
import com.tuya.smart.utils.CommonUtil;

import javax.annotation.Nullable;

public class BasePanelReactDelegate extends ReactActivityDelegate {
    private static final String FONT_FAMILY_NAME = "iconfont";
    /**
     * Boolean key read from the saved state. Only when it is true and memory info is invalid does
     * the activity skip React startup.
     */
    public static final String RESTORE_LOCAL_INFO_FLAG = "restore";

    protected final Activity mActivity;
    /**
     * True when React startup ran in onCreate. Every lifecycle override checks it before calling
     * into React.
     */
    protected boolean mLoadInfoFromMemory;
    /**
     * Package-private so delegates in this package can create and attach the root view in their
     * own loadApp.
     */
    ReactRootView mReactRootView;
    /**
     * Created lazily by subclasses in getReactNativeHost and kept for the delegate's life.
     */
    protected ReactNativeHost mNativeHost;
    private TYRCTPanelPresenter mPresenter;

    public BasePanelReactDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        this.mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initFonts();
        CommonUtil.initSystemBarColorForRN(mActivity, Color.parseColor("#000000"));

        mPresenter = genPresenter(new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(mActivity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(mActivity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(mActivity)).build());
        // Memory is used on a fresh start, when the helper reports valid memory, or when the saved
        // state lacks the restore flag. For example, a recreated activity with restore=true and
        // invalid memory yields false.
        mLoadInfoFromMemory = savedInstanceState == null ||
                ConstructLocalInfoHelper.getInstance().isMemoryValidated() ||
                !savedInstanceState.getBoolean(RESTORE_LOCAL_INFO_FLAG, false);

        if (mLoadInfoFromMemory) {
            // super.onCreate runs only in this branch, so loadApp is never reached in the home
            // branch.
            super.onCreate(savedInstanceState);
        } else {
            // 内存中的面板信息无效，跳转到home启动
            UrlBuilder urlBuilder = new UrlBuilder(mActivity, "home");
            UrlRouter.execute(urlBuilder);
        }

    }

    @Override
    protected void loadApp(String appKey) {
        // Stops a second root view from being started on the same delegate.
        if (mReactRootView != null) {
            throw new IllegalStateException("Cannot loadApp while app is already running.");
        }
        mReactRootView = createRootView();
        mReactRootView.startReactApplication(
                getReactNativeHost().getReactInstanceManager(),
                appKey,
                getLaunchOptions());
        // The root view becomes the activity's whole content.
        mActivity.setContentView(mReactRootView);
    }

    @Override
    public void onResume() {
        if (mLoadInfoFromMemory) {
            super.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mLoadInfoFromMemory) {
            super.onPause();
        }
    }

    @Override
    protected Bundle getLaunchOptions() {
        Bundle bundle;
        // Without a presenter (panel type 0), the app gets an empty bundle and any extraInfo is
        // dropped.
        if (mPresenter != null) {
            bundle = mPresenter.getLaunchOptions();
            if (mActivity.getIntent() != null) {
                Bundle extraBundle = mActivity.getIntent().getBundleExtra("extraInfo");
                if (extraBundle != null) {
                    // extraInfo from the launching intent is passed to JS unchanged, under the
                    // same key.
                    bundle.putBundle("extraInfo", extraBundle);
                }
            }
        } else {
            bundle = new Bundle();
        }
        return bundle;
    }

    private void initFonts() {
        AbsIconFontService iconFontService = (AbsIconFontService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsIconFontService.class.getName());
        if (iconFontService != null) {
            Typeface typeFace = iconFontService.loadIconFont();
            // Registers the typeface under the iconfont family, so text styled with that family
            // uses it. If no service exists, no font is registered.
            ReactFontManager.getInstance().setTypeface(FONT_FAMILY_NAME, Typeface.NORMAL, typeFace);
        }
    }

    @Override
    public void onDestroy() {
        if (mLoadInfoFromMemory) {
            if (mReactRootView != null) {
                // The root view is unmounted first, then the presenter is destroyed, then the host
                // is told the activity is gone, and finally the host is cleared.
                mReactRootView.unmountReactApplication();
                mReactRootView = null;
            }

            if (mPresenter != null) {
                mPresenter.onDestroy();
            }

            if (getReactNativeHost().hasInstance()) {
                getReactNativeHost().getReactInstanceManager().onHostDestroy(mActivity);
            }

            if (getReactNativeHost().hasInstance()) {
                // Clearing drops the host's instance manager, so the next use of this host builds
                // a new one.
                getReactNativeHost().clear();
            }
        }
    }

    private TYRCTPanelPresenter genPresenter(PanelConfig panelConfig) {
        TYRCTPanelPresenter presenter = null;
        // Types 1 and 2 (mesh device and mesh group) share the mesh presenter built with the
        // device ID. Type 0 matches no case and leaves the presenter null.
        switch (panelConfig.getPanelType()) {
            case 1:
            case 2:
                presenter = MeshServiceManager.getTYRCTMeshPanelPresenter(
                        mActivity, panelConfig.getDeviceID());
                break;
            case 3:
                // The smart group presenter receives no ID here.
                presenter = new TYRCTSmartGroupPanelPresenter(mActivity, null);
                break;
            case 4:
                presenter = new TYRCTSmartPanelPresenter(mActivity, panelConfig.getDeviceID());
                break;
        }
        return presenter;
    }

    protected ReactRootView getReactRootView() {
        return mReactRootView;
    }

}
