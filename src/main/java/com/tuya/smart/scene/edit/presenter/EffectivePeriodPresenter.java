/*
 * Edits a scene's effective-period precondition: its time window, repeat days, time zone and city.
 * On creation it registers on the SDK event bus, takes the first precondition of the scene being
 * edited, or creates one for the scene id, and fills the view from it. A city can come from the
 * map screen's result, a location event or the SDK's current coordinates, and each of these goes
 * through a PlaceChooseModel lookup whose reply handleMessage passes to setLocation. A
 * place-choose event goes to setLocation directly, and setLocation stores the city id and name.
 * saveCondition builds a new "timeCheck" precondition and writes it back to SceneDataModelManager.
 */
package com.tuya.smart.scene.edit.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.PreConditionExpr;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.ActivityJumper;

public class EffectivePeriodPresenter extends BasePresenter implements LocationUpdateEvent, PlaceChooseEvent {
    /**
     * Sent with value 1 to the repeat-option screen in gotoOptionActivity.
     */
    public static final String EXTRA_TYPE_EFFECTIVE_PERIOD = "extra_type_effective_period";
    public static final String EFFECTIVE_PERIOD_START = "00:00";
    public static final String EFFECTIVE_PERIOD_START_12 = "12:00";
    public static final String EFFECTIVE_PERIOD_END = "23:59";
    public static final String EFFECTIVE_PERIOD_END_12 = "11:59";

    private Activity mActivity;
    private IEffectivePeriodView mView;
    private PreCondition mPreCondition;
    /**
     * Holds the place from the map screen; when its city is non-empty, it overrides the city name
     * of the next lookup result in setLocation.
     */
    private PlaceFacadeBean mGoogleBean;

    private PlaceChooseModel mPlaceModel;
    /**
     * mOption carries the repeat-day selection between the option screen, the view and
     * saveCondition; mCityId and mCityName are what saveCondition stores.
     */
    private String mSceneId = "", mOption = "", mCityId = "", mCityName = "";

    public EffectivePeriodPresenter(Activity activity, IEffectivePeriodView iEffectivePeriodView) {
        this.mActivity = activity;
        this.mView = iEffectivePeriodView;
        // Registered here so that location and place events reach onEvent; onDestroy unregisters.
        TuyaSdk.getEventBus().register(this);
        mSceneId = activity.getIntent().getStringExtra("extra_scene_id");
        List<PreCondition> preConditionList = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().preConditions;
        // Only the first precondition is edited; if the scene has none, one is created for
        // mSceneId and its first entry is used.
        if (preConditionList != null && preConditionList.size() > 0) {
            mPreCondition = preConditionList.get(0);
        } else {
            mPreCondition = (PreCondition) SceneDataModelManager.getInstance().scenePreCondtionCreate(mSceneId).get(0);
        }
        mPlaceModel = new PlaceChooseModel(activity, mHandler);

        initView();

    }

    private void initView() {
        // 城市
        mCityId = mPreCondition.getExpr().getCityId();
        mCityName = mPreCondition.getExpr().getCityName();
        // A stored city name is shown as is; with only an id, the name is fetched by city index,
        // which needs numeric text or Long.parseLong throws, and a failed fetch falls back to a
        // lookup by current coordinates; with neither, no city is shown.
        if (!TextUtils.isEmpty(mCityName)) {
            mView.setLocationCityName(mCityName);
        } else if (!TextUtils.isEmpty(mCityId)) {
            TuyaHomeSdk.getSceneManagerInstance().getCityByCityIndex(Long.parseLong(mCityId), new ITuyaResultCallback<com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean>() {
                @Override
                public void onSuccess(com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean bean) {
                    mView.setLocationCityName(bean.getCity());
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    locationShow();
                }
            });

        }

        mView.setStartTime(mPreCondition.getExpr().getStart());
        mView.setEndTime(mPreCondition.getExpr().getEnd());
        mView.setTimeZoneId(mPreCondition.getExpr().getTimeZoneId());
        mView.initChooseState(mPreCondition.getExpr().getTimeInterval());

        mOption = mPreCondition.getExpr().getLoops();
        mView.setRepeateTime(mOption);

    }

    /**
     * get city index
     * @return city index
     */
    public String getCityId() {
        return mCityId;
    }

    public void saveCondition() {
        // Start, end, interval and time zone are read from the view at save time, while the repeat
        // days and the city come from fields kept current by onActivityResult and setLocation.
        PreConditionExpr preConditionExpr = new PreConditionExpr();
        preConditionExpr.setLoops(mOption);
        preConditionExpr.setStart(mView.getStartTime());
        preConditionExpr.setEnd(mView.getEndTime());
        preConditionExpr.setTimeInterval(mView.getTimeInterval());
        preConditionExpr.setCityId(mCityId);
        preConditionExpr.setCityName(mCityName);
        preConditionExpr.setTimeZoneId(mView.getTimeZone());

        PreCondition preCondition = new PreCondition();
        // The existing id is copied only when it is non-empty, so a precondition without an id is
        // saved without one.
        if (!TextUtils.isEmpty(mPreCondition.getId())) {
            preCondition.setId(mPreCondition.getId());
        }
        preCondition.setCondType("timeCheck");
        preCondition.setExpr(preConditionExpr);
        SceneDataModelManager.getInstance().scenePreConditionUpdate(mSceneId, preCondition);
        SceneEventSender.updateSceneEffectivePeriod();

        SceneEventSender.closeBeforeActivity();
    }

    public void gotoOptionActivity() {

        Intent intent = new Intent(mActivity, ConditionTimerOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", mOption);
        intent.putExtra(EXTRA_TYPE_EFFECTIVE_PERIOD, 1);
        // Request code 1001 brings the chosen repeat days back through onActivityResult.
        ActivityJumper.startActivityForResult(mActivity, intent, 1001, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The repeat option is read only from OK results, while the map screen's result (10001) is
        // read on any result code other than OK as long as data is present.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    mOption = data.getStringExtra("extra_choose_day");
                    mView.setRepeateTime(mOption);
                    break;
                default:
                    break;
            }
        } else {
            if (requestCode == 10001 && data != null) {
                String mCountry = data.getStringExtra("country");
                String mProvince = data.getStringExtra("province");
                String mCity = data.getStringExtra("city");

                String address = data.getStringExtra("address");
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);

                if (TextUtils.isEmpty(address)) {
                    address = "";
                }
                mGoogleBean = new PlaceFacadeBean();
                // The name to show prefers the city, then the province, then the country, else
                // empty; e.g. no city with province P gives P.
                if (!TextUtils.isEmpty(mCity)) {
                    mGoogleBean.setCity(mCity);
                } else if (!TextUtils.isEmpty(mProvince)) {
                    mGoogleBean.setCity(mProvince);
                } else if (!TextUtils.isEmpty(mCountry)) {
                    mGoogleBean.setCity(mCountry);
                } else {
                    mGoogleBean.setCity("");
                }
                mGoogleBean.setAddress(address);
                mGoogleBean.setProvince(mProvince);

                // Missing coordinates default to 0. Both are sent as decimal strings, longitude
                // first, and the reply comes back through handleMessage into setLocation.
                mPlaceModel.getCityInfo(lng + "", lat + "");
            }
        }
    }

    private void setLocation(PlaceFacadeBean placeFacadeBean) {
        // The id always comes from the lookup result, but a non-empty city name from the map
        // screen replaces the returned name before it is stored and shown.
        mCityId = String.valueOf(placeFacadeBean.getCityId());
        if (mGoogleBean != null && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            placeFacadeBean.setCity(mGoogleBean.getCity());
        }
        mCityName = placeFacadeBean.getCity();
        mView.setLocationCityName(placeFacadeBean);
    }


    public void gotoSelectLocation() {
        Intent intent = new Intent();
        CheckPermissionUtils.checkSinglePermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION, 1, mActivity.getString(R.string.location_permission));
        // The map screen opens only when the manifest has a Google geo API key and the account is
        // foreign; otherwise PlaceChooseActivity opens without a request code.
        if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mActivity)) && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "map_location_setting", new Bundle(), 10001));
        } else {
            intent.setClass(mActivity, PlaceChooseActivity.class);
            ActivityJumper.startActivity(mActivity, intent, 0, false);
        }

    }


    @Override
    public void onEvent(LocationEventModel locationEventModel) {
        LocationBean locationBean = locationEventModel.getLocation();
        if (locationBean != null) {
            // Longitude first, matching the other getCityInfo calls.
            mPlaceModel.getCityInfo(String.valueOf(locationBean.getLon()), String.valueOf(locationBean.getLat()));
        }
    }

    @Override
    public void onEvent(PlaceChooseEventModel placeChooseEventModel) {
        setLocation(placeChooseEventModel.getBean());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlaceModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    private void locationShow() {
        // Used when the lookup by city index fails; TuyaSdk supplies the current coordinates.
        mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 is a failed city lookup, shown as a toast; messages 2 and 5 both carry a
        // PlaceFacadeBean that becomes the selected city.
        switch (msg.what) {
            case 1:
                Result cityError = (Result) msg.obj;
                ToastUtil.shortToast(mActivity, cityError.getError());
                break;
            case 2:
            case 5:
                Result res = (Result) msg.obj;
                setLocation((PlaceFacadeBean) res.getObj());
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
