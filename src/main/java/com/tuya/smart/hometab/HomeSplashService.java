package com.tuya.smart.hometab;

import com.tuya.smart.api.loginapi.SplashService;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * The app's service period is over when the cloud no longer grants the app's key.
 */
public class HomeSplashService extends SplashService {
    @Override
    public boolean isExpire() {
        return !TuyaSdk.isAppKeyValid();
    }
}
