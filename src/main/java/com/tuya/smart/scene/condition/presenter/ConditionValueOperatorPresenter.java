/*
 * Drives the screen where the comparison operator and value of a scene condition are picked,
 * either for a new condition or for an existing one being edited. The constructor reads the
 * launching intent. On edit it asks OperateListModel to load the condition data, which arrives
 * later in handleMessage. On create it parses the wrapper from the intent and renders at once.
 * Both paths end in showContentView. Location results from the place model, the event bus or the
 * map screen all go through setLocation, and saveCondition turns the choice into a SceneCondition,
 * stores it and finishes the activity.
 */
package com.tuya.smart.scene.condition.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.Rule;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.ValueRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.ShowValueBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.scene.condition.view.IConditionValueOperatorView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.TempUnitUtils;

/**
 * Registered on the SDK event bus from construction until onDestroy, so it receives place and
 * location events; the constructor casts its context to Activity.
 */
public class ConditionValueOperatorPresenter extends BasePresenter implements LocationUpdateEvent, PlaceChooseEvent {

    private Activity mContext;
    private IConditionValueOperatorView mView;
    /**
     * On edit this comes from the intent for entity type 1; on create it comes from the wrapper's
     * entity id for entity type 1.
     */
    private String mDevId;
    /**
     * On the edit path this stays null until the loaded wrapper arrives in handleMessage, so it
     * must not be used before that message.
     */
    private ConditionBeanWrapper mConditionBeanWrapper;
    /**
     * Built only for conditions whose type is "value".
     */
    private ShowValueBean mShowValueBean;
    private boolean isEdit;
    private IOperateListModel mModel;
    private String mSceneId;
    /**
     * Passed to sceneConditionUpdate unchanged; it stays -1 when a condition is created.
     */
    private int mTempId = -1;
    /**
     * On edit this holds the parsed existing condition, and saveCondition updates it in place; on
     * create it is replaced by a newly built condition.
     */
    private SceneCondition mCondition;
    /**
     * Null until setLocation runs; saveCondition uses this to tell whether a place has been picked
     * on this screen.
     */
    private com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean mPlaceFacadeBean;
    private PlaceChooseModel mPlaceModel;
    /**
     * Place picked on the map screen; when it has a city name, that name overrides the city of
     * later resolved places.
     */
    private PlaceFacadeBean mGoogleBean;

    /**
     * initData may already start asynchronous loads on mHandler before the event bus registration
     * below.
     */
    public ConditionValueOperatorPresenter(Context context, IConditionValueOperatorView conditionView) {
        mContext = (Activity) context;
        mView = conditionView;
        initData();
        TuyaSdk.getEventBus().register(this);
    }

    private void initData() {
        isEdit = mContext.getIntent().getBooleanExtra("extra_is_edit", false);
        mSceneId = mContext.getIntent().getStringExtra("extra_scene_id");
        if (isEdit) {
            mModel = new OperateListModel(mContext, mHandler);
            mTempId = mContext.getIntent().getIntExtra("extra_condition_temp_id", -1);
            // On edit the intent extra holds a whole SceneCondition rather than a
            // ConditionBeanWrapper.
            mCondition = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_operate_data"), SceneCondition.class);
            // Entity type 1 loads with the device id and type 3 loads without one; any other type
            // starts no load, and then nothing is rendered.
            if (mCondition.getEntityType() == 1) {
                mDevId = mContext.getIntent().getStringExtra("devId");
                mModel.getConditionList(mCondition, mDevId);
            } else if (mCondition.getEntityType() == 3) {
                mModel.getConditionList(mCondition);
            }
        } else {
            // On create the wrapper is complete already, so the title, location row and content
            // are shown synchronously.
            mConditionBeanWrapper = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_operate_data"), ConditionBeanWrapper.class);
            mView.setToolBarTitle(mConditionBeanWrapper.getName());
            if (mConditionBeanWrapper.getEntityType() == 3) {
                locationShow();
            } else if (mConditionBeanWrapper.getEntityType() == 1) {
                mDevId = mConditionBeanWrapper.getEntityId();
            }
            showContentView();
        }
    }

    private void showContentView() {
        // The operator picker is shown only when there is more than one operator to choose from.
        List<String> operators = mConditionBeanWrapper.getOperators();
        if (null != operators && operators.size() > 1)
            mView.showOperatorsView(operators, mConditionBeanWrapper.getChoosedOperator());
        if (TextUtils.equals(mConditionBeanWrapper.getType(), "value")) {
            mShowValueBean = new ShowValueBean();
            mShowValueBean.setMaxValue(mConditionBeanWrapper.getValueSceheamData().getMax());
            mShowValueBean.setMinValue(mConditionBeanWrapper.getValueSceheamData().getMin());
            mShowValueBean.setScale(mConditionBeanWrapper.getValueSceheamData().getScale());
            mShowValueBean.setStep(mConditionBeanWrapper.getValueSceheamData().getStep());
            mShowValueBean.setUnit(mConditionBeanWrapper.getValueSceheamData().getUnit());
            // A key chosen earlier, which saveCondition stores, restores the control; otherwise it
            // starts at the schema minimum. The cast requires the key to be an Integer.
            if (mConditionBeanWrapper.getChooseKey() != null) {
                mShowValueBean.setCurrentValue((Integer) mConditionBeanWrapper.getChooseKey());
            } else {
                mShowValueBean.setCurrentValue(mConditionBeanWrapper.getValueSceheamData().getMin());
            }
            // Within each of the two groups below the checks run in order and the first match
            // wins, so a dp gets at most one input type and at most one input style. Both flags
            // are skipped when the device is unknown locally.
            if (!TextUtils.isEmpty(mDevId)) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean != null) {
                    Map<String, SchemaExt> schemaMap = SceneUtil.getSchemaMap(deviceBean);
                    if (SceneUtil.isSecndsToHour(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(1);
                    } else if (SceneUtil.isSecndsToHour1(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(2);
                    } else if (PercentUtils.isPercent(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(4);
                    } else if (PercentUtils.isPercent1(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setIntputType(8);
                    }
                    if (SceneUtil.isBright(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setInputStyle(16);
                    } else if (SceneUtil.isTemp(schemaMap, String.valueOf(mConditionBeanWrapper.getDpId()))) {
                        mShowValueBean.setInputStyle(32);
                    }
                }
            }
            mView.showValueTypeView(mShowValueBean);
            if (mShowValueBean.isShowDisplay())
                mView.showDisplayDataView();
        }
    }

    /**
     * Load results for the edit path, resolved places from PlaceChooseModel and load errors all
     * arrive here; each message is also passed to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40001:
                Result result = (Result) msg.obj;
                // The wrapper is replaced wholesale, and a null result leaves the screen
                // unrendered.
                mConditionBeanWrapper = (ConditionBeanWrapper) result.getObj();
                if (mConditionBeanWrapper != null) {
                    mView.setToolBarTitle(mConditionBeanWrapper.getName());
                    if (mConditionBeanWrapper.getEntityType() == 3) {
                        locationShow();
                    }
                    showContentView();
                }
                break;
            case 2:
                // A place resolved from coordinates is applied exactly like one picked from the
                // list.
                PlaceFacadeBean bean = (PlaceFacadeBean) ((Result) msg.obj).getObj();
                setLocation(bean);
                break;
            case 40002:
                Result result2 = (Result) msg.obj;
                // A toast is shown only when the result carries a non-empty error text.
                if (result2 != null && !TextUtils.isEmpty(result2.getError())) {
                    ToastUtil.shortToast(mContext, result2.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    private void locationShow() {
        // Creating mPlaceModel here is what later lets onEvent(LocationEventModel) and the map
        // result resolve coordinates.
        mPlaceModel = new PlaceChooseModel(mContext, mHandler);
        mView.showLocationView();
        // Without an entity id the city is resolved from the SDK's current longitude and latitude,
        // and the answer returns as message 2; with an id, the stored name is shown directly.
        if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
            mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
        } else {
            mView.setLocationCityName(mConditionBeanWrapper.getEntityName());
        }
    }

    /**
     * operatorPosition indexes the wrapper's operator list, and value is the raw control value.
     * Percent displays are first mapped back to the dp's min..max range, so the stored choose key,
     * the rule and the extra info all use dp units.
     */
    public void saveCondition(int operatorPosition, int value) {
        if (mShowValueBean.isPersent()) {
            value = PercentUtils.percentToValue(value, mShowValueBean.getMinValue(), mShowValueBean.getMaxValue());
        } else if (mShowValueBean.isPersent1()) {
            value = PercentUtils.percentToValueFromOne(value, mShowValueBean.getMinValue(), mShowValueBean.getMaxValue());
        }

        //此处转换值为方便重新编辑
        mConditionBeanWrapper.setChooseKey(value);
        mConditionBeanWrapper.setChoosedOperator(mConditionBeanWrapper.getOperators().get(operatorPosition));
        // For entity type 3, saving stops with a location prompt unless a place was picked here or
        // the wrapper already has an entity id.
        if (mConditionBeanWrapper.getEntityType() == 3 && mPlaceFacadeBean == null) {
            if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
                ToastUtil.showToast(mContext, R.string.location_permission);
                return;
            }
        }

        if (mConditionBeanWrapper.getChooseKey() == null) {
            ToastUtil.shortToast(mContext, R.string.scene_please_choose_condition);
            return;
        }
        // For "value" conditions the rule key is the sub id for entity type 3 and otherwise "dp"
        // plus the dp id, so dp id 5 gives "dp5"; other types leave the rule null.
        Rule rule = null;
        if (TextUtils.equals(mConditionBeanWrapper.getType(), "value")) {
                rule = ValueRule.newInstance(mConditionBeanWrapper.getEntityType() == 3 ?
                        mConditionBeanWrapper.getEntitySubId() : "dp" + mConditionBeanWrapper.getDpId(),
                        mConditionBeanWrapper.getOperators().get(operatorPosition), value);
        }
        ConditionExtraInfoBean extraInfoBean = OperatorGenerateDataManager.generateExtraInfoBean(mConditionBeanWrapper,
                mShowValueBean.isPersent(), mShowValueBean.isPersent1(), value, mConditionBeanWrapper.getEntitySubId());
        // Display text is the wrapper name, a colon and the formatted value, with countdown
        // formatting when either countdown flag is set.
        String showValue = mConditionBeanWrapper.getName() + ":" + OperatorGenerateDataManager.getChooseValue(mConditionBeanWrapper, mShowValueBean.isPersent(), mShowValueBean.isPersent1(), mShowValueBean.isCountDown() || mShowValueBean.isCountDown1());
        if (isEdit) {
            //重新编辑，更新新的扩展字段
            if (mConditionBeanWrapper.getEntityType() == 3 && mPlaceFacadeBean != null) {
                mCondition.setEntityId(String.valueOf(mPlaceFacadeBean.getCityId()));
                mCondition.setEntityName(mPlaceFacadeBean.getCity());
            }
            List<Object> expr = OperatorGenerateDataManager.generateDeviceConditionExpr(mConditionBeanWrapper, value,
                    "$", mConditionBeanWrapper.getEntitySubId());
            mCondition.setExpr(expr);
        } else {
            // Creating builds a fresh condition, from the local device bean for type 1 and from
            // the picked place for type 3.
            if (mConditionBeanWrapper.getEntityType() == 1) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mCondition = SceneCondition.createDevCondition(deviceBean, String.valueOf(mConditionBeanWrapper.getDpId()), rule);
            } else if (mConditionBeanWrapper.getEntityType() == 3) {
                mCondition = SceneCondition.createWeatherCondition(mPlaceFacadeBean, mConditionBeanWrapper.getEntitySubId(), rule);
            }
        }

        // Icon, display text and extra info are set on both paths so the scene list can show the
        // condition without recomputing it.
        mCondition.setIconUrl(mConditionBeanWrapper.getIconUrl());
        mCondition.setExprDisplay(showValue);
        mCondition.setExtraInfo(extraInfoBean);
        // The update is stored before the events fire and the screen closes, so listeners see the
        // new condition.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        mContext.finish();

    }

    /**
     * The coarse location permission request comes first. The map screen is opened with request
     * code 10001 only when the manifest has a Google geo API key and TuyaSdk reports a foreign
     * account; otherwise the city list opens, with the current entity id preselected once a city
     * name exists.
     */
    public void gotoLocation() {
        Intent intent = new Intent();
        CheckPermissionUtils.requestPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION, 1, mContext.getString(R.string.location_permission));
        if (!TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext)) && TuyaSdk.isForeginAccount()) {
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", new Bundle(), 10001));
        } else {
            intent.setClass(mContext, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityName())) {
                intent.putExtra("intent_select_city_index", mConditionBeanWrapper.getEntityId());
            }
            ActivityJumper.startActivity(mContext, intent, 0, false);
        }
    }

    /**
     * Unregistering stops further event delivery, and the place model is released only if a
     * location row was shown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        if (mPlaceModel != null) {
            mPlaceModel.onDestroy();
        }
    }

    @Override
    public void onEvent(PlaceChooseEventModel model) {
        setLocation(model.getBean());
    }

    @Override
    public void onEvent(LocationEventModel model) {
        // Coordinates from a location update are resolved to a city, and the answer comes back as
        // message 2.
        LocationBean bean = model.getLocation();
        if (bean != null && mPlaceModel != null) {
            // mPlaceModel is created only in locationShow, so updates are ignored unless a
            // weather condition is shown.
            mPlaceModel.getCityInfo(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
        }
    }

    /**
     * Besides updating the wrapper and view, this rebuilds mPlaceFacadeBean, which is what
     * saveCondition checks to see that a place was picked.
     */
    private void setLocation(PlaceFacadeBean bean) {
        /**
         * 用户选择了google地图时，city数据以google的为准。
         * */
        if (mGoogleBean != null && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            // This changes the incoming bean, so the map-picked city name also ends up in the
            // entity name and the extra info.
            bean.setCity(mGoogleBean.getCity());
        }

        mConditionBeanWrapper.setEntityId(String.valueOf(bean.getCityId()));
        mConditionBeanWrapper.setEntityName(bean.getCity());
        // Missing extra info is created with the current temperature unit name before the city
        // name is set on it.
        if (mConditionBeanWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(TempUnitUtils.getTempUnitName());
            mConditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
        }
        mConditionBeanWrapper.getExtraInfo().setCityName(bean.getCity());
        mView.setLocationCityName(bean.getCity());
        mPlaceFacadeBean = new com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean();
        mPlaceFacadeBean.setCity(bean.getCity());
        mPlaceFacadeBean.setCityId(bean.getCityId());
    }


    /**
     * This switches on resultCode, not requestCode, and only the value 10001 is handled.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 10001:
                if (data != null) {
                    double lat = data.getDoubleExtra("lat", 0L);
                    double lng = data.getDoubleExtra("lng", 0L);
                    String mCountry = data.getStringExtra("country");
                    String mProvince = data.getStringExtra("province");
                    String mCity = data.getStringExtra("city");
                    String addressData = data.getStringExtra("address");
                    String address = TextUtils.isEmpty(addressData) ? "" : addressData;
                    mGoogleBean = new PlaceFacadeBean();
                    // The city name falls back to the province, then the country, then an empty
                    // string, so a result that has only a country uses the country name.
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
                    // Longitude goes first, as in locationShow; the resolved place returns as
                    // message 2 and passes through setLocation, where mGoogleBean's city wins.
                    mPlaceModel.getCityInfo(lng + "", lat + "");
                }
                break;
        }
    }
}
