/*
 * Connects one device, chosen by id, to a React Native panel: it builds the SDK device handle,
 * forwards the handle's callbacks and gateway sub-device callbacks to mManager's publish methods,
 * and builds the device-info map the panel reads. updateTuyaDevice is the point where state is set
 * up. It destroys any old handle, picks a Bluetooth or regular handle, records the share flag,
 * registers this presenter as the device listener and, for 433 or ZigBee Wi-Fi gateways, attaches
 * a sub-device listener. Firmware checks start from the constructor. onPause, onResume and
 * onDestroy release or recreate the upgrade presenter, the device handle, the gateway listener and
 * the removal dialog.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.panel.base.action.PanelBleBusiness;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.business.RNPanelBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.DeviceRelinkEvent;
import com.tuyasmart.stencil.event.ScanEvent;
import com.tuyasmart.stencil.event.type.DevRelinkEventModel;
import com.tuyasmart.stencil.event.type.ScanEventModel;

import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.DeviceBeanCache;

public class RNDevicePanelPresenter extends RNPanelPresenter implements IDevListener, DeviceRelinkEvent, ScanEvent {
    private static final String TAG = "RNDevicePanelPresenter";

    /**
     * Replaced each time updateTuyaDevice runs, which destroys the previous handle first; every
     * send and query below goes through whichever handle is current.
     */
    private ITuyaDevice mDevice;

    private final String mDevId;

    /**
     * Set by the SelfRemove event and never cleared, so after that event onRemoved shows no dialog
     * for the rest of this presenter's life.
     */
    private boolean isSelfRemove;

    private boolean mIsTasteDevice = false;

    private OTANormalModel otaNormalModel;

    /**
     * Message codes consumed in handleMessage; the taste-menu code is posted when the "more" menu
     * is tapped for a taste device.
     */
    private static final int MSG_TASTE_MENU_CLICK = 1010;
    private static final int MSG_TASTE = 1011;
    private ITuyaGateway mGateWayDevice;
    private ISubDevListener mGateWaySubListener;
    /**
     * Created lazily the first time getDevInfo meets a device with ability 5, then reused.
     */
    private BLEBusiness mBLEBusiness = null;


    /**
     * Bluetooth firmware upgrade helper, created in initUpgrade or onResume and released in
     * onPause and onDestroy.
     */
    protected IFirmwareUpgrade mFirmwareUpgradePresenter;
    /**
     * Copied from the device bean in updateTuyaDevice; a shared device skips the automatic
     * Bluetooth firmware check.
     */
    private boolean mShare;

    public RNDevicePanelPresenter(Activity mContext, String devId) {
        super(mContext);
        mDevId = devId;
        updateTuyaDevice();
        // initUpgrade runs only when the constructor is on the thread named "main"; its work is
        // still posted through runOnUiThread. The earlier updateTuyaDevice call has already set
        // mShare, which that work reads.
        if (TextUtils.equals(Thread.currentThread().getName(), "main")) {
            initUpgrade();
        }
    }

    public RNDevicePanelPresenter(Activity mContext, String devId, boolean isTasteDevice) {
        this(mContext, devId);
        mIsTasteDevice = isTasteDevice;
    }

    /**
     * Kept so onDestroy can dismiss the "device unbound" dialog if it is still on screen.
     */
    private Dialog mRemovedDialog = null;

    private void updateTuyaDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // The old handle is destroyed before replacement so a relink does not leave two live
        // handles for the same id.
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        // Ability 5 gets a Bluetooth handle from PanelBleBusiness; every other case, including a
        // device missing from the cache, gets the standard SDK instance.
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            mDevice = new PanelBleBusiness().newBleDevice(mDevId);
        } else {
            mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        }
        if (deviceBean != null) {
            mShare = deviceBean.getIsShare();
        }
        if (!mIsTasteDevice) {
            initDeviceListener();
        }
        // Only 433 and ZigBee Wi-Fi gateways get a gateway instance and sub-device listener; for
        // other devices mGateWayDevice stays as it was.
        if (deviceBean != null && (deviceBean.is433Wifi() || deviceBean.isZigBeeWifi())) {
            initGateWay();
        }
    }

    private void initGateWay() {
        // The previous sub-device listener is unregistered before a new gateway instance replaces
        // it, so repeated updates do not stack listeners.
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        mGateWayDevice = TuyaHomeSdk.newGatewayInstance(mDevId);
        mGateWaySubListener = new ISubDevListener() {
            @Override
            public void onSubDevDpUpdate(String cid, String s) { //子设备dp上报
                // The gateway reports sub-devices by node id (cid); it is mapped to a sub-device
                // bean, and reports for unknown node ids are dropped.
                DeviceBean subDeviceBeanByNodeId = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                if (subDeviceBeanByNodeId != null) {
                    String devId = subDeviceBeanByNodeId.getDevId();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                    // 433 gateways forward sub-device dps through publishWifiSubDevDpDataChange;
                    // ZigBee gateways use publishSubDevDps.
                    if (deviceBean.is433Wifi()) {
                        mManager.publishWifiSubDevDpDataChange(devId, s);
                    }else {
                        mManager.publishSubDevDps(devId, s);
                    }
                }
            }

            @Override
            public void onSubDevRemoved(String devId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                // The action tag "rm" marks a removal; getDevInfo returns null when the cache
                // holds no bean for the id.
                mManager.publishSubDevAddOrRemove(devId, "rm", getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevAdded(String devId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubDevAddOrRemove(devId, "add", getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevInfoUpdate(String devId) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                mManager.publishSubInfoUpdate(devId, getDevInfo(deviceBean));
            }

            @Override
            public void onSubDevStatusChanged(List<String> onLineList, List<String> offLineList) { //zigbee子设备在线状态回调
                // Online and offline lists are handled the same way: each known sub-device's full
                // info is republished, and its "isOnline" value comes from the bean through
                // getDevInfo.
                for (String cid : onLineList) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                    if (deviceBean != null) {
                        mManager.publishSubInfoUpdate(deviceBean.getDevId(), getDevInfo(deviceBean));
                    }
                }
                for (String cid : offLineList) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mDevId, cid);
                    if (deviceBean != null) {
                        mManager.publishSubInfoUpdate(deviceBean.getDevId(), getDevInfo(deviceBean));
                    }
                }
            }
        };
        mGateWayDevice.registerSubDevListener(mGateWaySubListener);
    }

    private void initUpgrade() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check runs only for devices present in the cache. Non-Bluetooth devices use
                // OTABaseCheckManager. Bluetooth devices reuse or create the upgrade presenter and
                // call its autoCheck only when the device is not shared.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    if (!isBLEDevice()) {
                        OTABaseCheckManager.autoCheck(mContext, mDevId);
                    } else {
                        if (mFirmwareUpgradePresenter == null) {
                            mFirmwareUpgradePresenter = new BLEBusiness()
                                .getBleFirmwareUpgrade(mContext, mDevId);
                        }
                        if (!mShare) {
                            mFirmwareUpgradePresenter.autoCheck();
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the cached bean on every call, so the result follows cache changes rather than the
     * state at construction.
     */
    private boolean isZigbeeSub() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isZigBeeSubDev();
    }

    private boolean isBLEDevice() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return deviceBean != null && deviceBean.isBluetooth();
    }


    private void initDeviceListener() {
        mDevice.registerDevListener(this);
    }


    @Override
    public void getDp(final String dps, final IResultCallback callback) {
        mDevice.getDp(dps, callback);
    }

    @Override
    public void send(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, callback);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback callback) {
        // Same payload as send, but forced onto the local network publish mode; sendByInternet
        // forces the internet mode.
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, callback);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback callback) {
        mDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, callback);
    }

    @Override
    public void getDpsInfo(List<Integer> dpList, IResultCallback callback) {
        // Asks the device to report the listed dp ids; the values come back through onDpUpdate,
        // not through the callback.
        mDevice.getInitiativeQueryDpsInfoWithDpsArray(dpList, callback);
    }

    @Override
    public void gotoDpAlarmActivity(String dp, String task, int mode, int backgroundColor) {
        // The device id fills both the gateway-id and device-id extras; task and mode pass through
        // to the alarm screen unchanged.
        Intent intent = new Intent(mContext, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dp);
        intent.putExtra("extra_task_name", task);//定时的名字
        intent.putExtra("extra_repeat_mode", mode);
        intent.putExtra("extra_title_background_color", backgroundColor);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void gotoAlarmActivity(String dps) {
        Intent intent = new Intent(mContext, AlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", dps);
        ActivityJumper.startActivity(mContext, intent, 0, false);
    }

    /**
     * Existence means only that the SDK data cache holds a bean for mDevId.
     */
    private boolean isDevExist() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) != null;
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // A device missing from the cache fails at once with code "11002" and makes no network
        // request; otherwise RNPanelBusiness fetches the properties and relays the result.
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
        } else {
            new RNPanelBusiness().getDeviceProperty(0, mDevId, new Business.ResultListener<Map>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Map result, String deviceProperty) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Map result, String deviceProperty) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            });
        }

    }

    @Override
    public void saveDeviceProperty(String property, String value, final IResultCallback callback) {
        if (!isDevExist()) {
            callback.onError("11002", "device is removed");
        } else {
            // Mirrors getDeviceProperty: same "11002" check, and on success the Boolean result is
            // dropped and callback.onSuccess() is called with no value.
            new RNPanelBusiness().saveDeviceProperty(0, mDevId, property, value, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean result, String Boolean) {
                    if (callback != null) {
                        callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                    }
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean result, String Boolean) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }

    @Override
    public int getMenuType() {
        // Shared devices get 4 whatever their group support; otherwise 2 when the device supports
        // groups, else 1. A non-shared group-capable device therefore gets 2.
        return isShare() ? 4 : (isSupportGroup() ? 2 : 1);
    }

    private boolean isSupportGroup() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return dev != null && dev.isSupportGroup();
    }

    /**
     * For a taste device this posts a message that shows a toast and returns true, which stops
     * gotoMoreActivity from opening the menu.
     */
    private boolean isTasteDeviceMoreClick() {
        if (mIsTasteDevice) {
            mHandler.sendEmptyMessage(MSG_TASTE_MENU_CLICK);
        }
        return mIsTasteDevice;
    }

    @Override
    public void onDpUpdate(String devId, String dps) {
        L.i("<==>", "Report dps：" + dps);
        // Reports whose id matches this device go to publishDps; any other id is published as a
        // sub-device report.
        if (TextUtils.equals(devId, mDevId)) {
            mManager.publishDps(dps);
        } else {
            mManager.publishSubDevDps(devId, dps);
        }

    }

    @Override
    public void onRemoved(String devId) {
        L.d(TAG, "onRemoved" + devId);
        // The dialog appears only if removal did not follow a SelfRemove event, this activity is
        // not finishing and a foreground activity exists. It is attached to that foreground
        // activity, not to mContext. Confirming routes to "devList"; cancelling does nothing.
        if (!isSelfRemove) {
            if (!mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
                mRemovedDialog = FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "", mContext.getString(R.string.device_has_unbinded), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
            }
        }
    }

    public void onEvent(SelfRemove model) {
        isSelfRemove = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both helpers are destroyed and set to null so onResume can build a fresh Bluetooth
        // upgrade presenter.
        if (otaNormalModel != null) {
            otaNormalModel.onDestroy();
            otaNormalModel = null;
        }
        if (mFirmwareUpgradePresenter != null) {
            mFirmwareUpgradePresenter.onDestroy();
            mFirmwareUpgradePresenter = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Recreates only the Bluetooth upgrade presenter and does not call autoCheck, so the
        // automatic check runs only from initUpgrade.
        if (deviceBean != null && isBLEDevice()) {
            if (mFirmwareUpgradePresenter == null) {
                mFirmwareUpgradePresenter = new BLEBusiness()
                    .getBleFirmwareUpgrade(mContext, mDevId);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TASTE_MENU_CLICK:
                ToastUtil.showToast(mContext, R.string.taste_device_support);
                break;

            case MSG_TASTE:
                // MSG_TASTE shows a short toast built from msg.arg1. Every message, handled or
                // not, is then passed on to the superclass.
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onEvent(ScanEventModel event) {
        mManager.scanResult(event);
    }

    @Override
    public void onEvent(DevRelinkEventModel event) {
        // A relink of this device reports it online at once. Non-Bluetooth devices also get a
        // freshly built handle, which re-registers the listeners and the gateway.
        if (event.getId().equals(mDevId)) {
            mManager.notifyDevOnline(true);
            if (!isBLEDevice()) {
                updateTuyaDevice();
            }
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Forwards the online flag, then reads the cached bean to also report local-network
        // reachability.
        mManager.notifyDevOnline(online);
        checkLocalOnline(devId);
    }

    /**
     * Does nothing when the cache has no bean for devId, so no local-online update is sent.
     */
    private void checkLocalOnline(String devId) {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            mManager.notifyDevLocalOnline(dev.getIsLocalOnline());
        }
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        mManager.networkChanged(status);
        checkLocalOnline(devId);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        mManager.deviceChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is destroyed after the superclass teardown; the gateway listener and upgrade
        // presenter follow, and pending toasts are cancelled last.
        mDevice.onDestroy();
        // Dismissed if it is still showing.
        if (mRemovedDialog != null && mRemovedDialog.isShowing()) {
            mRemovedDialog.dismiss();
        }
        if (mGateWayDevice != null) {
            mGateWayDevice.unRegisterSubDevListener();
        }
        if (mFirmwareUpgradePresenter != null) {
            mFirmwareUpgradePresenter.onDestroy();
        }
        ToastUtil.cancel();
    }


    @Override
    public String getTitle() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        return dev == null ? "" : dev.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        DeviceBean deviceBean;
        // Taste devices are read from DeviceBeanCache, not the SDK data cache, so they can have
        // info without a real bound device.
        if (mIsTasteDevice) {
            deviceBean = DeviceBeanCache.getInstance().getDevice(mDevId);
        } else {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        }
        return getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        WritableMap devInfoMap = null;
        // A null bean yields a null map, not an empty one; callers such as the sub-device
        // callbacks pass that null on.
        if (deviceBean != null) {
            devInfoMap = Arguments.createMap();
            devInfoMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
            // For ability 5, online means queryBLEDevOnlineStatus returned 12. Dps come from the
            // Bluetooth panel's initial map when one exists, else from the bean.
            if (deviceBean.getAbility() == 5) {
                if (mBLEBusiness == null) {
                    mBLEBusiness = new BLEBusiness();
                }
                devInfoMap.putBoolean("isOnline", mBLEBusiness.queryBLEDevOnlineStatus(mDevId) == 12);
                Map<String, Object> dpMap = mBLEBusiness.getPanelInitDpsPanel(mDevId);
                if (dpMap == null) {
                    devInfoMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
                } else {
                    devInfoMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(dpMap));
                }
            } else {
                devInfoMap.putBoolean("isOnline", deviceBean.getIsOnline());
                devInfoMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
            }
            // The attribute is printed with String.valueOf and parsed back as a double so it can
            // go into the map as a number; an attribute of 3 becomes 3.0.
            devInfoMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));
            if (deviceBean.getProductBean() != null) {
                devInfoMap.putInt("capability", deviceBean.getProductBean().getCapability());
            }
            devInfoMap.putInt("ability", deviceBean.getAbility());
            devInfoMap.putString("icon", deviceBean.getIconUrl());
            devInfoMap.putString("devId", deviceBean.getDevId());
            // gwId is filled with the device's own id, the same value as devId.
            devInfoMap.putString("gwId", deviceBean.getDevId());
            devInfoMap.putString("name", deviceBean.getName());
            devInfoMap.putString("ui", deviceBean.getUi());
            devInfoMap.putString("verSw", deviceBean.getVerSw());
            devInfoMap.putBoolean("isShare", deviceBean.getIsShare());
            devInfoMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
            devInfoMap.putBoolean("isVDevice", mIsTasteDevice);
            // uiId is the part of the ui string before its first underscore: "abc_1.0" gives
            // "abc", and a value with no underscore is kept whole.
            devInfoMap.putString("uiId", deviceBean.getUi().split("_")[0]);
            devInfoMap.putString("bv", deviceBean.getBv());
            devInfoMap.putString("uiPhase", deviceBean.getUiPhase());
            devInfoMap.putString("productId", deviceBean.getProductId());
            devInfoMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
            devInfoMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
            devInfoMap.putString("pcc", "");
            // An empty or null node id is sent as "" so the key is always present as a string.
            devInfoMap.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
            // homeId and roomId stay 0 when the family service is not registered, and roomId also
            // stays 0 when the device is not in a room of the current home; both are sent as
            // doubles.
            long homeId = 0L;
            long roomId = 0L;
            AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            if (familyService != null) {
                homeId = familyService.getCurrentHomeId();
                RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
                if (roomBean != null) {
                    roomId = roomBean.getRoomId();
                }
            }
            devInfoMap.putDouble("homeId", homeId);
            devInfoMap.putDouble("roomId", roomId);
            devInfoMap.putString("parentId", deviceBean.getMeshId());
            devInfoMap.putString("uuid", deviceBean.getUuid());
            // appId is read from the panel module's integer resource, not from the device.
            devInfoMap.putInt("appId", mContext.getResources().getInteger(com.tuya.smart.panel.R.integer.appId));
            devInfoMap.putDouble("activeTime", deviceBean.getTime());
        }

        return devInfoMap;
    }

    @Override
    public void gotoMoreActivity() {
        if (!isTasteDeviceMoreClick()) {
            // Opens the settings screen only for real devices, passing the menu type and the
            // current title from the cache.
            PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1L);
        }
    }

    /**
     * Logs msg in pieces of at most 3072 characters and skips null or empty tags and messages. A
     * 7000-character message is logged as 3072, 3072 and then the remaining 856 characters.
     */
    public static void e(String tag, String msg) {
        if (tag == null || tag.length() == 0
            || msg == null || msg.length() == 0)
            return;

        int segmentSize = 3 * 1024;
        long length = msg.length();
        if (length <= segmentSize) {// 长度小于等于限制直接打印
            L.e(tag, msg);
        } else {
            while (msg.length() > segmentSize) {// 循环分段打印日志
                String logContent = msg.substring(0, segmentSize);
                msg = msg.substring(segmentSize);
                L.e(tag, logContent);
            }
            L.e(tag, msg);// 打印剩余日志
        }
    }

}
