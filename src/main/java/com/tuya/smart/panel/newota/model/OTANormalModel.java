/*
 * Drives a firmware update for one device through the SDK's OTA instance. init resolves the device
 * and creates that instance, checkOTAInfo fetches the available upgrades, and startOTA begins the
 * update. The SDK's listener callbacks are turned into numeric status codes on mModel, but only
 * after initListener has registered this object. onDestroy detaches and releases the instance, and
 * queryOTAProgress separately asks the cloud for progress through OTABusiness.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class OTANormalModel extends OTABaseModel implements IOtaListener {

    private final static String TAG = OTANormalModel.class.getSimpleName();
    ITuyaOta iTuyaOta;
    DeviceBean deviceBean;
    com.tuya.smart.panel.newota.business.OTABusiness otaBusiness;

    public OTANormalModel(Context ctx, SafeHandler handler, String devId, IOTAView.IOTAControlModel iotaControlModel) {
        super(ctx, handler, devId, iotaControlModel);
        init();
    }

    public OTANormalModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler, devId);
        init();
    }

    public OTANormalModel(Context ctx, String devId) {
        super(ctx, devId);
        init();
    }

    /**
     * Every constructor calls this. When the device is not in the SDK's cache it returns early,
     * which leaves both iTuyaOta and otaBusiness null.
     */
    public void init() {
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            L.d(TAG, "devicebean == null");
            return;
        }

        // Zigbee sub-devices are addressed by their mesh id and node id; all other devices are
        // addressed by device id alone.
        if (deviceBean.isZigBeeSubDev()) {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getMeshId(), mDevId, deviceBean.getNodeId());
        } else {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        }

        otaBusiness = new com.tuya.smart.panel.newota.business.OTABusiness();
    }


    /**
     * Registers this object as the OTA listener, so onSuccess, onFailure and onProgress below fire
     * only after this has run.
     */
    @Override
    public void initListener() {
        if (iTuyaOta != null) {
            iTuyaOta.setOtaListener(this);
        }
    }

    public void setListener(IOTAView.IOTAControlModel mModel) {
        this.mModel = mModel;
    }

    @Override
    public void checkOTAInfo(IUpdateInfoParse iUpdateInfoParse) {
        // Results are forwarded unchanged to the parser; if the parser is null, both success and
        // failure are dropped.
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                if (iUpdateInfoParse != null) {
                    iUpdateInfoParse.onReceivedInfo(upgradeInfoBeans);
                }
            }

            @Override
            public void onFailure(String code, String error) {
                if (iUpdateInfoParse != null) {
                    iUpdateInfoParse.onError(code, error);
                }
            }
        });
    }

    @Override
    public void startOTA() {
        // Status 0 with otaType -1 reports that the update has started. Status 10 carries a Result
        // holding the localized network error and is sent without starting the update.
        if (checkDevNetwok()) {
            iTuyaOta.startOta();
            if (mModel != null) {
                mModel.onStatusChanged(0, -1, mDevId, null);
            }
        } else {
            if (mModel != null) {
                mModel.onStatusChanged(10, -1, mDevId, new Result(null, mContext.getString(R.string.equipment_network_error)));
            }
        }

    }

    @Override
    public void onSuccess(int otaType) {
        L.d(TAG, "ota onsuccess type:" + otaType);

        if (mModel != null) {
            // Reports status 3 with the SDK's otaType and no payload.
            mModel.onStatusChanged(3, otaType, mDevId, null);
        }
    }

    @Override
    public void onFailure(int otaType, String code, String error) {
        L.d(TAG, "ota failed type:" + otaType);
        if (mModel != null) {
            // Reports status 2; the SDK's error code and message are not passed on.
            mModel.onStatusChanged(2, otaType, mDevId, null);

        }
    }

    @Override
    public void onProgress(int otaType, int progress) {
        L.d(TAG, "ota onsuccess progress:" + progress);
        if (mModel != null) {
            // Status 1 carries the progress value as its payload object.
            mModel.onStatusChanged(1, otaType, mDevId, progress);
        }
    }

    private boolean checkDevNetwok() {
        boolean result = true;

        // The device counts as reachable only when its bean exists and it reports being online in
        // the cloud.
        if (deviceBean == null || !deviceBean.isCloudOnline()) {
            result = false;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler = null;
        // The listener is cleared before the instance is destroyed, so no later callback reaches
        // this model.
        if (iTuyaOta != null) {
            iTuyaOta.setOtaListener(null);
            iTuyaOta.onDestroy();
        }
        mModel = null;
        iTuyaOta = null;
    }

    public void queryOTAProgress(String devId, int type,ITuyaResultCallback<OTAProgressBean> callback){
        // A failure passes the response's error code and message to callback.onError, and a
        // success passes the parsed bean to onSuccess.
        otaBusiness.queryOtaProgress(devId, type, new Business.ResultListener<OTAProgressBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String s) {
                callback.onError(businessResponse.getErrorCode(),businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String s) {
                callback.onSuccess(otaProgressBean);
            }
        });
    }
}
