/*
 * Lets the user pick a city for a scene condition, from a list or from the device's current
 * location. getData asks the model for the country's city list and, through reLocate, for the city
 * at the last known position. The model replies through the handler it was given, and
 * handleMessage reads the Result from each message. The located city is kept in mLocalBean so that
 * onLocationLocal can reuse it. Picking a place broadcasts it through EventSender and closes the
 * screen.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IPlaceChooseView;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

import unnamed.CountryUtils2;
import unnamed.LocationHelper;

public class PlaceChoosePresenter extends BasePresenter{

    public static final String CN = "cn";
    private PlaceFacadeBean mLocalBean;

    private final Context mContext;

    private final IPlaceChooseView mView;

    private PlaceChooseModel mModel;

    private String mSelectIndex;

    public PlaceChoosePresenter(Context context, IPlaceChooseView view) {
        this.mContext = context;
        this.mView = view;
        mModel = new PlaceChooseModel(context, mHandler);
        // The context must be an Activity, or this cast throws ClassCastException. The extra may
        // be absent, leaving mSelectIndex null, and then no list entry gets pre-marked.
        mSelectIndex = ((Activity)context).getIntent().getStringExtra("intent_select_city_index");
    }

    public void getData() {
        String countryCode = TuyaUtil.getCountryCode(mContext,CN);
        // The device's country code is used only for a foreign account with a non-empty code;
        // every other case asks for the "cn" list.
        if (!CountryUtils2.isForeignAccount() || TextUtils.isEmpty(countryCode)){
            countryCode = CN;
        }
        mModel.getCityData(countryCode);
        reLocate();
    }

    public void reLocate() {
        // With no known location no city request is made, so mLocalBean stays null.
        LocationBean locationBean = LocationHelper.getInstance(mContext).getLocation();
        if (locationBean != null) {
            mModel.getCityInfo(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        // Cases 1 and 3 only show the Result's error text; case 2 stores the located place and
        // case 4 delivers the city list.
        switch (msg.what) {
            case  1:
                result = (Result)msg.obj;
                mView.showToast(result.getError());
            break;
            case 2:
                result = (Result)msg.obj;
                mLocalBean = (PlaceFacadeBean) result.getObj();
                mView.setLocationCityName(mLocalBean);
            break;
            case 3:
                result = (Result)msg.obj;
                mView.showToast(result.getError());
            break;
            case 4:
                result = (Result)msg.obj;
                ArrayList<PlaceFacadeBean> list = (ArrayList<PlaceFacadeBean>) result.getObj();
                if (!TextUtils.isEmpty(mSelectIndex)){
                    // Throws NumberFormatException if the extra is not a plain number. For
                    // example, "101" marks every entry whose city id is 101, so duplicates are all
                    // marked.
                    long id = Long.parseLong(mSelectIndex);
                    for (PlaceFacadeBean facadeBean : list){
                        if (id == facadeBean.getCityId()) {
                            facadeBean.setChoose(true);
                        }
                    }
                }
                mView.updatePlaceList(list);
                break;
        }
        // The base handler still runs for every message, including codes this switch ignores.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released only after the base presenter's own cleanup.
        mModel.onDestroy();
    }

    public void onItemClick(PlaceFacadeBean bean) {
        EventSender.placeChoose(bean);
        mView.finishActivity();
    }

    public void onLocationLocal() {
        // Does nothing until a case 2 message has stored a located place.
        if(mLocalBean!=null) {
            onItemClick(mLocalBean);
        }
    }
}
