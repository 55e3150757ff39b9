/*
 * Sends data point commands for home-list items. It looks the item up by its UI id in the shared
 * home data manager and publishes the command through the device service. Results are integer
 * codes: 0 when the command was handed to the service, -2 when the target can't take it, and -1
 * otherwise. Lookups go through FamilyHomeDataManager.getInstance().
 */
package com.tuya.smart.homepage.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.app.ApiConfig;

import unnamed.AppGlobals;

public class DpStatusModel extends BaseModel implements IDpStatusModel {
    private static final String TAG = "DpStatusModel" + "Huohuo";
    /**
     * Looked up once in the constructor; when it is null, both request methods return -1.
     */
    private AbsDeviceService mDeviceService;
    private FamilyHomeDataManager mFamilyHomeDataManager;


    public DpStatusModel(Context context) {
        super(context);
        mDeviceService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    /**
     * The home list's data this model works on.
     */
    public void setFamilyHomeDataManager(FamilyHomeDataManager familyHomeDataManager) {
        mFamilyHomeDataManager = familyHomeDataManager;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public GroupBean getOriginalData(String id) {
        // Casts the stored object to GroupBean, so an id that maps to another type throws
        // ClassCastException.
        return (GroupBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(id);
    }

    @Override
    public IClientParseBean getDeviceParseBean(String id) {
        return FamilyHomeDataManager.getInstance().getDeviceParseBean(id);
    }

    @Override
    public int requestDpGroupOperate(String id, String dps) {
        // Returns -1 when the id matches no item, -2 when the group has no devices, and -1 again
        // when no device service exists; the publish is not awaited, and its callback is null.
        GroupBean bean = getOriginalData(id);
        if (bean == null) {
            return -1;
        }
        int deviceNum = bean.getDeviceNum();
        if (deviceNum == 0) {
            return -2;
        }

        if (mDeviceService != null) {
            // Publishes to the group's own id, not the UI id.
            mDeviceService.publishDps(bean.getId(), dps, null);
        } else {
            return -1;
        }
        return 0;
    }

    @Override
    public int requestDpOperate(String id, String dps) {
        // The cast assumes the id maps to a DeviceBean.
        DeviceBean bean = (DeviceBean) FamilyHomeDataManager.getInstance().getOriginalDataByUIId(id);
        if (bean != null) {
            ApiConfig.EnvConfig config = AppGlobals.getEnvConfig();
            // Publishing is allowed when the gateway type is "v", the app runs in the ONLINE
            // environment, or the device's runtime environment isn't "prod". A "prod" device whose
            // gateway type isn't "v", seen under a config other than ONLINE, returns -2.
            if (TextUtils.equals("v", bean.getGwType())
                    || ApiConfig.EnvConfig.ONLINE.equals(config)
                    || !"prod".equals(bean.getRuntimeEnv())) {
                if (mDeviceService != null) {
                    mDeviceService.publishDps(bean.getDevId(), dps, null);
                    return 0;
                }
            } else {
                return -2;
            }
        }
        // Reached when no item matches the id or the device service is missing.
        L.e(TAG, "requestDpOperate REQUEST_DEVICE_FAIL_UNKNOWN...");
        return -1;
    }

}
