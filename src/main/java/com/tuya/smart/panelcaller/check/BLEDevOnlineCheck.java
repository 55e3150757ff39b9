/*
 * Checks a Bluetooth device before its panel opens. The app must support BLE and hold coarse
 * location permission, or the chain stops with a toast and DEAL_OPEN_ERROR. When both pass, an
 * offline device's id is handed to BLEBusiness for link tracking, and the chain goes on whatever
 * the link status.
 */
package com.tuya.smart.panelcaller.check;

import android.Manifest;
import android.app.Activity;

import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.panelcaller.action.BLEBusiness;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class BLEDevOnlineCheck extends BaseClickDeal<DeviceBean> {
    //蓝牙权限交互的一些requestCode
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;
    private BLEBusiness mBLEBusiness;
    private Activity mActivity;

    public BLEDevOnlineCheck(Activity activity) {
        mActivity = activity;
        mBLEBusiness = new BLEBusiness();
        mCheckPermission = new CheckPermissionUtils(mActivity);
    }

    private CheckPermissionUtils mCheckPermission;

    @Override
    int onDeal(DeviceBean data) {
        // Stays DEAL_WAITING_NEXT even for an offline device, so later steps still run.
        int ret = DEAL_WAITING_NEXT;
        if (!ConfigUtil.hasSupportBLE(mActivity)) {
            ToastUtil.shortToast(mActivity, "app not support BLE device.");
            ret = DEAL_OPEN_ERROR;
        } else if (!mCheckPermission.checkSinglePermission(Manifest.permission.ACCESS_COARSE_LOCATION, REQUEST_CODE_FOR_PERMISSION)) {
            ToastUtil.shortToast(mActivity, R.string.ty_add_device_nopositioning);
            ret = DEAL_OPEN_ERROR;
        } else {
            int bleState = mBLEBusiness.queryBLEDevOnlineStatus(data.getDevId());
            switch (bleState) {
                case BLEBusiness.LINK_STATUS_OFFLINE:
                    List<String> bleOfflineDevIds = new ArrayList<String>();
                    bleOfflineDevIds.add(data.getDevId());
                    // The single id is wrapped in a JSON array, so id abc becomes ["abc"], which
                    // addLinkIds forwards as it is.
                    String devIdsJson = JSONArray.toJSONString(bleOfflineDevIds);
                    //将设备id传给sdk用来监听蓝牙设备在线状态
                    mBLEBusiness.addLinkIds(devIdsJson);
                    break;
                case BLEBusiness.LINK_STATUS_LINKING:
                case BLEBusiness.LINK_STATUS_ONLINE:
                default:
                    break;
            }
        }
        return ret;
    }

    @Override
    void onCancel() {

    }
}
