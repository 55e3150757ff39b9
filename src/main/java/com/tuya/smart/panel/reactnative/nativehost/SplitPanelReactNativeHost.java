/*
 * Panel host for split-bundle mode. The base bundle is read from split storage under the UI path,
 * the instance starts in PRE_LOAD, and developer support is always off. The camera package is
 * added whenever its service is registered. Because developer support is false, the base host
 * always installs its reporting exception handler and ignores the builder's debug flag.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.AppGlobals;

public class SplitPanelReactNativeHost extends BasePanelReactNativeHost {
    public SplitPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        // Example: base path /s, UI path abc and version name 1.2.0 give
        // /s/abc/1.2.0base.jsbundle, with no separator between the version and the file name.
        if (!TextUtils.isEmpty(getBuilder().getUIPath())) {
            return SplitBundleFileUtil.storageBasePath()
                    + File.separator + getBuilder().getUIPath()
                    + File.separator + AppGlobals.appVersionName
                    + "base.jsbundle";
        }
        return super.getJSBundleFile();
    }

    @Override
    public LifecycleState getInitialState() {
        return LifecycleState.PRE_LOAD;
    }

    /**
     * 无论什么环境，分包模式都不支持使用ReactNative 调试模式
     */
    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> allPackage = new ArrayList<>();
        allPackage.addAll(super.getPackages());
        // Unlike the integrated host, this one does not read the builder's camera flag.
        CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService)
                MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        if (cameraRCTPackageCallerService != null) {
            allPackage.add(cameraRCTPackageCallerService.createCameraRCTPackage());
        }
        return allPackage;
    }
}
