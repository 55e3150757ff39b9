/*
 * Builds the launch options for a React panel opened on a device group rather than a single
 * device. It reuses the parent's constructor, intent parsing and bundle converters, and replaces
 * only getLaunchOptions. That method derives a representative DeviceBean from the group and fills
 * a devInfo bundle with its schema, data points and metadata. The group's name and id stand in for
 * the device's, and both online flags are fixed to true.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class TYRCTSmartGroupPanelPresenter extends TYRCTSmartPanelPresenter {
    /**
     * Shadows the parent's field of the same name; both are set to the same context.
     */
    protected final Context mContext;

    public TYRCTSmartGroupPanelPresenter(Context context, String deviceId) {
        super(context, deviceId);
        this.mContext = context;
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        DeviceBean deviceBean = null;
        // Only group types 0 and 2 yield a device; for any other type, or a group id that finds no
        // group, devInfo carries only networkType.
        if (groupBean != null && (groupBean.getType() == 0 || groupBean.getType() == 2)) {
            deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
        }

        if (deviceBean != null) {
            bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
            // Always true here, as is isLocalOnline below, because no per-device status is queried
            // for a group.
            bundle.putBoolean("isOnline", true);
            bundle.putBundle("dps", dpsListToBundle(deviceBean.getDps()));
            bundle.putLong("attribute", deviceBean.getAttribute());
            if (deviceBean.getProductBean() != null) {
                bundle.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            bundle.putInt("ability", deviceBean.getAbility());
            bundle.putString("icon", deviceBean.getIconUrl());
            bundle.putString("devId", deviceBean.getDevId());
            // gwId repeats the representative device's id.
            bundle.putString("gwId", deviceBean.getDevId());
            bundle.putString("ui", deviceBean.getUi());
            bundle.putString("verSw", deviceBean.getVerSw());
            bundle.putBoolean("isShare", deviceBean.getIsShare());
            bundle.putBundle("uiConfig", dpsListToBundle(deviceBean.getUiConfig()));
            bundle.putBoolean("isVDevice", mIsTasteData);
            // uiId is the ui text before the first underscore, e.g. "abc_1.0" gives "abc"; with no
            // underscore the whole text is used.
            bundle.putString("uiId", deviceBean.getUi().split("_")[0]);
            bundle.putString("bv", deviceBean.getBv());
            bundle.putString("uiPhase", deviceBean.getUiPhase());
            bundle.putString("productId", deviceBean.getProductId());
            bundle.putString("uuid", deviceBean.getUuid());
            bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
            bundle.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            bundle.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
            bundle.putString("appKey", TuyaSmartNetWork.mAppId);
            bundle.putDouble("activeTime",deviceBean.getTime());
            bundle.putString("timezoneId", TyCommonUtil.getTimeZoneId());
            // Both ids stay 0 when the family service is absent, and roomId also stays 0 when the
            // group has no room in the current home.
            long homeId = 0;
            long roomId = 0;
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if (homeBean != null) {
                // The isAdmin key is left out entirely when no home matches homeId.
                bundle.putBoolean("isAdmin", homeBean.isAdmin());
            }
            bundle.putString("pcc", "");
            bundle.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
            // The ids are stored as doubles, not longs, so readers must fetch them with getDouble.
            bundle.putDouble("homeId", homeId);
            bundle.putDouble("roomId", roomId);
            bundle.putString("parentId", deviceBean.getMeshId());
            // groupBean cannot be null here because deviceBean is only set when the group was
            // found.
            bundle.putString("name", groupBean.getName());
            bundle.putString("groupId", String.valueOf(mGroupId));
            bundle.putBoolean("isLocalOnline", true);
        }
        // Set even when no device was found, using the group network type rather than the
        // single-device one.
        bundle.putString("networkType", PanelUtils.getGroupNetworkType());
        Bundle params = new Bundle();
        // The fields are nested under devInfo, the same shape the parent returns.
        params.putBundle("devInfo", bundle);
        return params;
    }
}
