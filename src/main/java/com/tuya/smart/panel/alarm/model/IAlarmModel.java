package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * The timers of a device or gateway: listed, deleted, switched on or off.
 */
public interface IAlarmModel {

    void refreshData(String devId);

    void deleteTimer(AlarmTimerBean alarmTimerBean);

    void modifyTimer(AlarmTimerBean alarmTimerBean, int status);
}
