/*
 * Wraps the server calls for device-alarm do-not-disturb: a master switch that can be set or read,
 * a list of devices that support it, and scheduled periods that can be added, listed, edited and
 * removed. Each request method builds ApiParams for one API at version 1.0, adds post fields, and
 * lets the Business base run it asynchronously, reporting through the listener. The class holds no
 * state beyond its base, so the calls do not depend on each other.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.bean.nodisturb.NodisturbDevicesBean;

import java.util.ArrayList;

public class NoDisturbBusiness extends Business {

    private static final String API_NODISTURB_SETTING = "tuya.m.device.alarm.nodisturb.setting";
    private static final String API_NODISTURB_STATUS = "tuya.m.device.alarm.nodisturb.status";
    private static final String API_NODISTURB_DEVICES = "tuya.m.device.alarm.nodisturb.devices";
    private static final String API_NODISTURB_UPDATE = "tuya.m.device.alarm.nodisturb.update";
    private static final String API_NODISTURB_ADD_ALARM = "tuya.m.device.alarm.nodisturb.add";
    private static final String API_NODISTURB_REMOVE= "tuya.m.device.alarm.nodisturb.remove";
    private static final String API_NODISTURB_LIST = "tuya.m.device.alarm.nodisturb.list";

    /**
     * 免打扰总开关
     *
     * @param open
     * @param listener
     */
    public void noDisturbSetting(boolean open, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_SETTING, "1.0");
        apiParams.setSessionRequire(true);
        // The requested switch state is sent as a boolean, and the listener gets the server's
        // boolean reply.
        apiParams.putPostData("open", open);
        asyncRequestBoolean(apiParams, listener);

    }

    /**
     * 免打扰总开关是否打开
     *
     * @param listener
     */
    public void noDisturbStatus(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * 获取可设置免打扰的设备列表
     *
     * @param listener
     */
    public void noDisturbDeviceList(ResultListener<ArrayList<NodisturbDevicesBean>> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_DEVICES, "1.0");
        apiParams.setSessionRequire(true);
        // The reply is parsed into a list of NodisturbDevicesBean.
        asyncArrayList(apiParams, NodisturbDevicesBean.class, listener);
    }

    /**
     * 添加免打扰闹钟
     *
     *@param startTime
     * @param endTime
     * @param devIds
     * @param loops
     * @param listener
     */
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds,String loops, ResultListener<Long> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_ADD_ALARM, "1.0");
        apiParams.setSessionRequire(true);
        // Times, device ids and loops are all passed as strings; nothing here checks their format,
        // so getting it right is up to the caller.
        apiParams.putPostData("startTime", startTime);
        apiParams.putPostData("endTime", endTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops", loops);
        // The reply is parsed as a Long, not a Boolean as in the other write calls in this class.
        asyncRequest(apiParams, Long.class, listener);
    }

    @Override
    public void onDestroy() {
        // Only delegates to Business.onDestroy; the override adds no behaviour.
        super.onDestroy();
    }

    /**
     * 获取免打扰闹钟
     *
     * @param listener
     */
    public void getNodisturbList(ResultListener<ArrayList<DeviceAlarmNotDisturbVO>> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, DeviceAlarmNotDisturbVO.class, listener);
    }

    /**
     * 移除免打扰闹钟
     *
     * @param id
     * @param listener
     */
    public void removeNodisturbList(long id, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_NODISTURB_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        // The alarm is chosen by a long id under the key id, the same key that editNodisturbAlarm
        // sends.
        apiParams.putPostData("id", id);
        asyncRequestBoolean(apiParams, listener);

    }

    /**
     * 修改免打扰闹钟
     */
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops, ResultListener<Boolean> listener) {
        // There is no setSessionRequire call here, so this request uses the ApiParams default,
        // unlike the other methods in this class.
        ApiParams apiParams = new ApiParams(API_NODISTURB_UPDATE, "1.0");
        apiParams.putPostData("id", nodisturbAlarmId);
        apiParams.putPostData("startTime", mStartTime);
        apiParams.putPostData("endTime", mEndTime);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("loops",loops);
        asyncRequestBoolean(apiParams, listener);

    }

}
