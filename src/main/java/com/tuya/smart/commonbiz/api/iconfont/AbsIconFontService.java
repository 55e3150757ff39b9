package com.tuya.smart.commonbiz.api.iconfont;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Keeps the icon font of the device icons up to date.
 */
public abstract class AbsIconFontService extends MicroService {
    public abstract void requestIconFontUpdate(Context context);

    public abstract void onDestroy();
}
