package com.tuya.smart.dashboard.view;

import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

/**
 * The page that orders the dashboard's readings and picks their units.
 */
public interface IDeviceInfoSortView {

    void updateData(ArrayList<DashBoardBean> beans);

    void updateWeatherView(WeatherBean weatherBean);

    void showUnitSelect(UnitBean unitBean);

    void resultError();
}
