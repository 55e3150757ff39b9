package com.tuyasmart.stencil.debug;

import android.app.Application;

import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.api.service.MicroService;
import com.tuyasmart.stencil.app.ApiConfig;

/**
 * A debug build's settings: environment, api urls and debug files. The app registers none.
 */
public abstract class AbstractDebugConfigService extends MicroService {
    public abstract ApiConfig.EnvConfig getEnv();

    public abstract ApiUrlProvider getApiUrlProvider(Application application);

    public abstract void saveDebugFile(String fileName, String content, boolean append);
}
