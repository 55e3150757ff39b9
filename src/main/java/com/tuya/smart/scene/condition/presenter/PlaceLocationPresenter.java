/*
 * Turns a point chosen on a Google map into a readable place name and lets the user save it as the
 * scene's place. Map points go to the shared place model, either as a city lookup or as a geocoded
 * address lookup. The model's replies come back to handleMessage, which stores the returned place
 * in mPlaceBean. It also sends the view a name in black, or a red "can not locate" text.
 * saveSelectCity then broadcasts whichever place arrived last.
 */
package com.tuya.smart.scene.condition.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IPlaceLocationView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.event.EventSender;

public class PlaceLocationPresenter extends BasePresenter {

    private static final String TAG = "PlaceLocationPresenter";

    private final Context mContext;

    private final IPlaceLocationView mView;

    private PlaceChooseModel mModel;

    private PlaceFacadeBean mPlaceBean;

    public PlaceLocationPresenter(Context context, IPlaceLocationView view) {
        this.mContext = context;
        this.mView = view;
        mModel = new PlaceChooseModel(context, mHandler);
    }

    public void getCityNameByLatLng(LatLng latLng) {
        String lat = String.valueOf(latLng.latitude);
        String lon = String.valueOf(latLng.longitude);
        // The model takes longitude first and latitude second, the reverse of LatLng's order.
        mModel.getCityInfo(lon, lat);
    }

    public void getGeoAddress(LatLng latLng, Context context){
        mModel.getGeoAddres(latLng, context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void updateCamera(GoogleMap googleMap, LatLng centerPostion) {
        // Centres the map on the point with an animated move at zoom level 9.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(centerPostion, 9));
    }

    public void saveSelectCity() {
        // Sends the place from the most recent case 2 or 7 reply, which is null if no reply has
        // arrived yet.
        EventSender.placeChoose(mPlaceBean);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 1:
                // This case does not read msg.obj; it only shows the failure text in red.
                mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),Color.RED);
            break;
            case 2:
                result = (Result)msg.obj;
                // Both case 2 and case 7 overwrite mPlaceBean, so the later reply wins.
                mPlaceBean = (PlaceFacadeBean) result.getObj();
                if (!TextUtils.isEmpty(mPlaceBean.getCity())){
                    mView.updateCityName(mPlaceBean.getCity(),Color.BLACK);
                } else {
                    mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),Color.RED);
                }
            break;
            case 7:
                result = (Result)msg.obj;
                mPlaceBean = (PlaceFacadeBean) result.getObj();
                // Picks the most detailed non-empty name: the address first, then the area, then
                // the city. If all three are empty it shows the red failure text.
                if(!TextUtils.isEmpty(mPlaceBean.getAddress())){
                    mView.updateCityName(mPlaceBean.getAddress(),Color.BLACK);
                } else if(!TextUtils.isEmpty(mPlaceBean.getArea())){
                    mView.updateCityName(mPlaceBean.getArea(),Color.BLACK);
                } else if (!TextUtils.isEmpty(mPlaceBean.getCity())){
                    mView.updateCityName(mPlaceBean.getCity(),Color.BLACK);
                } else {
                    mView.updateCityName(mContext.getResources().getString(R.string.can_not_locate),Color.RED);
                }
                break;
        }
        return super.handleMessage(msg);
    }

}
