package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.List;

/**
 * The time zone page: the model loads the time zones and sets the user's; the view lists them and
 * hears of the one set.
 */
public interface ITimeZoneInter {

    interface ITimeZoneModel {
        void requestTimeZoneData();

        List<TimezoneeBean> getTimeZoneList();

        void updateTimeZone(String timezoneId);

        String getTimezone();
    }

    interface ITimeZoneView {
        void updateItemList(List<TimezoneeBean> timeZones);

        void updateTimeZoneSuccess(String timezoneId);
    }
}
