/*
 * Hosts a dashboard view supplied by an AbsDashboardService that is looked up by interface name.
 * Each method becomes a no-op for the dashboard when no service is found. getView inflates the
 * head layout and appends the dashboard view inside it, while getData and onDestroy forward to the
 * service.
 */
package com.tuya.smart.homepage.view.classic.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.IHomeHeadView;

public class HomeHeadViewManager implements IHomeHeadView {

    private View mHomeHeadView;
    private AbsDashboardService mDashboardService;
    private LinearLayout mLLView;

    public HomeHeadViewManager(Activity activity) {
        // The lookup may return null; every later use checks for that.
        mDashboardService = MicroServiceManager.getInstance().findServiceByInterface(AbsDashboardService.class.getName());
        if (null != mDashboardService) {
            // The service is initialized with the activity once, at construction, before getView
            // or getData is called.
            mDashboardService.init(activity);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {

        mHomeHeadView = inflater.inflate(R.layout.homepage_classic_layout_head_view, container, attachToRoot);
        mLLView = mHomeHeadView.findViewById(R.id.ll_home_head_view);

        if (null != mDashboardService) {
            // attachToRoot is false because the view is added to mLLView explicitly, and only when
            // it is non-null.
            View dashBoardView = mDashboardService.getView(inflater, container, false);
            if (null != dashBoardView) {
                mLLView.addView(dashBoardView);
            }
        }

        return mHomeHeadView;
    }

    /**
     * The home id is passed to the service unchanged.
     */
    @Override
    public void getData(long homeid) {
        if (null != mDashboardService) {
            mDashboardService.getData(homeid);
        }
    }


    @Override
    public void onDestroy() {
        if (null != mDashboardService) {
            mDashboardService.onDestroy();
        }
    }
}
