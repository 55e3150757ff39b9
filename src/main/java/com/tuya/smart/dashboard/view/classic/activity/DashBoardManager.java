/*
 * Drives the home-page dashboard card. It inflates the layout and creates a DashBoardPresenter,
 * which calls back through the IDashBoardView methods. The card shows either a prompt to set the
 * home location or the weather plus at most three device values. The fl_dashboard card starts
 * hidden and appears once both weather and dashboard data have arrived, tracked by two static
 * flags that getData resets before asking the presenter for home info. Error callbacks hide the
 * card, and taps lead either to an admin check or to the details screen.
 */
package com.tuya.smart.dashboard.view.classic.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.dashboard.adapter.DashBoardRcyAdapter;
import com.tuya.smart.dashboard.adapter.FlowLayoutManager;
import com.tuya.smart.dashboard.adapter.SpaceItemDecoration;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.presenter.DashBoardPresenter;
import com.tuya.smart.dashboard.utils.DensityUtil;
import com.tuya.smart.dashboard.view.IDashBoardView;
import com.tuya.smart.dashboard.view.classic.R;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ViewUtils;
import com.tuyasmart.stencil.bean.home.HomeTipBean;

import java.util.ArrayList;

public class DashBoardManager implements View.OnClickListener, IDashBoardView {
    private static final int DP_VALUE = 30;
    private static final String TAG = "DashBoardManager";
    /**
     * Static, so this flag and the two below are shared by every DashBoardManager instance rather
     * than held per view.
     */
    private static boolean homeHasLocation = false;
    /**
     * Set true by updateWeatherView and false by getData and getWeatherError. The card is shown
     * only when this flag and GET_DASHBOARD_OK are both true.
     */
    private static boolean GET_WEATHER_OK = false;
    private static boolean GET_DASHBOARD_OK = false;
    private final Activity mActivity;
    private View mDashBoardView;
    private SimpleDraweeView mIVDayNight;
    private DashBoardPresenter mPresenter;
    /**
     * Created in initView. updateDashboardView clears and refills this same list and hands it to
     * the adapter, so the update methods need getView to have run first.
     */
    private ArrayList<DashBoardBean> dashBoardBeans = null;
    private TextView tvWelcomHome;
    private TextView tvGoToSetLocation;
    private RecyclerView mDeviceRcyView;
    private DashBoardRcyAdapter dashBoardRcyAdapter;
    private RelativeLayout rlRecycler;
    private RelativeLayout flDashboard;

    public DashBoardManager(Activity activity) {
        this.mActivity = activity;
    }



    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        mDashBoardView = inflater.inflate(R.layout.homepage_layout_dashboard, container, attachToRoot);
        // The presenter is built before initView because initView registers the family detail
        // observer on it.
        initPresenter();
        initView();
        return mDashBoardView;
    }

    @Override
    public void updateDashboardView(ArrayList<DashBoardBean> beans) {
        ArrayList<DashBoardBean> dashBoardBeans2 = new ArrayList<>();
        if (beans == null) {
            L.e(TAG, "updateDashboardView  beans = null");
            return;
        }
        // Entries whose value is "--" are skipped. Calling equals on getValue() throws if that
        // value is null.
        for (DashBoardBean dashBoardBean : beans) {
            if (! dashBoardBean.getValue().equals("--")) {
                dashBoardBeans2.add(dashBoardBean);
            }
        }
        // The list is cleared before the empty check. When nothing remains, the method refreshes
        // the adapter and returns without updating GET_DASHBOARD_OK.
        dashBoardBeans.clear();
        if (dashBoardBeans2.isEmpty()) {
            dashBoardRcyAdapter.updateData(dashBoardBeans);
            return;
        }
        // Keeps at most three entries: five usable beans leave the first three. Clearing the
        // subList only trims the local copy.
        if (dashBoardBeans2.size() > 3) {
            dashBoardBeans2.subList(3, dashBoardBeans2.size()).clear();
        }
        dashBoardBeans.addAll(dashBoardBeans2);
        dashBoardRcyAdapter.updateData(dashBoardBeans);
        GET_DASHBOARD_OK = true;
        L.i(TAG, "update dashboard：GET_WEATHER_OK：" + GET_WEATHER_OK + "   GET_DASHBOARD_OK：" + GET_DASHBOARD_OK);
        // If only one of the two loads has succeeded, the card's visibility is left as it is.
        if (GET_WEATHER_OK && GET_DASHBOARD_OK) {
            ViewUtils.setViewVisible(flDashboard);
        } else if ( !GET_WEATHER_OK && ! GET_DASHBOARD_OK) {
            ViewUtils.setViewGone(flDashboard);
        }
    }




    private void initPresenter() {
        mPresenter = new DashBoardPresenter(mActivity, this);
    }




    private void initView() {
        flDashboard = mDashBoardView.findViewById(R.id.fl_dashboard);
        flDashboard.setOnClickListener(this);
        // Stays hidden until the welcome prompt or both data loads make it visible.
        flDashboard.setVisibility(View.GONE);
        tvWelcomHome = mDashBoardView.findViewById(R.id.tv_welcom);
        tvGoToSetLocation = mDashBoardView.findViewById(R.id.tv_set_home_location);
        tvGoToSetLocation.setOnClickListener(this);
        mDeviceRcyView = mDashBoardView.findViewById(R.id.rv_deviceinfo_dashboard);
        rlRecycler = mDashBoardView.findViewById(R.id.rl_recycler);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setScrollEnabled(false);
        mDeviceRcyView.setLayoutManager(flowLayoutManager);
        // The item spacing is 30 dp, converted to pixels for this activity's screen density.
        mDeviceRcyView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(mActivity, DP_VALUE)));
        dashBoardBeans = new ArrayList<>();
        dashBoardRcyAdapter = new DashBoardRcyAdapter(mActivity);
        // Every device tile tap opens the details screen, whatever its position.
        dashBoardRcyAdapter.setOnRecyclerViewListener(new DashBoardRcyAdapter.OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                mPresenter.goToDetailsActivity();
            }
        });
        mDeviceRcyView.setAdapter(dashBoardRcyAdapter);
        mIVDayNight = mDashBoardView.findViewById(R.id.iv_day_night);
        mPresenter.registerFamilyDetailObserver();
    }

    @Override
    public void onDestroy() {
        // Hands teardown to the presenter; the view fields here are left as they are.
        mPresenter.onDestroy();
    }


    @Override
    public void updateWelcomView(HomeTipBean homeTipBean) {
        // Hides the device list and marks the home as having no location, which makes onClick run
        // the admin check.
        showGotoSetLocationUI(true);
        mIVDayNight.setImageResource(homeTipBean.getImageId());
        tvWelcomHome.setText(R.string.dashboard_welcome_home);
        tvGoToSetLocation.setText(R.string.dashboard_not_have_location);
        tvWelcomHome.setVisibility(View.VISIBLE);
        tvGoToSetLocation.setVisibility(View.VISIBLE);
        // 26 dp for the welcome text, against 32 dp for the weather condition in
        // updateWeatherView.
        tvWelcomHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        Drawable drawableRight = null;
        // Activity.getDrawable exists from API 21, so older versions go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawableRight = mActivity.getDrawable(R.drawable.homepage_dashboard_arrow);
        } else {
            drawableRight = mActivity.getResources().getDrawable(R.drawable.homepage_dashboard_arrow);
        }
        tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        tvGoToSetLocation.setVisibility(View.VISIBLE);
        // Unlike the weather and dashboard paths, this shows the card at once without checking the
        // two flags.
        flDashboard.setVisibility(View.VISIBLE);
    }


    @Override
    public void updateWeatherView(WeatherBean weatherBean) {
        // A null bean is ignored, leaving the flags and views unchanged.
        if (weatherBean != null) {
            // Marks the home as located, so taps now open details instead of the admin check.
            showGotoSetLocationUI(false);
            // update weather condition
            tvWelcomHome.setText(weatherBean.getCondition());
            tvWelcomHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);

            } else {
                tvGoToSetLocation.setCompoundDrawablesWithIntrinsicBounds(null, null, null,null);
            }
            tvGoToSetLocation.setVisibility(View.GONE);
            // SimpleDraweeView loads the weather icon from the bean's URL.
            mIVDayNight.setImageURI(weatherBean.getIconUrl());
            GET_WEATHER_OK = true;
            if (GET_WEATHER_OK && GET_DASHBOARD_OK) {
                ViewUtils.setViewVisible(flDashboard);
            } else if ( !GET_WEATHER_OK && ! GET_DASHBOARD_OK) {
                ViewUtils.setViewGone(flDashboard);
            }
        }
    }

    @Override
    public void getWeatherError() {
        GET_WEATHER_OK = false;
        // flDashboard is null until getView has run, so an early error only clears the flag.
        if (flDashboard != null) {
            ViewUtils.setViewGone(flDashboard);
        }
    }


    @Override
    public void getDashboardError() {
        GET_DASHBOARD_OK = false;
        if (flDashboard != null) {
            ViewUtils.setViewGone(flDashboard);
        }
    }

    public void getData(long gid, int limit, JSONObject homeInfo) {
        // Clearing both flags stops results from an earlier load from counting toward showing the
        // card. The card's current visibility is not changed here.
        GET_WEATHER_OK = false;
        GET_DASHBOARD_OK = false;
        mPresenter.checkoutHomeInfo(gid, limit, homeInfo);
    }


    /**
     * Besides toggling the device list, records whether the home has a location, which onClick
     * reads.
     */
    private void showGotoSetLocationUI(boolean showGotoSetLocation) {
        if (showGotoSetLocation) {
            ViewUtils.setViewGone(rlRecycler);
            homeHasLocation = false;
        } else {
            ViewUtils.setViewVisible(rlRecycler);
            homeHasLocation = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Only taps on fl_dashboard and tv_set_home_location are handled here. With no location
        // the admin check runs; otherwise details open and a stat event is recorded.
        int id = v.getId();
        // Any other clicked view falls through with no action.
        if (id == R.id.fl_dashboard || id == R.id.tv_set_home_location) {
            if (! homeHasLocation) {
                mPresenter.checkIsAdmin(mActivity);
            } else {
                mPresenter.goToDetailsActivity();
                // The same service lookup as StatUtil.setStatEvent. If no StatService is
                // registered, the event is skipped, but the details screen still opens.
                StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                if (statService != null) {
                    statService.event("41b7b6fc7ec6a6c4ea486f1e5af55e87");
                }
            }
        }
    }


}
