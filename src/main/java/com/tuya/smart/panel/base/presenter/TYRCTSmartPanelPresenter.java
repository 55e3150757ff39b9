/*
 * Builds the launch options that a React Native device panel starts with, and forwards panel
 * events to it. initData reads the virtual-device flag and optional group id from the hosting
 * activity's intent. getLaunchOptions uses them to pick the device source, flattens its schema,
 * data points and panel configuration into nested Bundles, and wraps the result under devInfo. The
 * constructor registers with the SDK event bus and onDestroy unregisters; while registered, a
 * page-close event finishes the activity and a scene event is sent to JS as createScene.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.event.ScenEvent;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.Iterator;
import java.util.Map;

import unnamed.AppPreferencesUtil;
import unnamed.DeviceBeanCache;

public class TYRCTSmartPanelPresenter extends TYRCTPanelPresenter implements PageCloseEvent {

    private static final String TAG = "TYRCTSmartPanelPresenter";
    protected final Context mContext;
    protected String mDeviceId;
    /**
     * -1 when the intent has no extra_group_id, meaning the panel is not opened for a group.
     */
    protected long mGroupId;
    /**
     * Read from the isVDevice extra; when true the device is looked up in DeviceBeanCache instead
     * of the home SDK data.
     */
    protected boolean mIsTasteData;
    /**
     * Created on the first BLE device and reused by both online-status queries.
     */
    private BLEBusiness mBLEBusiness;

    public TYRCTSmartPanelPresenter(Context context, String deviceId) {
        this.mContext = context;
        this.mDeviceId = deviceId;
        // initData casts mContext to Activity, so the context must be an Activity; being called
        // from this constructor, an override of initData runs before a subclass's own fields are
        // assigned.
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    protected void initData() {
        mIsTasteData = ((Activity) mContext).getIntent().getBooleanExtra("isVDevice", false);
        mGroupId = ((Activity) mContext).getIntent().getLongExtra("extra_group_id", -1);
    }

    @Override
    public Bundle getLaunchOptions() {
        Bundle bundle = new Bundle();
        DeviceBean deviceBean = null;
        // Virtual devices come from DeviceBeanCache, others from the home SDK data; an unknown id
        // leaves devInfo with only networkType and isUniversalPanel.
        if (mIsTasteData) {
            deviceBean = DeviceBeanCache.getInstance().getDevice(mDeviceId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
        }
        boolean isBLEDevice = false;
        if (deviceBean != null) {
            bundle.putBundle("schema", schemaToBundle(deviceBean.getSchemaMap()));
            // Ability 5 marks a BLE device. It counts as online when the BLE status query returns
            // 12, and its dps come from BLEBusiness when that returns a map, otherwise from the
            // device bean.
            if (deviceBean.getAbility() == 5) {
                isBLEDevice = true;
                if (mBLEBusiness == null) {
                    mBLEBusiness = new BLEBusiness();
                }
                bundle.putBoolean("isOnline", mBLEBusiness.queryBLEDevOnlineStatus(mDeviceId) == 12);
                Map<String, Object> dpsParam = mBLEBusiness.getPanelInitDpsPanel(mDeviceId);
                if (dpsParam == null) {
                    bundle.putBundle("dps", dpsListToBundle(deviceBean.getDps()));
                } else {
                    bundle.putBundle("dps", dpsListToBundle(dpsParam));
                }
            } else {
                bundle.putBoolean("isOnline", deviceBean.getIsOnline());
                bundle.putBundle("dps", dpsListToBundle(deviceBean.getDps()));
            }
            bundle.putLong("attribute", deviceBean.getAttribute());
            if (deviceBean.getProductBean() != null) {
                bundle.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            bundle.putInt("ability", deviceBean.getAbility());
            bundle.putString("icon", deviceBean.getIconUrl());
            bundle.putString("devId", deviceBean.getDevId());
            bundle.putString("gwId", deviceBean.getDevId());
            bundle.putString("ui", deviceBean.getUi());
            bundle.putString("verSw", deviceBean.getVerSw());
            bundle.putBoolean("isShare", deviceBean.getIsShare());
            bundle.putBundle("uiConfig", dpsListToBundle(deviceBean.getUiConfig()));
            bundle.putBoolean("isVDevice", mIsTasteData);
            // uiId is the ui text before the first underscore, e.g. "abc_1.0" gives "abc".
            bundle.putString("uiId", deviceBean.getUi().split("_")[0]);
            bundle.putString("bv", deviceBean.getBv());
            bundle.putString("uiPhase", deviceBean.getUiPhase());
            bundle.putString("productId", deviceBean.getProductId());
            bundle.putString("uuid", deviceBean.getUuid());
            bundle.putBundle("panelConfig", panelConfigToBundle(deviceBean.getPanelConfig()));
            bundle.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
            bundle.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
            bundle.putString("appKey", TuyaSmartNetWork.mAppId);
            bundle.putDouble("activeTime", deviceBean.getTime());
            bundle.putString("timezoneId", TyCommonUtil.getTimeZoneId());
            // Both ids stay 0 without a family service; roomId also stays 0 when the device has no
            // room in the current home, and isAdmin is omitted when no home matches.
            long homeId = 0;
            long roomId = 0;
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(mDeviceId);
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }
            HomeBean homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
            if (homeBean != null) {
                bundle.putBoolean("isAdmin", homeBean.isAdmin());
            }
            bundle.putString("pcc", "");
            bundle.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
            bundle.putDouble("homeId", homeId);
            bundle.putDouble("roomId", roomId);
            bundle.putString("parentId", deviceBean.getMeshId());
            // The device name is overwritten by the group name when a group id was passed and that
            // group exists; groupId is put whenever the id is not -1, even if the group is
            // missing.
            bundle.putString("name", deviceBean.getName());
            if (mGroupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                if (groupBean != null) {
                    bundle.putString("name", groupBean.getName());
                }
                bundle.putString("groupId", String.valueOf(mGroupId));
            }
            // For BLE the same status query is repeated. Otherwise the device is re-read from the
            // home SDK data, so a virtual device that exists only in DeviceBeanCache gets no
            // isLocalOnline key.
            if (isBLEDevice) {
                bundle.putBoolean("isLocalOnline", mBLEBusiness.queryBLEDevOnlineStatus(mDeviceId) == 12);
            } else {
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceId);
                if (dev != null) {
                    bundle.putBoolean("isLocalOnline", dev.getIsLocalOnline());
                }
            }
        }
        if (isBLEDevice) {
            bundle.putString("networkType", "BLE");
        } else {
            bundle.putString("networkType", PanelUtils.getNetworkType());
        }
        // The preference key is the prefix joined directly to the device id, e.g. id d1 reads
        // tyrct_universal_paneld1, defaulting to false.
        bundle.putBoolean("isUniversalPanel", AppPreferencesUtil.getBoolean("tyrct_universal_panel" + mDeviceId, false));
        Bundle params = new Bundle();
        params.putBundle("devInfo", bundle);
        return params;
    }


    /**
     * Each schema entry becomes a nested Bundle under the same key. passive is put only when
     * non-null, so readers must treat it as optional. The map itself is not null-checked.
     */
    protected Bundle schemaToBundle(Map<String, SchemaBean> map) {
        Bundle bundle = new Bundle();
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SchemaBean> entry = (Map.Entry<String, SchemaBean>) iterator.next();
            String key = entry.getKey();
            SchemaBean schema = entry.getValue();
            Bundle args = new Bundle();
            args.putString("id", schema.getId());
            args.putString("code", schema.getCode());
            args.putString("name", schema.getName());
            args.putString("mode", schema.getMode());
            args.putString("type", schema.getType());
            args.putString("iconname", schema.getIconname());
            args.putString("schemaType", schema.getSchemaType());
            if (null != schema.getPassive()) {
                args.putBoolean("passive", schema.getPassive());
            }
            args.putString("property", schema.getProperty());
            bundle.putBundle(key, args);
        }
        return bundle;
    }

    /**
     * Keeps only values a Bundle can type: strings, Integers as int, any other Number as double,
     * and Booleans; nulls and other types such as lists or maps are dropped. For example,
     * {"1":true,"2":25,"3":3000000000L} gives a boolean, int 25 and double 3.0E9. The map is not
     * null-checked.
     */
    protected Bundle dpsListToBundle(Map<String, Object> dpsList) {
        Bundle bundle = new Bundle();
        Iterator iterator = dpsList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Number) {
                    if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else {
                        bundle.putDouble(key, ((Number) value).doubleValue());
                    }
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                }
            }
        }
        return bundle;
    }

    /**
     * Unlike the other converters this accepts a null map and returns an empty Bundle. Each value
     * is stored as its fastjson text, so the number 5 becomes "5", a string keeps its JSON quotes,
     * and a null value becomes the empty string.
     */
    protected Bundle panelConfigToBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                bundle.putString(key, value == null ? "" : JSONObject.toJSONString(value));
            }
        }
        return bundle;
    }

    /**
     * 关闭面板
     */
    @Override
    public void onEvent(PageCloseEventModel event) {
        ((Activity) mContext).finish();
    }

    /**
     * 创建场景
     */
    public void onEvent(ScenEvent event) {
        // The event's status goes to JS under the key creatScene in a createScene event, and only
        // when the context hosts a React view.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("creatScene", event.status);
        if (mContext instanceof BasePanelReactActivity) {
            TYRCTCommonUtil.sendEvent(((BasePanelReactActivity) mContext).getReactContext(), "createScene", writableMap);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bus from delivering page-close and scene events to a
        // destroyed panel.
        TuyaSdk.getEventBus().unregister(this);
    }

}
