/*
 * Panel host that loads a bundle resolved from the builder's UI path and optionally adds a camera
 * package. When the UI path is empty it falls back to the inherited bundle lookup, and
 * createReactInstanceManager then uses the bundled asset if that returns null.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import unnamed.BundleManager;

public class IntegratedPanelReactNativeHost extends BasePanelReactNativeHost {

    public IntegratedPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        String uiPath = getBuilder().getUIPath();
        if (!TextUtils.isEmpty(uiPath)) {
            return BundleManager.resolveMainBundlePath(uiPath);
        }
        return super.getJSBundleFile();
    }

    @Override
    protected List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> allPackage = new ArrayList<>();
        allPackage.addAll(super.getPackages());
        // The base packages come first. The camera package is added only when the builder asks for
        // it and the camera caller service is registered.
        if (getBuilder().isNeedCamera()) {
            CameraRCTPackageCallerService cameraRCTPackageCallerService = (CameraRCTPackageCallerService)
                    MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
            if (cameraRCTPackageCallerService != null) {
                allPackage.add(cameraRCTPackageCallerService.createCameraRCTPackage());
            }
        }
        return allPackage;
    }
}
