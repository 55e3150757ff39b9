/*
 * Backs the screen that lists and reorders dashboard devices: it fetches the list, unit choices
 * and weather through three models that share one handler, and shows the results on
 * IDeviceInfoSortView. After a list fetch or a successful sort it posts an UpdateModel of type
 * 1003 on the SDK event bus, which DashBoardPresenter uses to refresh the dashboard with the same
 * list.
 */
package com.tuya.smart.dashboard.presenter;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.DeviceInfoSortModel;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.IGetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.view.IDeviceInfoSortView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

/**
 * DeviceInfoSortPresenter
 *
 */
public class DeviceInfoSortPresenter extends BasePresenter implements UpdateEvent {

    private DeviceInfoSortModel mDeviceSortodel;
    private IDeviceInfoSortView mView;
    private IGetDeviceDetailsModel mGetDeviceDetailsModel;
    /**
     * These must equal the literal codes 1500 and 1501 that DeviceInfoSortModel posts.
     */
    public static final int WHAT_SORT_SUC = 1500;
    public static final int WHAT_SORT_FAIL = 1501;
    private static final int UPDATE_TYPE = 1003;
    private WeatherMicrophoneModel weatherMicrophoneModel;
    private static final int NUM_15 = 15;


    public DeviceInfoSortPresenter(Context context, IDeviceInfoSortView view) {
        // mHandler comes from BasePresenter and is passed to each model, so all of their what
        // codes arrive at handleMessage below.
        mDeviceSortodel = new DeviceInfoSortModel(context, mHandler);
        mGetDeviceDetailsModel = new GetDeviceDetailsModel(context, mHandler);
        mView = view;
        TuyaSdk.getEventBus().register(this);
        weatherMicrophoneModel = new WeatherMicrophoneModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    String result = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result,DashBoardBean.class);
                    // The parsed list goes both to this view and, through the event bus, to the
                    // dashboard; a parse error is caught and nothing is updated.
                    mView.updateData(beans);
                    TuyaSdk.getEventBus().post(new UpdateModel(UPDATE_TYPE,beans));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case WHAT_SORT_SUC:
                try {
                    String result = ((Result) msg.obj).getObj().toString();
                    // The payload is the list DeviceInfoSortModel sent, so the dashboard shows the
                    // new order without another fetch.
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result,DashBoardBean.class);
                    TuyaSdk.getEventBus().post(new UpdateModel(UPDATE_TYPE,beans));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                // A failed fetch shows an empty list rather than keeping the old items.
                mView.updateData(new ArrayList<DashBoardBean>());
                break;
            case WHAT_SORT_FAIL:
            // Failed sorts and weather errors are consumed without any change to the view.
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                WeatherBean weatherBean = (WeatherBean) ((Result) msg.obj).getObj();
                mView.updateWeatherView(weatherBean);
                break;
            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_SUC:
                UnitBean unitBean = (UnitBean) ((Result) msg.obj).getObj();
                mView.showUnitSelect(unitBean);
                break;
            case GetDeviceDetailsModel.WHAT_GET_UNIT_LIST_FAIL:
                mView.resultError();
                break;
            default:
                // Only unknown codes go to the base class; handled ones return true.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * 获取首页列表数据
     * @param gid    HOME的ID
     * @param limit  一次展示的设备
     * @param jsonObject  options
     */
    public void getDeviceInfoList(long gid, int limit, JSONObject jsonObject){
        mGetDeviceDetailsModel.getDeviceDetails(gid,limit,jsonObject);
    }

    public void sortDeviceInfo(ArrayList<DashBoardBean> beans){
        mDeviceSortodel.sortDeviceInfo(beans);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        mDeviceSortodel.onDestroy();
        ((GetDeviceDetailsModel) mGetDeviceDetailsModel).onDestroy();
        weatherMicrophoneModel.onDestroy();
        super.onDestroy();
    }

    /**
     * This presenter also receives its own posts of type 1003; the empty body ignores them.
     */
    @Override
    public void onEventMainThread(UpdateModel updateModel) {

    }

    public void getWeather(double lon, double lat) {
        weatherMicrophoneModel.getWeatherData2(lon, lat);
    }

    public void getUnit(String unit){
        // The result arrives as what 301 or 302 and ends in showUnitSelect or resultError.
        mGetDeviceDetailsModel.getUnit(unit);
    }
}
