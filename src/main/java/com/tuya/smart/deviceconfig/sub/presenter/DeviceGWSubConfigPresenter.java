/*
 * Drives adding a child device to a gateway. startConfig shows the gateway-child bind fragment for
 * the device id stored by setDevId. Page-switch events from the event bus then close the flow,
 * show the success fragment or show the failure tip. The status model that supplies page texts is
 * chosen from the first link mode in device-type JSON cached in app preferences. setDevId must be
 * called before startConfig, otherwise the fragment receives a null id.
 */
package com.tuya.smart.deviceconfig.sub.presenter;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.deviceconfig.analysis.ConfigBusinessLogUpdate;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceStatusModel;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;
import com.tuya.smart.deviceconfig.base.view.IDeviceConfigView;
import com.tuya.smart.deviceconfig.sub.fragment.GWChildBindDeviceFragment;
import com.tuya.smart.deviceconfig.sub.fragment.GWSubBindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.sub.model.GW433ChildDevStatusModel;
import com.tuya.smart.deviceconfig.sub.model.GWChildDevStatusModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferencesUtil;

public class DeviceGWSubConfigPresenter extends DeviceConfigPresenter {
    private String mDevId;
    /**
     * 返回首页：关闭当前页面并取消配网。
     */
    public static final int SWITCH_TO_GW_CHILD_CONFIG_PAGE = 2001;

    /**
     * 子设备添加成功
     */
    public static final int SWITCH_TO_GW_CHILD_ADD_SUCCESS = 2002;

    /**
     * 子设备失败
     */
    public static final int SWITCH_TO_GW_CHILD_FAILTURE = 2003;

    public DeviceGWSubConfigPresenter(Context context, IDeviceConfigView view) {
        super(context, view);
    }

    @Override
    public void startConfig() {
        showGWConfig(mDevId);
    }

    @Override
    public IDeviceStatusModel getDevStatusModel(Context context) {
        // Returns null when nothing usable is cached, when the list of link modes is null or
        // empty, or when the first mode is neither 3 nor 9. Callers of getDevStatusModel must
        // accept a null model.
        String deviceTypeStr = AppPreferencesUtil.getString("wrapper_device_type_config_json");
        DeviceTypeBean deviceTypeBean = JSONObject.parseObject(deviceTypeStr, DeviceTypeBean.class);
        if (deviceTypeBean == null) {
            return null;
        }
        List<Integer> linkModels = deviceTypeBean.getLinkModes();
        if (linkModels == null || linkModels.size() == 0) {
            return null;
        }
        // Only the first entry counts. For link modes [9, 3] the 433 model is chosen, and for [3]
        // the zigsub model is chosen.
        int linkModel = linkModels.get(0).intValue();
        IDeviceStatusModel devModel = null;
        if (linkModel == 3) {
            devModel = new GWChildDevStatusModel(context);
        } else if (linkModel == 9) {
            devModel = new GW433ChildDevStatusModel(context);
        }
        return devModel;
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel event) {
        // The base presenter handles the event first. This switch adds only the three
        // gateway-child codes and ignores every other code.
        super.onEventMainThread(event);
        switch (event.getSwitchStatus()) {
            case SWITCH_TO_GW_CHILD_CONFIG_PAGE:
                mView.finishActivity();
                cancelConfig();
                break;

            case SWITCH_TO_GW_CHILD_ADD_SUCCESS:
                showGwSuccessFragment();
                break;

            case SWITCH_TO_GW_CHILD_FAILTURE:
                showFailureTip();
                break;

            default:
                break;
        }
    }

    private void showGwSuccessFragment() {
        BindDeviceSuccessFragment addSuccessFragment = new GWSubBindDeviceSuccessFragment();
        showSuccessFragment(addSuccessFragment);
    }

    private void showGWConfig(String devId) {
        // The "devid" key must match the key GatewaySubDevBindPresenter reads from the fragment
        // arguments.
        Bundle mBundle = new Bundle();
        mBundle.putString("devid", devId);
        addGatewaySubFragment(mBundle);
        // An already started business-log session is extended with the gw_sub config_type tag.
        // Otherwise a new session is started with that tag and a fixed identifier string.
        ConfigBusinessLogUpdate mLogUpdate = ConfigBusinessLogUpdate.getInstance();
        Map<String,Object> map = new HashMap<>();
        map.put("config_type","gw_sub");
        if (mLogUpdate.isUpdateStart()) {
            mLogUpdate.trackUpdateBusinessLog(map);
        } else {
            mLogUpdate.startUpdateBusinessLog(map,"4fe07b5de306e577c49baa22d9624e43");
        }
    }


    private void addGatewaySubFragment(Bundle bundle) {
        GWChildBindDeviceFragment gwBindFragment = new GWChildBindDeviceFragment();
        gwBindFragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(gwBindFragment);
    }


    public void setDevId(String devId) {
        this.mDevId = devId;
    }

}
