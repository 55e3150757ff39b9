package com.tuya.smart.panel.alarm.model;

import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds a timer or saves one edited.
 */
public interface IAlarmSettingModel {

    void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);

    void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean);
}
