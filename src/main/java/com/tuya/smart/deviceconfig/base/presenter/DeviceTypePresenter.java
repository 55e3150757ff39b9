/*
 * Presenter for the device type catalogue. obtainDevicesList asks DeviceTypeModel to load the
 * list. The model was given mHandler, and the messages handled here show a loading indicator (1),
 * pass an error to the view (101) or rebuild the grid from the model's config type list (102).
 * getDevicesList turns every map entry into a section key plus a list of header and device cells,
 * and remembers and caches the first bean matching each of three gateway rules. gotoTipActivity
 * stores the chosen bean as JSON in preferences and routes by its first link mode, either to a
 * pairing screen or, for modes 3 and 9, to gateway selection or a prompt to pair a gateway first.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.ap.activity.DeviceApConfigActivity;
import com.tuya.smart.deviceconfig.base.activity.DeviceGatewayChooseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceTypeOriginBean;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.model.DeviceTypeModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IDeviceTypeModel;
import com.tuya.smart.deviceconfig.base.view.IDeviceTypeView;
import com.tuya.smart.deviceconfig.bluetooth.activity.DeviceBluetoothConfigActivity;
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.ez.activity.DeviceEzConfigActivity;
import com.tuya.smart.deviceconfig.gprs.activity.GPRSTipActivity;
import com.tuya.smart.deviceconfig.nb.activity.DeviceNBConfigActivity;
import com.tuya.smart.deviceconfig.wired.activity.DeviceWcConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.AppPreferencesUtil;

public class DeviceTypePresenter extends BasePresenter implements PageCloseEvent {

    private Context mContext;

    private IDeviceTypeModel mModel;
    private IDeviceTypeView mView;

    /**
     * These three gateway beans stay null until getDevicesList finds a match. gotoTipActivity
     * passes them to the gateway prompts, and a null bean removes that option from the prompt.
     */
    private DeviceTypeBean wifiGatewayTypeBean;

    private DeviceTypeBean cableGatewayTypeBean;

    private DeviceTypeBean gateway433TypeBean;

    public DeviceTypePresenter(Context context, IDeviceTypeView deviceTypeView) {
        super(context);
        mContext = context;
        mView = deviceTypeView;
        mModel = new DeviceTypeModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The cast happens before the switch for every message, but the Result is read only for
        // message 101.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 1:
                ProgressUtil.showLoading(mContext, R.string.loading);
                break;
            case 101:
                mView.getErrMsg(result.getError());
                break;
            case 102:
                // Message 102 means the model's list is ready, so it is read back here rather than
                // taken from the message.
                getDevicesList(mModel.getConfigTypeList());
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * Each map key becomes one mKeyData entry and one mData slot whose index is the slot count
     * before insertion, so keys and sections share indices. For example, maps {A:[..]} and
     * {B:[..], C:[..]} yield keys A, B, C in slots 0, 1, 2. Null or empty input leaves the view
     * untouched.
     */
    public void getDevicesList(ArrayList<Map> configTypeList) {
        if (configTypeList == null || configTypeList.isEmpty()) {
            return;
        }
        List<GrideData> mlist = null;
        List<DeviceTypeBean> list = null;
        DeviceTypeBean item;
        String tagName;
        String schemeItems;
        JSONArray jsonArray;
        GrideData grideD;
        Map map;
        String key;
        Iterator ite = null;
        // These flags persist across all maps, so only the first matching item of each gateway
        // kind in the whole list is kept and cached.
        boolean isFirstWiFiGateway = true;
        boolean isFirstZigbeeGateway = true;
        boolean isFirst433Gateway = true;
        SparseArray<List<GrideData>> mData = new SparseArray<>();

        List<String> mKeyData = new ArrayList<>();
        int k = 0;
        for (int i = 0; i < configTypeList.size(); i++) {
            map = configTypeList.get(i);

            ite = map.entrySet().iterator();

            while (ite.hasNext()) {
                try {
                    mlist = new ArrayList<>();
                    k = mData.size();
                    // The section list is stored before parsing, so if an entry throws, its slot
                    // keeps any cells added so far and the loop continues with the next entry.
                    mData.put(k, mlist);
                    Map.Entry entry1 = (Map.Entry) ite.next();
                    key = (String) entry1.getKey();
                    mKeyData.add(key);
                    jsonArray = (JSONArray) entry1.getValue();
                    // Each value must be a fastjson JSONArray. It is serialized back to text and
                    // parsed into typed beans; any other value type throws and is caught below.
                    List<DeviceTypeOriginBean> retList = JSONObject.parseArray(jsonArray.toJSONString(), DeviceTypeOriginBean.class);
                    if (retList != null && retList.size() > 0) {
                        Iterator<DeviceTypeOriginBean> it = retList.iterator();
                        while (it.hasNext()) {
                            DeviceTypeOriginBean json = it.next();
                            tagName = json.getTagName();
                            // A tag named "undefined" gets no header cell, but its items are still
                            // added to the section.
                            if (!TextUtils.equals(tagName, "undefined")) {
                                grideD = new GrideData();
                                grideD.setTitle(tagName);
                                // Header cells use span 3 and view type 0, while device cells
                                // below use span 1 and view type 1. A tag with four items
                                // therefore yields one span-3 header followed by four span-1
                                // cells.
                                grideD.setSpanCount(3);
                                grideD.setViewType(0);
                                mlist.add(grideD);
                            }
                            schemeItems = json.getSchemeItems();
                            list = JSONObject.parseArray(schemeItems, DeviceTypeBean.class);
                            Iterator<DeviceTypeBean> its = list.iterator();
                            while (its.hasNext()) {
                                item = its.next();
                                if (item != null) {
                                    grideD = new GrideData();
                                    grideD.setSpanCount(1);
                                    grideD.setViewType(1);
                                    grideD.setDeviceTypeBean(item);
                                    mlist.add(grideD);
                                    List<Integer> linkModes = item.getLinkModes();
                                    // An item without link modes is still displayed but cannot
                                    // become a gateway bean.
                                    if (linkModes == null || linkModes.size() == 0) {
                                        continue;
                                    }
                                    // This matches the first item with capability 0x1001 whose
                                    // link modes include 1 or 2, cached under
                                    // "wifi_zigbee_gateway_type".
                                    if (isFirstWiFiGateway && item.getCapability() == 0x1001 && (linkModes.contains(1) || linkModes.contains(2))) {
                                        wifiGatewayTypeBean = item;
                                        // 缓存
                                        DeviceTypeModel.cacheGatewayTypeDataBean(mContext, wifiGatewayTypeBean, "wifi_zigbee_gateway_type");
                                        isFirstWiFiGateway = false;
                                    }
                                    // This needs exactly one link mode equal to 8. An item whose
                                    // modes are [8, 1] does not match.
                                    if (isFirstZigbeeGateway && linkModes.size() == 1 && linkModes.get(0) == 8) {
                                        cableGatewayTypeBean = item;
                                        // 缓存
                                        DeviceTypeModel.cacheGatewayTypeDataBean(mContext, cableGatewayTypeBean, "cable_zigbee_gateway_type");
                                        isFirstZigbeeGateway = false;
                                    }
                                    // This matches on capability 0x4001 alone, though the earlier
                                    // continue already requires a non-empty link mode list.
                                    if (isFirst433Gateway && item.getCapability() == 0x4001) {
                                        gateway433TypeBean = item;
                                        // 缓存
                                        DeviceTypeModel.cacheGatewayTypeDataBean(mContext, gateway433TypeBean, "wifi_433_gateway_type");
                                        isFirst433Gateway = false;
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The view receives every key and section collected, including sections left partial by a
        // caught exception.
        mView.getDevicesList(mKeyData, mData);

    }


    public void obtainDevicesList() {
        mModel.getDeviceConfigTypeList();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        mView.finishActivity();
    }

    /**
     * Only the first link mode decides the route; a bean with modes [3, 1] takes the case 3 path.
     */
    public void gotoTipActivity(Context context, DeviceTypeBean item) {
        if (item == null) {
            return;
        }
        List<Integer> linkModes = item.getLinkModes();
        if (linkModes == null || linkModes.size() == 0) {
            return; // 保护
        }
        // The bean is saved before the switch, so modes 3, 9 and unknown values also overwrite the
        // stored JSON even though they return early.
        AppPreferencesUtil.set("wrapper_device_type_config_json", JSONObject.toJSONString(item));
        Intent intent;
        int linkMode = linkModes.get(0);
        switch (linkMode) {
            case 1:
                intent = new Intent(context, DeviceEzConfigActivity.class);
                break;
            case 2:
                intent = new Intent(context, DeviceApConfigActivity.class);
                break;
            case 3:
                // The gateway checks and prompts use mContext, not the context argument, and then
                // return without starting the intent below.
                if (isHasActivedGateview()) {
                    gotoDeviceGatewayChooseActivity(mContext, ConfigModeEnum.ZIGSUB.getType(), false);
                } else {
                    // The cable bean goes first and the Wi-Fi bean second, matching the
                    // four-argument overload's parameter order.
                    remindToConfigGateway(mContext, cableGatewayTypeBean, wifiGatewayTypeBean, false);
                }
                return;
            case 4:
                intent = new Intent(context, DeviceCameraConfigActivity.class);
                break;
            case 5:
                intent = new Intent(context, DeviceNBConfigActivity.class);
                break;
            case 6:
                intent = new Intent(context, GPRSTipActivity.class);
                break;
            case 7:
                intent = new Intent(context, DeviceBluetoothConfigActivity.class);
                break;
            case 8:
                intent = new Intent(context, DeviceWcConfigActivity.class);
                break;
            case 9:
                if (isHasActived433Gateview()) {
                    gotoDeviceGatewayChooseActivity(mContext, ConfigModeEnum.SUB433.getType(), false);
                } else {
                    remindToConfigGateway(mContext, gateway433TypeBean, false);
                }
                return;
            default:
                return;

        }
        if (intent == null) return;
        // Request code 911 is shared with the two gateway pairing helpers below.
        ActivityJumper.startActivityForResult((Activity) context, intent, 911, 0, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Looks up the family service for the current home and returns true as soon as any device in
     * that home has capability 0x1001. An empty device list yields false.
     */
    public static boolean isHasActivedGateview() {
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean bean : list) {
            if (bean.getProductBean().getCapability() == 0x1001) {
                return true;
            }
        }
        return false;
    }

    /**
     * Confirm always opens DeviceEzConfigActivity with the given bean, whichever gateway kind the
     * bean came from, and does nothing if the bean is null. Cancel finishes the activity only when
     * isFinish is true.
     */
    public static void remindToConfigGateway(final Context context, final DeviceTypeBean wrapper, final boolean isFinish) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content), context.getString(R.string.ty_config), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                if (wrapper != null) {
                    gotoConnectWifiGatewayActivity(context, wrapper, isFinish);
                }
            }

            @Override
            public void onCancelClick() {
                if (isFinish) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * Same scan as isHasActivedGateview, but looking for capability 0x4001.
     */
    public static boolean isHasActived433Gateview() {
        AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = mFamilyServiceImpl.getCurrentHomeId();
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
        for (DeviceBean bean : list) {
            if (bean.getProductBean().getCapability() == 0x4001) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("JavaChineseString")
    public static void remindToConfigGateway(final Context context, final DeviceTypeBean cableGatewayTypeBean, final DeviceTypeBean wifiGatewayTypeBean, final boolean isFinish) {
        // When only one bean is non-null, the single-option confirm dialog is shown for it. When
        // both are null, no dialog appears at all.
        if (wifiGatewayTypeBean == null || cableGatewayTypeBean == null) {
            if (wifiGatewayTypeBean != null) {
                remindToConfigGateway(context, wifiGatewayTypeBean, isFinish);
            } else if (cableGatewayTypeBean != null) {
                remindToConfigGateway(context, cableGatewayTypeBean, isFinish);
            }
        } else {
            // With both beans present, a two-option chooser is shown: position 0 pairs the cable
            // gateway through DeviceWcConfigActivity, and position 1 pairs the Wi-Fi gateway
            // through DeviceEzConfigActivity.
            FamilyDialogUtils.showChooseDialog(context, context.getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content), new String[]{context.getString(R.string.ty_activator_config_cable_gateway), context.getString(R.string.ty_activator_config_wifi_gateway)}, false, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int position) {
                    if (position == 0) {
                        gotoConnectWcGatewayActivity(context, cableGatewayTypeBean, isFinish);
                    } else if (position == 1) {
                        gotoConnectWifiGatewayActivity(context, wifiGatewayTypeBean, isFinish);
                    }
                }

                @Override
                public void onCancelClick() {
                    if (isFinish) {
                        ((Activity) context).finish();
                    }
                }
            });
        }

    }

    /**
     * Stores the bean under the same preference key that gotoTipActivity uses, then starts the
     * pairing screen for a result. A null bean starts nothing.
     */
    public static void gotoConnectWcGatewayActivity(Context context, DeviceTypeBean wrapper, boolean isFinish) {
        if (wrapper != null) {
            Intent intent = new Intent(context, DeviceWcConfigActivity.class);
            String deviceTypeInfoString = JSONObject.toJSONString(wrapper);
            AppPreferencesUtil.set("wrapper_device_type_config_json", deviceTypeInfoString);
            Activity activity = (Activity) context;
            ActivityJumper.startActivityForResult(activity, intent, 911, 0, isFinish);

        }
    }


    public static void gotoConnectWifiGatewayActivity(Context context, DeviceTypeBean wrapper, boolean isFinish) {
        if (wrapper != null) {
            Intent intent = new Intent(context, DeviceEzConfigActivity.class);
            String deviceTypeInfoString = JSONObject.toJSONString(wrapper);
            AppPreferencesUtil.set("wrapper_device_type_config_json", deviceTypeInfoString);
            Activity activity = (Activity) context;
            ActivityJumper.startActivityForResult(activity, intent, 911, 0, isFinish);

        }
    }

    /**
     * Callers pass ConfigModeEnum.ZIGSUB or SUB433 as the type, delivered in the
     * "extra_device_config_type" extra. Unlike the pairing helpers, this uses startActivity, not
     * startActivityForResult.
     */
    public static void gotoDeviceGatewayChooseActivity(Context context, int type, boolean isFinish) {
        Intent intent = new Intent(context, DeviceGatewayChooseActivity.class);
        intent.putExtra("extra_device_config_type", type);
        ActivityJumper.startActivity((Activity) context, intent, 3, isFinish);
    }
}
