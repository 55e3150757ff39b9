/*
 * Drives the screen where a scene condition's operation is picked, building on
 * OperateListPresenter. initData takes the condition from an intent wrapper when one is given
 * (adding). Otherwise it parses serialized task data and requests the option list through mModel,
 * and the result arrives later as a WHAT_GET_CONDITION_ACTION_LIST_SUCCESS message. For conditions
 * of entity type 3 it also manages a city: coordinates from the SDK, a location event or a map
 * result go to PlaceChooseModel, and its reply or a PlaceChooseEventModel ends in setLocation
 * writing the city into the shared mConditionBeanWrapper. The constructor registers on the SDK
 * event bus and onDestroy unregisters.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.presenter.OperateListPresenter;
import com.tuya.smart.scene.action.view.IOperateListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.bean.OperateBean;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ChooseTimeActivity;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.PlaceChooseActivity;
import com.tuya.smart.scene.condition.model.PlaceChooseModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.PlaceFacadeBean;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.event.LocationUpdateEvent;
import com.tuyasmart.stencil.event.PlaceChooseEvent;
import com.tuyasmart.stencil.event.type.LocationEventModel;
import com.tuyasmart.stencil.event.type.PlaceChooseEventModel;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;

import java.util.List;

import unnamed.ActivityJumper;
import unnamed.TempUnitUtils;

/**
 * 条件设置页面
 */
public class ConditionOperateListPresenter extends OperateListPresenter implements ScenePageCloseEvent,LocationUpdateEvent, PlaceChooseEvent {
    private static final String TAG = "ConditionOperateListPresenter ggg";
    /**
     * The condition being edited; the message handler, the save path and setLocation all read and
     * change this one object, and mData points at it once it is loaded.
     */
    private ConditionBeanWrapper mConditionBeanWrapper;

    public static final String EXTRA_TASK_DATA = "extra_task_data";
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";
    public static final String EXTRA_SCENE_ID = "extra_scene_id";

    /**
     * Message codes checked in handleMessage when the condition list request finishes; the success
     * message carries a ConditionBeanWrapper in Result.getObj().
     */
    public static final int WHAT_GET_CONDITION_ACTION_LIST_SUCCESS = 40001;
    public static final int WHAT_GET_CONDITION_ACTION_LIST_FAILURE = 40002;
    /**
     * Given this presenter's handler, so replies it posts there reach handleMessage.
     */
    private final PlaceChooseModel mPlaceModel;

    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";
    public static final String LNG = "lng";
    public static final String LAT = "lat";

    /**
     * Result code checked in onActivityResult for the map picker; the same value is used as the
     * request code when the map route is launched.
     */
    public static final int MAP_RESULT_OK = 10001;

    /**
     * Place from the map picker; when it has a non-empty city, setLocation uses that city name
     * instead of the one from the lookup reply.
     */
    private PlaceFacadeBean mGoogleBean;

    public ConditionOperateListPresenter(Activity activity, IOperateListView view) {
        super(activity, view);
        mPlaceModel = new PlaceChooseModel(mContext, mHandler);
        // Pairs with the unregister in onDestroy; without it the three onEvent callbacks never
        // fire.
        TuyaSdk.getEventBus().register(this);
        // In edit mode the condition has not arrived yet, so locationShow is called from the
        // success message instead.
        if (!isEdit)
            locationShow();
    }

    @Override
    protected void initData() {
        // A non-null wrapper means a condition is being added, and its chosen key becomes the
        // initial key.
        mConditionBeanWrapper = JSONObject.parseObject(mContext.getIntent().getStringExtra("extra_operate_data")
                , ConditionBeanWrapper.class);
        isPercent = mContext.getIntent().getBooleanExtra("extra_operate_percent", false);
        isPercent1 = mContext.getIntent().getBooleanExtra("extra_operate_percent_1", false);
        // Index of the condition within the scene being edited, -1 when absent; forwarded to the
        // duration screen.
        mTempId = mContext.getIntent().getIntExtra(EXTRA_CONDITION_TEMP_ID, -1);
        mSceneId = mContext.getIntent().getStringExtra(EXTRA_SCENE_ID);

        // No wrapper means editing: the existing SceneCondition is parsed and its option list is
        // requested asynchronously, with a device id when one is given.
        if (mConditionBeanWrapper == null) {
            isEdit = true;
            mSceneCondition = JSONObject.parseObject(
                    mContext.getIntent().getStringExtra(EXTRA_TASK_DATA),
                    SceneCondition.class);
            mDevId = mContext.getIntent().getStringExtra(EXTRA_DEV_ID);
            if (TextUtils.isEmpty(mDevId)) {
                mModel.getConditionList(mSceneCondition);
            } else {
                mModel.getConditionList(mSceneCondition, mDevId);
            }
        } else {
            isEdit = false;
            mData = mConditionBeanWrapper;
            mInitChooseKey = mConditionBeanWrapper.getChooseKey();
        }

    }

    private void showDurationView() {
        mView.showDurationView();
    }

    /**
     * 定位操作项显示
     */
    private void locationShow() {

            // Entity type 3 needs a city: without an entity id the SDK's current coordinates are
            // looked up, otherwise the stored entity name is shown directly.
            if (mConditionBeanWrapper.getEntityType() == 3) {
                mView.showLocation();
                if (TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
                    mPlaceModel.getCityInfo(TuyaSdk.getLongitude(), TuyaSdk.getLatitude());
                } else {
                    mView.setLocationCityName(mConditionBeanWrapper.getEntityName());
                }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 2 and 5 are handled as place lookup replies carrying a PlaceFacadeBean, and codes
        // 1 and 6 as failures whose error text is toasted; every message then also goes to the
        // superclass handler.
        switch (msg.what) {
            case 2:
            case 5:
                setLocation((PlaceFacadeBean) ((Result) msg.obj).getObj());
                break;
            case 1:
            case 6:
                Result resultFailed = (Result) msg.obj;
                mView.showToast(resultFailed.getError());
                break;

            case WHAT_GET_CONDITION_ACTION_LIST_SUCCESS:
                Result result = (Result) msg.obj;
                mConditionBeanWrapper = (ConditionBeanWrapper) result.getObj();
                mData = mConditionBeanWrapper;
                // A null result leaves mData null and skips view setup.
                if (mConditionBeanWrapper != null) {
                    mInitChooseKey = mConditionBeanWrapper.getChooseKey();
                    initView();
                    locationShow();
                }

                break;
            case WHAT_GET_CONDITION_ACTION_LIST_FAILURE:
                Result resultError = (Result) msg.obj;
                if (resultError != null && !TextUtils.isEmpty(resultError.getError()))
                    mView.showToast(resultError.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    protected void showEnumSchemaView() {
        // Type 3 conditions do not show the enum picker.
        if (mConditionBeanWrapper.getEntityType() != 3) {
            super.showEnumSchemaView();
        }
    }

    @Override
    public void onValueItemClick(OperateBean operateBean) {
        // Virtual options open the duration screen instead of saving; for type 3 a plain click
        // neither saves nor closes the page.
        if (operateBean.isVirtualOperate()) {
            gotoDurationTimer(operateBean);
        } else {
            if (mConditionBeanWrapper.getEntityType() != 3) {
                saveOperationData();
                // Earlier scene pages are closed before this one finishes.
                SceneEventSender.closeBeforeActivity();
                mView.finishActivity();
            }
        }
    }

    /**
     * 数值类索引条件属性
     */
    @Override
    protected void valueSchema() {
        mIsValueType = true;
        ValueSchemaBean valueSchemaBean = mConditionBeanWrapper.getValueSceheamData();
        if (valueSchemaBean != null) {
            mValueUnit = valueSchemaBean.getUnit();
            mView.showNumPicker(valueSchemaBean.getMax(), valueSchemaBean.getMin(), valueSchemaBean.getStep(), valueSchemaBean.getScale());
            // With no chosen key yet, the schema minimum becomes the default; a minimum of 0 makes
            // the picker start at 0.
            if (mConditionBeanWrapper.getChooseKey() == null) {
                mConditionBeanWrapper.setChooseKey(valueSchemaBean.getMin());
            }
        }

        //设置大小判断类型
        if (mConditionBeanWrapper.getOperators() != null) {
            mView.showOperateList(mConditionBeanWrapper.getOperators());
        }

        //进行数值选择器数值设置
        int chooseKey = Integer.parseInt(String.valueOf(mConditionBeanWrapper.getChooseKey()));
        mView.setNumPikerDefaultValue(chooseKey);

        //设置大小类型default
        String choosedOperator = mConditionBeanWrapper.getChoosedOperator();
        List<String> operators = mConditionBeanWrapper.getOperators();
        // Selects the index whose operator text equals the saved one; operators ["<", "==", ">"]
        // with ">" saved select index 2.
        if (choosedOperator != null && operators != null) {
            int len = operators.size();
            for (int i = 0; i < len; i++) {
                if (TextUtils.equals(operators.get(i), choosedOperator)) {
                    mView.setOperatePickerDefaultValue(i);
                }
            }
        }

    }

    /**
     * 枚举类索引条件属性
     */
    @Override
    protected void enumSchema() {
        super.enumSchema();
        // Enum conditions only compare for equality, so the operator is fixed to "==".
        mConditionBeanWrapper.setChoosedOperator("==");
    }

    /**
     * 保存操作项
     */
    @Override
    public void saveOperationData() {
        // Nothing is saved until the condition has an entity id; for type 3 the activity's city
        // field must also be filled.
        if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityId())) {
            //选择城市后才可以保存
            if (mConditionBeanWrapper.getEntityType() == 3 && mContext instanceof ConditionOperateListActivity) {
                ConditionOperateListActivity mActivity = (ConditionOperateListActivity) mContext;
                if (mActivity.isCityEmpty()) {
                    return;
                }
            }

            // For value conditions, the operator chosen in the view is written back by index
            // before the superclass saves.
            if (mIsValueType) {
                int operater = mView.getOperater();
                //保存大小判断类型
                if (mConditionBeanWrapper.getOperators() != null && mConditionBeanWrapper.getOperators().size() > 0) {
                    mConditionBeanWrapper.setChoosedOperator(mConditionBeanWrapper.getOperators().get(operater));
                }
            }
            super.saveOperationData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPlaceModel.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 使用其他选择界面选择城市的回调
     */
    @Override
    public void onEvent(PlaceChooseEventModel model) {
        // A city picked on the list screen takes the same path as a lookup reply.
        setLocation(model.getBean());
    }

    private void setLocation(PlaceFacadeBean bean) {
        // The map result's city name replaces the looked-up one, while the city id still comes
        // from the lookup bean.
        if (mGoogleBean != null && !TextUtils.isEmpty(mGoogleBean.getCity())) {
            bean.setCity(mGoogleBean.getCity());
        }
        mConditionBeanWrapper.setEntityId(String.valueOf(bean.getCityId()));
        mConditionBeanWrapper.setEntityName(bean.getCity());
        // Extra info is created on demand with the current temperature unit, so the city name has
        // somewhere to be stored.
        if (mConditionBeanWrapper.getExtraInfo() == null) {
            ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
            conditionExtraInfoBean.setTempUnit(TempUnitUtils.getTempUnitName());
            mConditionBeanWrapper.setExtraInfo(conditionExtraInfoBean);
        }
        mConditionBeanWrapper.getExtraInfo().setCityName(bean.getCity());
        mView.setLocationCityName(bean);
    }

    @Override
    public void onEvent(LocationEventModel model) {
        LocationBean bean = model.getLocation();
        // A location update triggers a city lookup; a null location is ignored.
        if (bean != null)
            mPlaceModel.getCityInfo(String.valueOf(bean.getLon()), String.valueOf(bean.getLat()));
    }

    /**
     * 选择具体地址
     */
    @Override
    public void gotoSelectLocation() {

        Intent intent = new Intent();
        // The permission request does not wait for an answer; the chooser opens either way.
        CheckPermissionUtils.requestPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION", 1,
                mContext.getString(R.string.location_permission));
         // The in-app city list is used when the manifest has no maps API key or
         // TuyaSdk.isForeginAccount() is false; otherwise the map route is opened.
         if (TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext)) || !
                TuyaSdk.isForeginAccount()) {
            intent.setClass(mContext, PlaceChooseActivity.class);
            if (!TextUtils.isEmpty(mConditionBeanWrapper.getEntityName())) {
                // The current entity id is passed for preselection only when an entity name is
                // already set.
                intent.putExtra("intent_select_city_index", mConditionBeanWrapper.getEntityId());
            }
             ActivityJumper.startActivity(mContext,intent, 0, false);
        } else {
            // Request code 10001; the picked place comes back through onActivityResult.
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "map_location_setting", new Bundle(), 10001));

        }

    }

    /**
     * 前往持续后续操作界面
     */
    public void gotoDurationTimer(OperateBean operateBean) {
        Intent intent = new Intent(mContext, ChooseTimeActivity.class);
        intent.putExtra("title", mContext.getString(R.string.ty_scene_dp_duration));
        // mData holds the same wrapper as mConditionBeanWrapper, hence the cast.
        ConditionExtraInfoBean extraInfo = ((ConditionBeanWrapper) mData).getExtraInfo();
        if (extraInfo != null) {
            intent.putExtra("condType", extraInfo.getCalType());
            intent.putExtra("maxSeconds", extraInfo.getMaxSeconds());
            // The stored time window is passed only when the option already chosen is reopened; a
            // different option starts without it.
            if (operateBean.getKey().equals(mData.getChooseKey())) {
                intent.putExtra("timeWindow", extraInfo.getTimeWindow());
            }
        }
        Object key = operateBean.getKey();
        // The key is set before serializing, so the next screen receives the clicked option as
        // chosen.
        mData.setChooseKey(key);
        intent.putExtra("conditionWraper", JSONObject.toJSONString(mData));
        intent.putExtra(EXTRA_CONDITION_TEMP_ID, mTempId);
        intent.putExtra(EXTRA_SCENE_ID, mSceneId);
        // Task data exists only in edit mode, where mSceneCondition was parsed.
        if (mSceneCondition != null) {
            intent.putExtra(EXTRA_TASK_DATA, JSONObject.toJSONString(mSceneCondition));
        }
        ActivityJumper.startActivity(mContext,intent, 0, false);
    }

    public boolean isWeatherType() {
        return mConditionBeanWrapper != null && mConditionBeanWrapper.getEntityType() == 3;
    }

    public void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Only the result code is checked, so any request returning MAP_RESULT_OK is treated as a
        // map pick.
        switch (resultCode) {
            case MAP_RESULT_OK://从google地图 选择地址后回调
                if (data != null) {
                    double lat = data.getDoubleExtra(LAT, 0.0);
                    double lng = data.getDoubleExtra(LNG, 0.0);
                    String mCountry = data.getStringExtra(COUNTRY);
                    String mProvince = data.getStringExtra(PROVINCE);
                    String mCity = data.getStringExtra(CITY);
                    String address = data.getStringExtra(ADDRESS);
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }

                    mGoogleBean = new PlaceFacadeBean();
                    // The city name falls back to province, then country, then empty; a result
                    // with no city but province "Zhejiang" stores "Zhejiang".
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
                    // Only the coordinates are looked up; the reply reaches setLocation, which
                    // applies mGoogleBean's city name.
                    mPlaceModel.getCityInfo("" + lng, "" + lat);
                }
                break;

        }

    }


    @Override
    public void onEvent(ScenePageCloseModel scenePageCloseModel) {
        // A close event from another scene page finishes this activity too.
        mContext.finish();
    }
}
