/*
 * Backs a screen where a time value is picked for a scene condition, in one of two modes set by
 * the "condType" intent extra. In "duration" mode the condition is how long a data point holds a
 * value; in "countdown" mode a data point is compared with a picked number using an operator.
 * getData reads the intent and either shows a picker at once or, for countdown with no wrapper in
 * the intent, asks OperateListModel for the condition and waits for handleMessage code 40001 to
 * deliver the wrapper. saveData then builds or updates a SceneCondition from the wrapper and the
 * picked value, stores it through SceneDataModelManager, sends the update and close events and
 * finishes the activity. saveData relies on mConditionWraper having been set by one of those
 * paths.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.TempUnitUtils;

public class ChooseTimePresenter extends BasePresenter {
    /**
     * This mode comes from the intent. A value other than the two constants makes getData show
     * nothing, and makes saveData take the duration branch.
     */
    private String condType;
    private static final String COND_TYPE_COUNTDOWN = "countdown";
    private static final String COND_TYPE_DURATION = "duration";
    /**
     * Measured in seconds; it is the limit at which getData switches from a minute-second picker
     * to an hour-minute-second picker.
     */
    private static final long ONE_HOUR = 3600L;
    /**
     * Read from the intent with a default of -1, and passed unchanged to sceneConditionUpdate.
     */
    private int mTempId;
    private String mSceneId;
    private IChooseTimeView mView;
    private Activity mActivity;
    protected IOperateListModel mModel;
    /**
     * The condition handed to the model for the countdown lookup. mCondition below is the one that
     * is edited and saved; both are parsed from the same "extra_task_data" extra.
     */
    protected SceneCondition mSceneCondition;
    private SceneCondition mCondition;
    private ConditionBeanWrapper mConditionWraper;
    protected String mDevId;
    /**
     * Selects the hour-minute-second picker instead of the hour-minute picker in
     * initCountDownView.
     */
    private boolean isSeconToHour = false;
    private boolean isSeconToHour1 = false;

    public ChooseTimePresenter(Activity activity, IChooseTimeView iView) {
        mActivity = activity;
        mView = iView;
        mModel = new OperateListModel(mActivity, mHandler);
    }

    public void getData() {
        // The countdown branch below treats a null wrapper as a signal to load the wrapper through
        // the model.
        mConditionWraper = JSONObject.parseObject(mActivity.getIntent().getStringExtra("conditionWraper"), ConditionBeanWrapper.class);
        // mCondition is preloaded only when existing task data is passed in. Otherwise saveData
        // creates a new condition from the wrapper.
        if(!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("extra_task_data"))){
            mCondition = JSONObject.parseObject(mActivity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
        }
        condType = mActivity.getIntent().getStringExtra("condType");
        mTempId = mActivity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        mSceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        if (TextUtils.equals(condType, COND_TYPE_DURATION)) {
            String title = mActivity.getIntent().getStringExtra("title");
            mView.showTitle(title);
            long maxSeconds = mActivity.getIntent().getLongExtra("maxSeconds", 0);
            long timeWindow = mActivity.getIntent().getLongExtra("timeWindow", 0);
            // For example, a maxSeconds of 1800 gives the minute-second picker and 7200 gives the
            // hour-minute-second picker. When the extras are missing, both values are 0.
            if (maxSeconds < ONE_HOUR) {
                mView.showMSNumberPicker(maxSeconds, timeWindow);
            } else {
                mView.showHMSNumberPicker(maxSeconds, timeWindow);
            }
        } else if (TextUtils.equals(condType, COND_TYPE_COUNTDOWN)) {
            if (mConditionWraper == null) {
                mSceneCondition = JSONObject.parseObject(mActivity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
                mDevId = mActivity.getIntent().getStringExtra("devId");
                // When a device id is present, the model lookup is limited to that device.
                if (TextUtils.isEmpty(mDevId)) {
                    mModel.getConditionList(mSceneCondition);
                } else {
                    mModel.getConditionList(mSceneCondition, mDevId);
                }
            } else {
                initCountDownView();
            }
        }
    }

    /**
     * The picker's maximum is the schema max. Its starting value is the wrapper's chooseKey when
     * set, otherwise the schema min; for example, a chooseKey of 30 starts the picker at 30.
     */
    public void initCountDownView() {
        mView.showTitle(mConditionWraper.getName());
        String choosedOperator = mConditionWraper.getChoosedOperator();
        List<String> operators = mConditionWraper.getOperators();
        mView.showOperators(choosedOperator, operators);
        isSeconToHour = mActivity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        isSeconToHour1 = mActivity.getIntent().getBooleanExtra("extra_operate_second_to_hour_1", false);
        long max = mConditionWraper.getValueSceheamData().getMax();
        long title;
        if (mConditionWraper.getChooseKey() == null) {
            title = mConditionWraper.getValueSceheamData().getMin();
        } else {
            // chooseKey is held as an Object, so it goes through text and back to an int. For
            // example, Long 30 becomes "30" and then 30, while non-integer text throws
            // NumberFormatException.
            title = Integer.parseInt(String.valueOf(mConditionWraper.getChooseKey()));
        }
        if (isSeconToHour) {
            mView.showHMSNumberPicker(max, title);
        } else {
            mView.showHMNumberPicker(max, title);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Code 40001 carries a Result whose obj is the wrapper loaded for countdown mode. Code
        // 40002 carries an error text, which is shown only when it is non-empty. Every message is
        // still passed to super afterwards.
        switch (msg.what) {
            case 40001:
                Result result = (Result) msg.obj;
                mConditionWraper = (ConditionBeanWrapper) result.getObj();
                initCountDownView();
                break;
            case 40002:
                result = (Result) msg.obj;
                if (result != null && !TextUtils.isEmpty(result.getError())) {
                    mView.showToast(result.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * chooseKey is the picked value. In countdown mode it becomes the compared value; in duration
     * mode it becomes the time window in seconds.
     */
    public void saveData(long chooseKey) {
        // A new condition takes its entity from the wrapper. For the name, the device's current
        // name from the SDK cache is preferred over the wrapper's stored name.
        if (mCondition == null) {
            mCondition = new SceneCondition();
            mCondition.setEntityId(mConditionWraper.getEntityId());
            String entityId = mConditionWraper.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (deviceBean != null) {
                mCondition.setEntityName(deviceBean.getName());
            } else {
                mCondition.setEntityName(mConditionWraper.getEntityName());
            }
            mCondition.setCondType(mConditionWraper.getCondType());
            mCondition.setEntitySubIds(String.valueOf(mConditionWraper.getDpId()));
        }
        List<Object> expr = new ArrayList<>();
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        if (TextUtils.equals(condType, COND_TYPE_COUNTDOWN)) {
            int choose = mView.getChooseOperator();
            // A negative index means no operator is selected. The method then returns without
            // saving or finishing, although a newly created mCondition is kept for a later call.
            if (choose < 0) {
                return;
            }
            // The operator is replaced only when the wrapper has operators; otherwise the earlier
            // choosedOperator stays in place.
            if (mConditionWraper.getOperators() != null && mConditionWraper.getOperators().size() > 0) {
                mConditionWraper.setChoosedOperator(mConditionWraper.getOperators().get(choose));
            }
            mConditionWraper.setChooseKey(chooseKey);
            mCondition.setEntityType(1);
            ConditionExtraInfoBean extraInfoBeanOld = mConditionWraper.getExtraInfo();
            // The temperature unit defaults to the current unit name and is overridden by a
            // non-empty unit from the wrapper's earlier extra info. A non-empty city name from
            // that earlier extra info is copied as well.
            extraInfoBean.setTempUnit(TempUnitUtils.getTempUnitName());
            if (extraInfoBeanOld != null) {
                if (!TextUtils.isEmpty(extraInfoBeanOld.getTempUnit())) {
                    extraInfoBean.setTempUnit(extraInfoBeanOld.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfoBeanOld.getCityName())) {
                    extraInfoBean.setCityName(extraInfoBeanOld.getCityName());
                }
            }
            mCondition.setExtraInfo(extraInfoBean);
            calCulateCountDownExpr(expr);
            mCondition.setExpr(expr);
            // The display is the wrapper name, a colon, then the operator symbol followed by the
            // time text that getChooseValue builds.
            String display = mConditionWraper.getName() + ":" + getChooseValue(mConditionWraper);
            mCondition.setExprDisplay(display);
        } else {
            mCondition.setEntityType(13);
            extraInfoBean.setCalType(COND_TYPE_DURATION);
//          unit be second
            extraInfoBean.setTimeWindow(chooseKey);
            mCondition.setExtraInfo(extraInfoBean);
            calCulateDurationExpr(expr);
            mCondition.setExpr(expr);
            // The display quotes the wrapper's chooseRangeValue, adds the duration label, then the
            // picked seconds as time text, cast to int.
            mCondition.setExprDisplay("\"" + mConditionWraper.getChooseRangeValue() + "\"" + mActivity.getString(R.string.ty_scene_dp_duration) + ": " + TimeTransferUtils.secondToShowText(mActivity, (int) chooseKey));
        }
        // The order matters: the stored condition is updated first, then listeners are notified,
        // then the previous activity is closed, and this screen finishes last.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        mActivity.finish();
    }

    /**
     * Starts with the operator symbol from SceneUtil, or nothing when no operator is chosen. It
     * then appends chooseRangeValue read as integer seconds and turned into time text.
     */
    private String getChooseValue(ConditionBeanWrapper conditionBeanWrapper) {
        StringBuilder chooseValue = new StringBuilder();
        String choosedOperator = conditionBeanWrapper.getChoosedOperator();
        if (!TextUtils.isEmpty(choosedOperator)) {
            chooseValue.append(SceneUtil.getChoosedOperator(choosedOperator));
        }
        String chooseRangeValue = conditionBeanWrapper.getChooseRangeValue();
        int timeWindow = Integer.valueOf(chooseRangeValue);
        chooseValue.append(TimeTransferUtils.secondToShowText(mActivity, timeWindow));
        return chooseValue.toString();
    }

    /**
     * Builds a single clause. For example, dp 5, operator "<" and key 30 give [["$dp5", "<", 30]].
     */
    private void calCulateCountDownExpr(List<Object> expr) {
        List<Object> temp = new ArrayList<>();
        temp.add("$dp" + mConditionWraper.getDpId());
        temp.add(mConditionWraper.getChoosedOperator());
        temp.add(mConditionWraper.getChooseKey());
        expr.add(temp);
    }


    /**
     * For dp 5 the nesting becomes [[[["$dp5", "==", key], "condCalculate", "$calObj"], "==",
     * true]]. The key is the wrapper's existing chooseKey, because the seconds picked in saveData
     * travel separately as extraInfo's timeWindow.
     */
    private void calCulateDurationExpr(List<Object> expr) {
        List<Object> dp = new ArrayList<>();
        dp.add("$dp" + mConditionWraper.getDpId());
        dp.add("==");
        dp.add(mConditionWraper.getChooseKey());
        List<Object> calculate = new ArrayList<>();
        calculate.add(dp);
        calculate.add("condCalculate");
        calculate.add("$calObj");
        List<Object> calculateValue = new ArrayList<>();
        calculateValue.add(calculate);
        calculateValue.add("==");
        calculateValue.add(true);
        expr.add(calculateValue);
    }
}
