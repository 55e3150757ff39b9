/*
 * Turns the devices of the current home into home-page items. getOriginalDataList gathers owned
 * and shared devices from the SDK's cached home into a new list, and every lookup (by device id,
 * by UI bean id, the id list) scans that list again. The protected overrides supply each item's
 * fields: online state, status tip, sort orders, room membership, parse bean and legality check.
 * Online state and tip branch on the kind of device: plain Bluetooth, BLE mesh (with a low-power
 * case judged by the time of its last dp report) and all others. Bluetooth queries to mBLEBusiness
 * run only while mDataListener reports the adapter on and permission granted.
 */
package com.tuya.smart.homepage.model.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.utils.ConfigUtil;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevDataManager extends AbsHomeDataManager<DeviceBean> {

    private static final String TAG = "DevDataManager";

    private static final int HOUR_IN_DAY = 24;

    /**
     * 3,600,000 ms, which fits easily in an int.
     */
    private static final int MILLIS_IN_HOUR = 60 * 60 * 1000;

    private static final int MIN_BATTERY = 10;

    @Override
    public List<DeviceBean> getOriginalDataList() {
        // A new list on every call. Owned devices come first, then shared ones. If the home id has
        // no cached home, the result is empty.
        List<DeviceBean> deviceBeans = new CopyOnWriteArrayList<>();
        HomeBean curHomeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mAbsFamilyService.getCurrentHomeId());
        if (curHomeBean != null) {
            deviceBeans.addAll(curHomeBean.getDeviceList());
            deviceBeans.addAll(curHomeBean.getSharedDeviceList());
        }
        return deviceBeans;
    }

    @Override
    protected long getErrorCode(DeviceBean data) {
        return data.getErrorCode();
    }

    @Override
    public DeviceBean getOriginalDataById(Object id) {
        // The id is compared as a string, so a numeric or string id both work. The method returns
        // the first match, or null when no device of the current home has that id.
        String devId = String.valueOf(id);
        List<DeviceBean> deviceBeanList = getOriginalDataList();
        DeviceBean findDev = null;
        for (DeviceBean deviceBean : deviceBeanList) {
            if (deviceBean.getDevId().equals(devId)) {
                findDev = deviceBean;
                break;
            }
        }
        return findDev;
    }

    @Override
    public String generateUIBeanID(DeviceBean data) {
        return ConfigUtil.generateUIBeanID(data);
    }

    @Override
    public List<String> generateIdList() {
        // One UI id per device, in the same order as getOriginalDataList, so owned devices come
        // before shared ones.
        List<String> idList = new ArrayList<>();
        for (DeviceBean groupBean : getOriginalDataList()) {
            idList.add(generateUIBeanID(groupBean));
        }
        return idList;
    }

    /**
     * True only when a product bean exists and one specific bit of its attribute is set. A device
     * without a product bean counts as not low-power.
     */
    private static boolean isLowPowerDevice(DeviceBean data) {
        boolean isLowPower = false;
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            boolean lowPower = (attribute & 0b1000000000000L) != 0;
            isLowPower = lowPower;
        }
        return isLowPower;
    }

    /**
     * Same attribute bit as isLowPowerDevice, further restricted to devices that report themselves
     * as Wi-Fi.
     */
    private static boolean isLowPowerWifiDevice(DeviceBean data) {
        boolean isLowPowerWifi = false;
        if (data.getProductBean() != null) {
            long attribute = data.getProductBean().getAttribute();
            boolean lowPower = (attribute & 0b1000000000000L) != 0;
            boolean wifiDev = data.isWifiDevice();
            isLowPowerWifi = lowPower && wifiDev;
        }
        return isLowPowerWifi;
    }

    private static boolean isLowPowerDeviceOnlie(DeviceBean data) {
        boolean isLowPowerDeviceOnlie = false;
        // Integer division rounds the elapsed hours down. For example, 24.9 h since the last dp is
        // 89,640,000 ms, and 89,640,000 / 3,600,000 = 24, which still counts as online. 25 h gives
        // 25, which is offline.
        if ((System.currentTimeMillis() - data.getDpMaxTime()) / MILLIS_IN_HOUR <= HOUR_IN_DAY) {
            isLowPowerDeviceOnlie = true;
        }
        return isLowPowerDeviceOnlie;
    }

    @Override
    protected boolean isOnline(DeviceBean data) {
        boolean onLine = true;
        // isBluetooth is tested before isBleMesh, so a device that reports both takes this branch.
        if (data.isBluetooth()) {
            // Bluetooth devices keep the online state here; the status query result is not used
            if (mDataListener.isBLEOpen() && mDataListener.isBLEPermissionAllowed()) {
                mBLEBusiness.queryBLEDevOnlineStatus(data.getDevId());
            }
        } else if (data.isBleMesh()) {
            // Low-power mesh devices ignore their online flag and are judged only by the time of
            // their last dp report. Mesh devices with Wi-Fi use the cloud flag instead.
            if (isLowPowerDevice(data)) {
                onLine = isLowPowerDeviceOnlie(data);
            } else if (data.isBleMeshWifi()) {
                onLine = data.isCloudOnline();
            } else {
                onLine = data.getIsOnline();
            }
        } else {
            onLine = data.getIsOnline();
        }
        return onLine;
    }

    @Override
    protected boolean isUpdating(DeviceBean data) {
        return false;
    }

    @Override
    protected String getIconUrl(DeviceBean data) {
        return data.getIconUrl();
    }


    @Override
    protected void updateUIBeanStatusTip(DeviceBean data, HomeItemUIBean uiBean) {
        // The branch order matters. An offline Bluetooth device gets a tip that explains why:
        // adapter off, then permission missing, then the device itself offline. An online
        // Bluetooth device falls through to the later branches.
        if (data.isBluetooth() && !uiBean.isOnline()) {
            if (!mDataListener.isBLEOpen()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.bluetooth_off));
            } else if (!mDataListener.isBLEPermissionAllowed()) {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.ty_gprs_locate));
            } else {
                uiBean.setStatusTip(MicroContext.getApplication().getResources().getString(R.string.device_bluetooth_offline));
            }
        } else if (data.isBleMesh() && !data.isBleMeshWifi()) {
            String subTitle = getMeshDeviceTip(data);
            uiBean.setStatusTip(subTitle);
        } else if (isLowPowerWifiDevice(data)) {
            // Low-power Wi-Fi devices show no tip at all, instead of the one the base class would
            // choose.
            uiBean.setStatusTip("");
        } else {
            super.updateUIBeanStatusTip(data, uiBean);
        }
    }

    private String getMeshDeviceTip(DeviceBean data) {
        // The base tip prefers local over cloud presence. For low-power devices it is then
        // replaced completely by the block below.
        String subTitle;
        //是否本地在线
        if (data.getIsLocalOnline()) {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_local_online).toString();
        } else if (data.getIsOnline()) {
            //是否云在线
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_cloud_online).toString();
        } else {
            subTitle = MicroContext.getApplication().getText(R.string.ty_mesh_ble_status_offline).toString();
        }
        //低功耗设备特殊显示
        if (isLowPowerDevice(data)) {
            L.d(TAG, System.currentTimeMillis() + "  " + String.valueOf((System.currentTimeMillis() - data.getDpMaxTime())));
            // Unlike isLowPowerDeviceOnlie, this compares raw milliseconds against 86,400,000. For
            // example, 24 h plus 1 ms since the last dp already shows state_abnormal.
            if (System.currentTimeMillis() - data.getDpMaxTime() <= 24 * 3600 * 1000) {
                subTitle = MicroContext.getApplication().getString(R.string.ty_mesh_ble_lowpower_state);
                try {
                    // Reads dp "100". Values 1 to 10 (and negatives) give low_power, 0 gives the
                    // no-state text, and larger values or a missing key keep the low-power state
                    // text. A non-Integer value or null dps throws, is caught below, and also
                    // leaves the low-power state text.
                    Integer eleValue = (Integer) data.getDps().get("100");
                    //电池不大于10% 显示低电量
                    if (eleValue != null && eleValue <= 10) {
                        if (eleValue == 0) {
                            subTitle = MicroContext.getApplication().getString(R.string.bluemesh_lowpower_no_state);
                        } else {
                            subTitle = MicroContext.getApplication().getString(R.string.low_power);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                subTitle = MicroContext.getApplication().getString(R.string.state_abnormal);
            }

        }

        return subTitle;
    }

    @Override
    protected int getRoomSortId(DeviceBean data) {
        // A null device sorts as 0.
        return data != null ? data.getDisplayOrder() : 0;
    }

    @Override
    protected int getAllClientSortId(DeviceBean data) {
        return data != null ? data.getHomeDisplayOrder() : 0;
    }

    @Override
    protected boolean isShare(DeviceBean data) {
        return data.getIsShare();
    }

    @Override
    protected String getTitle(DeviceBean data) {
        return data != null ? data.getName() : "";
    }

    @Override
    protected long getActiveTime(DeviceBean data) {
        return data.getTime();
    }

    @Override
    public DeviceBean getClickOriginalData(String uiId) {
        // Returns null for a null id, for an id that is not a device id, or when no current device
        // matches. TextUtils.equals tolerates null on either side.
        DeviceBean data = null;
        if (uiId != null) {
            if (isThisID(uiId)) {
                String realId = ConfigUtil.parseDevIdFromUIBeanId(uiId);
                for (DeviceBean deviceBean : getOriginalDataList()) {
                    if (TextUtils.equals(realId, deviceBean.getDevId())) {
                        data = deviceBean;
                        break;
                    }
                }
            }
        }
        return data;
    }

    @Override
    protected void updateDataRoomBelongs(HomeItemUIBean uiBean, DeviceBean data) {
        // Without a current home nothing changes, including the old room list. Otherwise the list
        // is rebuilt with every room that holds the device. The room name shown is that of the
        // last matching room in room order, or empty when none match.
        if (mDataListener.getCurrentTuyaHome() != null) {
            uiBean.getRoomBelongList().clear();
            boolean noneSet = true;
            for (RoomBean roomBean : mDataListener.getCurrentTuyaHome().getHomeBean().getRooms()) {
                boolean isBelong = false;
                for (DeviceBean deviceBean : roomBean.getDeviceList()) {
                    if (deviceBean.getDevId().equals(data.getDevId())) {
                        uiBean.getRoomBelongList().add(roomBean.getRoomId());
                        isBelong = true;
                        break;
                    }
                }
                if (isBelong) {
                    noneSet = false;
                    uiBean.setRoomBelong(roomBean.getName());
                }
            }
            if (noneSet) {
                uiBean.setRoomBelong("");
            }
        }
    }

    @Override
    public boolean isThisID(String uiBeanId) {
        return ConfigUtil.isDevice(uiBeanId);
    }

    @Override
    public Object parseClientId(String uiBeanId) {
        return ConfigUtil.parseDevIdFromUIBeanId(uiBeanId);
    }

    @Override
    protected IClientParseBean updateDeviceParseBean(DeviceBean data) {
        // With no device service, no parse bean is produced.
        return mDeviceService != null ? mDeviceService.updateDeviceParseData(data) : null;
    }

    @Override
    protected void updateHomeBeanByDpsChange(DeviceBean data, IClientParseBean deviceOperateBean, HomeItemUIBean uiBean) {
        updateHomeItemDpsInfo(deviceOperateBean, uiBean);
        updateHomeItemDisplayDps(deviceOperateBean, uiBean);
    }

    @Override
    protected IClientParseBean getDeviceParseBean(DeviceBean data) {
        return mDeviceService != null ? mDeviceService.getDeviceParse(data.getDevId()) : null;
    }

    @Override
    public String getClientId(DeviceBean data) {
        return ConfigUtil.getClientId(data);
    }

    @Override
    protected boolean isClientBLEAndOffline(DeviceBean data) {
        // A null device counts as BLE-offline. Virtual devices never do. For other Bluetooth
        // devices the answer comes from a live status query.
        return data == null || (data.isBluetooth() && !data.isVirtual() && !isBLEOnline(data));
    }

    private boolean isBLEOnline(DeviceBean data) {
        boolean isOnline = false;
        if (data.isBluetooth() && mDataListener.isBLEOpen() && mDataListener.isBLEPermissionAllowed()) {
            // Only a status code of exactly 12 counts as online. Adapter off or permission missing
            // also yields false, without any query.
            isOnline = mBLEBusiness.queryBLEDevOnlineStatus(data.getDevId()) == 12;
        }
        return isOnline;
    }

    @Override
    protected boolean isDataLegal(DeviceBean data) {
        // A device is accepted when either its name or its icon URL is non-empty. Rejected
        // devices, and null input, are logged under "homedata".
        boolean isLegal = false;
        if (data != null) {
            if (!TextUtils.isEmpty(data.getName()) || !TextUtils.isEmpty(data.getIconUrl())) {
                isLegal = true;
            }
            if (!isLegal)//data is error
                L.e("homedata", "isDataLegal " + "getDevId " + data.getDevId() + "getName " + data.getName() + " getIconUrl " + data.getIconUrl());
        } else {
            L.e("homedata", "isDataLegal data is null!!");
        }
        return isLegal;
    }
}
