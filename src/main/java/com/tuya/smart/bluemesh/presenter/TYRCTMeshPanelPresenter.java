/*
 * Builds the launch options that a React Native panel receives for one Bluetooth mesh device,
 * which may be shown as a group, and passes app events on to that panel. The constructor reads the
 * intent extras and the current home, then registers on the SDK event bus. onDestroy unregisters,
 * so the two calls must stay paired. Each call to getLaunchOptions reads the device, room, group
 * and home from the SDK cache. It flattens them into a nested Bundle, using helpers that turn
 * schema, data-point and panel-config maps into Bundles.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Map;
import java.util.Set;

import unnamed.AppPreferencesUtil;

public class TYRCTMeshPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {
    private static final String TAG = "TYRCTMeshPanelPresenter huohuo";

    /**
     * Captured once at construction and used only for the isAdmin lookup. It stays -1 when no
     * family service is registered.
     */
    private long mHomeId = -1;
    private String mDeviceId;
    /**
     * Taken from the launching intent. -1 means a single device; any other value makes room lookup
     * and name use the group.
     */
    private long mGroupId;

    /**
     * Must be an Activity, because initData and the page-close handler cast it without checking.
     */
    private final Context mContext;
    private boolean mIsTasteData;

    public TYRCTMeshPanelPresenter(Context context, String devId) {
        L.d( TAG, "TYRCTMeshPanelPresenter create");
        mContext = context;
        mDeviceId = devId;
        // initData reads the intent before registration. The bus registration must be undone in
        // onDestroy, or this presenter keeps receiving events.
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    private void initData() {
        mIsTasteData = ((Activity) mContext).getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = ((Activity)mContext).getIntent().getLongExtra("extra_group_id", -1);
        AbsFamilyService absHomeService = (AbsFamilyService)MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if(absHomeService!= null){
            mHomeId = absHomeService.getCurrentHomeId();
        }

    }


    @Override
    public Bundle getLaunchOptions() {
        Bundle extras = new Bundle();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        if (deviceBean != null) {
            extras.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
            boolean isOnline;
            // Virtual devices always count as online. Mesh devices behind Wi-Fi use the cloud
            // status, and all others use the device's own flag.
            if (deviceBean.isVirtual()) {
                isOnline = true;
            } else if (deviceBean.isBlueMeshWifi()) {
                isOnline = deviceBean.isCloudOnline();
            } else {
                isOnline = deviceBean.getIsOnline();
            }
            extras.putBoolean("isOnline", isOnline);
            extras.putBundle("dps", dpsListToBundle(deviceBean.getDps()));
            extras.putInt("ability", deviceBean.getAbility());
            extras.putDouble("attribute", deviceBean.getAttribute());
            if (deviceBean.getProductBean() != null) {
                extras.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            extras.putString("icon", deviceBean.getIconUrl());
            extras.putString("devId", deviceBean.getDevId());
            // gwId is filled with the device's own id, so the panel sees the same value under
            // devId and gwId.
            extras.putString("gwId", deviceBean.getDevId());
            extras.putString("ui", deviceBean.getUi());
            extras.putBoolean("isShare", false);
            extras.putBundle("uiConfig", dpsListToBundle(deviceBean.getUiConfig()));
            //是否是虚拟设备
            extras.putBoolean("isVDevice", mIsTasteData);
            // Keeps the ui string up to the first underscore, e.g. "abc_1.0" gives "abc". A ui
            // with no underscore is kept whole.
            String uiId = deviceBean.getUi().split("_")[0];
            extras.putString("uiId", uiId);
            extras.putString("uiPhase", deviceBean.getUiPhase());
            extras.putString("productId", deviceBean.getProductId());
            extras.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
            extras.putString("pcc", ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory()));
            extras.putString("nodeId", deviceBean.getNodeId());
            extras.putString("meshId", deviceBean.getMeshId());
            extras.putString("sigmeshId", deviceBean.getMeshId());
            long roomId = 0;
            // Read again at call time, so homeId here can differ from mHomeId, which is used for
            // isAdmin, if the current home has changed since construction.
            long lHomeId = 0;
            AbsFamilyService absHomeService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (absHomeService != null) {
                lHomeId = absHomeService.getCurrentHomeId();
                RoomBean roomBeanByDevIdFromCurrentFamily;
                // Looks up the room by device id, or by group id when a group is set. roomId stays
                // 0 when no room is found.
                if (mGroupId == -1) {
                    roomBeanByDevIdFromCurrentFamily = absHomeService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
                } else {
                    roomBeanByDevIdFromCurrentFamily = absHomeService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
                }
                if (roomBeanByDevIdFromCurrentFamily != null) {
                    roomId = roomBeanByDevIdFromCurrentFamily.getRoomId();
                }
            }
            extras.putString("name", deviceBean.getName());
            // For a group, the group name replaces the device name when the group is cached, and
            // groupId is sent as a decimal string.
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null) {
                    extras.putString("name", groupBean.getName());
                }
                extras.putString("groupId", String.valueOf(mGroupId));
            }
            extras.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
            // Both ids are stored as doubles, e.g. 42 becomes 42.0.
            extras.putDouble("roomId", roomId);
            extras.putDouble("homeId", lHomeId);
        }
        extras.putString("networkType", "WIFI");
        // Per-device preference, stored under the prefix followed by the device id. It is false
        // when never stored.
        boolean isUniversalPanel = AppPreferencesUtil.getBoolean("tyrct_universal_panel"+mDeviceId, false);
        extras.putBoolean("isUniversalPanel", isUniversalPanel);
        HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mHomeId);
        if (homeBean != null) {
            extras.putBoolean("isAdmin", homeBean.isAdmin());
        }
        Bundle bundle = new Bundle();
        bundle.putBundle("devInfo", extras);
        return bundle;
    }

    /**
     * Nests one Bundle per schema entry under the entry's key. passive is written only when set,
     * so a null value gives no key at all rather than false.
     */
    private Bundle schemaToBundle(Map<String, SchemaBean> map) {
        Bundle schemaMap = new Bundle();
        Set<Map.Entry<String, SchemaBean>> entries = map.entrySet();
        for (Map.Entry<String, SchemaBean> entry : entries) {
            String key = entry.getKey();
            SchemaBean value = entry.getValue();
            Bundle schemaBean = new Bundle();
            schemaBean.putString("id", value.getId());
            schemaBean.putString("code", value.getCode());
            schemaBean.putString("name", value.getName());
            schemaBean.putString("mode", value.getMode());
            schemaBean.putString("type", value.getType());
            schemaBean.putString("iconname", value.getIconname());
            schemaBean.putString("schemaType", value.getSchemaType());
            if (value.getPassive() != null) {
                schemaBean.putBoolean("passive", value.getPassive());
            }
            schemaBean.putString("property", value.getProperty());
            schemaMap.putBundle(key, schemaBean);
        }
        return schemaMap;
    }

    /**
     * Keeps only strings, numbers and booleans. An Integer stays an int and any other Number
     * becomes a double (a Long 5 becomes 5.0). Null values and other types, such as lists, are
     * left out.
     */
    private Bundle dpsListToBundle(Map<String, Object> map) {
        Bundle dpsList = new Bundle();
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof String) {
                    dpsList.putString(key, (String) value);
                } else if (value instanceof Number) {
                    if (value instanceof Integer) {
                        dpsList.putInt(key, (Integer) value);
                    } else {
                        dpsList.putDouble(key, ((Number) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    dpsList.putBoolean(key, (Boolean) value);
                }
            }
        }
        return dpsList;
    }

    /**
     * Serialises each value with fastjson, so the panel always gets strings. A null map gives an
     * empty Bundle, a null value gives "", true gives "true", and a string gains JSON quotes.
     */
    private Bundle panelConfigToBundle(Map<String, Object> map) {
        Bundle panelConfig = new Bundle();
        if (map != null) {
            Set<Map.Entry<String, Object>> entries = map.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                String key = entry.getKey();
                Object value = entry.getValue();
                panelConfig.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }
        return panelConfig;
    }

    @Override
    public void onEvent(PageCloseEventModel model) {
        Activity activity = (Activity) mContext;
        activity.finish();
    }

    /**
     * Sends the scene status to JavaScript as a "createScene" event under the key "creatScene".
     * Nothing is sent unless the context is a BasePanelReactActivity.
     */
    public void onEvent(ScenEvent model){
        WritableMap params = Arguments.createMap();
        params.putBoolean("creatScene",model.status);
        if(mContext instanceof BasePanelReactActivity) {
            TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mContext).getReactContext(), "createScene", params);
        }
    }

    @Override
    public void onDestroy() {
        // Ends the registration made in the constructor, after the parent's cleanup.
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
