package com.tuya.smart.dashboard.model;

import com.tuya.smart.dashboard.bean.DashBoardBean;

import java.util.ArrayList;

/**
 * Keeps the order the user gave the dashboard's readings.
 */
public interface IDeviceInfoSortModel {

    void sortDeviceInfo(ArrayList<DashBoardBean> beans);
}
