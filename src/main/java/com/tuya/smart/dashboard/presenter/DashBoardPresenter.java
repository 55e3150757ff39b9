/*
 * Drives the dashboard home screen: it loads the device list and weather for the current home and
 * hands the results to IDashBoardView. GetDeviceDetailsModel and WeatherMicrophoneModel post to
 * this presenter's handler, and handleMessage routes each what code to a view update. The list can
 * also arrive from getCacheData, which reads what GetDeviceDetailsModel cached, and from
 * UpdateModel events that DeviceInfoSortPresenter posts on the SDK event bus.
 * registerFamilyDetailObserver must run before checkIsAdmin can do anything, and onDestroy undoes
 * both registrations.
 */
package com.tuya.smart.dashboard.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.dashboard.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.dashboard.activity.DeviceDetailsActivity;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.event.UpdateEvent;
import com.tuya.smart.dashboard.model.GetDeviceDetailsModel;
import com.tuya.smart.dashboard.model.UpdateModel;
import com.tuya.smart.dashboard.model.WeatherMicrophoneModel;
import com.tuya.smart.dashboard.utils.StatUtil;
import com.tuya.smart.dashboard.utils.TimeUtils;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.ActivityJumper;
import unnamed.FamilyHelper;
import unnamed.MmkvUtils;
import unnamed.TimeUtils2;

/**
 * 首页
 *
 */
public class DashBoardPresenter extends BasePresenter implements UpdateEvent {

    /**
     * DeviceInfoSortPresenter uses this same event type when it posts updated lists; only events
     * of this type refresh the view.
     */
    private static final int UPDATE_TYPE = 1003;
    private final Activity mContext;
    private final IDashBoardView mView;
    private GetDeviceDetailsModel mModel;
    private static final String TAG = "DashBoardPresenter";
    private WeatherMicrophoneModel weatherMicrophoneModel;
    private AbsFamilyService absFamilyService;

    public DashBoardPresenter(Activity context, IDashBoardView view) {
        this.mContext = context;
        mView = view;
        // Both models post to the same mHandler, so their what codes must not clash.
        mModel = new GetDeviceDetailsModel(context, mHandler);
        weatherMicrophoneModel = new WeatherMicrophoneModel(context, mHandler);
        // This registration must be matched by the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * 跳转设备详情页
     */
    public void goToDetailsActivity(){
        ActivityJumper.startActivity(mContext, DeviceDetailsActivity.class,0,false);
        StatUtil.setStatEvent("49jzyd5q6gNluU4TMNWfZ");
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_SUC:
                try {
                    // The result is the raw JSON string of the list; a parse failure is caught and
                    // printed, and the view keeps what it had.
                    String result = ((Result) msg.obj).getObj().toString();
                    ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(result,DashBoardBean.class);
                    mView.updateDashboardView(beans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GetDeviceDetailsModel.WHAT_GET_DEVICE_DETAILS_LIST_FAIL:
                mView.getDashboardError();
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_SUCCESS:
                WeatherBean weatherBean = (WeatherBean) ((Result) msg.obj).getObj();
                mView.updateWeatherView(weatherBean);
                break;
            case WeatherMicrophoneModel.WHAT_GET_WEATHER_DATA_FAILURE:
                mView.getWeatherError();
                break;
            default:
                break;

        }

        // Every message, handled or not, is also passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * 获取首页列表数据
     * @param gid    HOME的ID
     * @param limit  一次展示的设备
     * @param jsonObject  options
     */
    public void getDashBoard(long gid, int limit, JSONObject jsonObject){
        mModel.getDeviceDetails(gid,limit,jsonObject);
    }

    public void getWeather(double lon, double lat) {
        weatherMicrophoneModel.getWeatherData2(lon, lat);
    }

    public void updateWeatherData() {
        // Builds the welcome tip without weather: date text, a greeting for the current time of
        // day, and a sun or night image chosen by TimeUtils.isDaytime.
        HomeTipBean homeTipBean = new HomeTipBean();
        homeTipBean.setTimeText(TimeUtils2.getDateString());
        String period = TimeUtils2.getTimeOfDayGreeting(mContext, Calendar.getInstance());
        homeTipBean.setGreetText(period);
        if (TimeUtils.isDaytime(mContext)) {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_sunlight);
        } else {
            homeTipBean.setImageId(R.drawable.homepage_dashboard_night);
        }
        mView.updateWelcomView(homeTipBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
        weatherMicrophoneModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // The observer is removed only when registerFamilyDetailObserver found the service.
        if (absFamilyService != null) {
            absFamilyService.unregisterFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    @Override
    public void onEventMainThread(UpdateModel updateModel) {
        // Lists from DeviceInfoSortPresenter, posted after a fetch or a successful sort, arrive
        // here and replace what the dashboard shows.
        if(updateModel.getmType() == UPDATE_TYPE){
            mView.updateDashboardView(updateModel.getBeans());
        }
    }

    public void getCacheData(){
        // Reads the JSON stored under dashboardcache by the last successful list fetch and shows
        // it without a network call.
        String cacheString = MmkvUtils.getString2("dashboardcache");
        ArrayList<DashBoardBean> beans = (ArrayList<DashBoardBean>) JSON.parseArray(cacheString,DashBoardBean.class);
        mView.updateDashboardView(beans);
    }
    /**
     * When the family service reports the current home's detail, the dashboard reloads that home
     * with a limit of 10 and no options.
     */
    OnFamilyDetailObserver onFamilyDetailObserver = new OnFamilyDetailObserver() {
        @Override
        public void onGetCurrentFamilyDetail(HomeBean bean) {
            L.i(TAG,"onGetCurrentFamilyDetail ");
            checkoutHomeInfo(bean.getHomeId(),10,null);
        }
    };


    public void registerFamilyDetailObserver() {
        // The service is stored so that checkIsAdmin and onDestroy can use it; if no service is
        // found, the observer is not registered and checkIsAdmin does nothing.
        absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());

        if (absFamilyService != null) {
            absFamilyService.registerFamilyDetailObserver(onFamilyDetailObserver);
        }
    }

    public void checkoutHomeInfo(long hometId, int limit, JSONObject jsonObject) {
        L.i(TAG,"gid :" +hometId);
        // A home id of 0 is ignored, and so is a home whose bean the SDK cannot provide.
        if (hometId != 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(hometId).getHomeBean();
            if (null != homeBean) {
                L.i(TAG,"cache  checkoutHomeInfo homebean name:" + homeBean.getName() + " location  :" + homeBean.getLat()+" "+homeBean.getLon());
                // Both coordinates must be non-zero. For example, lon 0 and lat 30 skip the list
                // and weather requests and only show the welcome tip.
                if (homeBean.getLon() != 0 && homeBean.getLat() != 0) {
                    getDashBoard(hometId,limit,jsonObject);
                    getWeather(homeBean.getLon(), homeBean.getLat());
                } else {
                    updateWeatherData();
                }
            }else {
                L.i(TAG,"homebean = null");
            }

        }
    }

    /**
     * 判断是否是管理员，管理员可进入家庭位置设置
     */
    public void checkIsAdmin(Activity mActivity) {
        if (absFamilyService != null) {
            // A current home id of 0 leads to no action.
            long currentHomeId = absFamilyService.getCurrentHomeId();

            if (currentHomeId != 0) {
                if (FamilyHelper.getInstance().getTuyaHome().getHomeBean() == null) {
                    L.i(TAG,"homebean = null");
                    return;
                }
                // Admin status comes from FamilyHelper's home bean. Non-admins get a confirmation
                // dialog, and admins are routed to family_location_setting with the home's name
                // and id.
                if (!FamilyHelper.getInstance().getTuyaHome().getHomeBean().isAdmin()) {
                    String tip = mActivity.getResources().getString(R.string.ty_member_not_operate);
                    String content = mActivity.getResources().getString(R.string.ty_contact_manager);
                    FamilyDialogUtils.showDefaultConfirmDialog(mActivity,tip,content,null);
                } else {
                    // The name comes from the SDK's bean for the current home id, which is checked
                    // for null separately.
                    HomeBean currentHomeBean= TuyaHomeSdk.newHomeInstance(currentHomeId).getHomeBean();
                    if (currentHomeBean == null) {
                        L.i(TAG,"homebean = null");
                        return;
                    }
                    UrlBuilder urlBuilder = new UrlBuilder(mActivity, "family_location_setting");
                    Bundle bundle = new Bundle();
                    bundle.putString("familyName", currentHomeBean.getName());
                    bundle.putLong("homeId", currentHomeId);
                    urlBuilder.putExtras(bundle);
                    UrlRouter.execute(urlBuilder);
                }
            }
        }
    }
}
