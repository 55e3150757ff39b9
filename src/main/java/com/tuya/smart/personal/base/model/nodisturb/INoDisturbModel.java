package com.tuya.smart.personal.base.model.nodisturb;

/**
 * The do-not-disturb switch of the user's device alarms, the devices it can cover and its periods.
 */
public interface INoDisturbModel {
    void getNodisturbList();

    void removeNodisturb(long id);

    void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops);

    void nodisturbSetting(boolean open);

    void getNoDisturbStatus();

    void getNoDisturbDeviceList();

    void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops);

    void onDestroy();
}
