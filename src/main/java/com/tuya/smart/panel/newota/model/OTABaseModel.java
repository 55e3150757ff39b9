/*
 * Abstract base for OTA models that holds the device id and an optional receiver for status
 * changes. Subclasses supply checkOTAInfo and startOTA, and may override initListener and
 * onDestroy, which do nothing here.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;

public abstract class OTABaseModel extends BaseModel {

    protected String mDevId;

    protected IOTAView.IOTAControlModel mModel;

    public OTABaseModel(Context ctx, SafeHandler handler, String devId, IOTAView.IOTAControlModel iotaControlModel) {
        super(ctx, handler);
        this.mDevId = devId;
        this.mModel = iotaControlModel;
    }

    /**
     * Both shorter constructors leave mModel null, so subclasses must null-check it before
     * reporting status, or set it later.
     */
    public OTABaseModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        this.mDevId = devId;
    }

    public OTABaseModel(Context ctx, String devId) {
        super(ctx);
        this.mDevId = devId;
    }


    public abstract void checkOTAInfo(IUpdateInfoParse iUpdateInfoParse);

    public abstract void startOTA();

    public void initListener() {

    }

    @Override
    public void onDestroy() {

    }
}
