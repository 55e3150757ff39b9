/*
 * Connects the family location screen to a map picker and to address saving. gotoMap routes to the
 * map screen for a result, and saveAddress passes the family, address and coordinates to the
 * model. Its replies come back as message 1 (saved) or 2 (failed with error text and code) and go
 * to the view.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IMapModel;
import com.tuya.smart.family.model.impl.MapModel;
import com.tuya.smart.family.view.IMapView;

public class MapPresenter extends BasePresenter {

    /**
     * Used as the request code when the map screen is opened, so the activity's onActivityResult
     * must check for 10001.
     */
    public static final int MAP_RESULT_OK = 10001;
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";
    private IMapModel mMapModel;
    private IMapView mMapView;
    private Activity mActivity;

    public MapPresenter(Context context, IMapView view) {
        mMapModel = new MapModel(context, mHandler);
        mMapView = view;
        mActivity = (Activity) context;
    }

    public void gotoMap() {
        // An empty bundle is sent, so the map screen opens with no initial location.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", new Bundle(), MAP_RESULT_OK));
    }

    public void saveAddress(FamilyBean familyBean, String address, double lat, double lng) {
        mMapModel.saveAddress(familyBean, address, lat, lng);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                mMapView.saveAddressSuc();
                break;
            // Save failure: both the error text and the code are passed on.
            case 2:

                Result result01 = (Result) msg.obj;

                String error01 = result01.error;
                String errorCode01 = result01.errorCode;
                mMapView.saveAddressFail(error01, errorCode01);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, gotoMap has no activity to route from and must not be called.
        mActivity = null;
    }
}
