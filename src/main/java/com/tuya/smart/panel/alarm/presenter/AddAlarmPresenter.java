/*
 * Runs the add or edit screen for an alarm timer. The constructor reads the stored JSON dp values
 * to preselect each dp item, shows the list in the view, picks a model and sets 12- or 24-hour
 * mode. The remark dialog, the push switch and two option screens opened for a result all write
 * into one shared AlarmTimerWrapperBean, and onActivityResult applies the choices that come back.
 * saveData turns the time and the selected keys into the timer bean and passes it to the model to
 * add or edit. The model answers through handleMessage, which either finishes the activity or
 * shows a toast with the error.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.android.mist.util.StringUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.AlarmSettingModel;
import com.tuya.smart.panel.alarm.model.DpAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.bean.AlarmDpBean;
import com.tuyasmart.stencil.bean.AlarmTimerWrapperBean;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class AddAlarmPresenter extends BasePresenter {

    private static final String TAG = "AddAlarmPresenter";

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two option screens
     * apart by these values.
     */
    public static final int CHOOSE_DAY_OK = 1001;
    public static final int CHOOSE_ON_OFF = 1002;
    protected Activity mActivity;
    private IAddAlarmView mAddAlarmView;
    /**
     * Shared state for the whole screen. The dialogs, the option results and saveData all read and
     * change this one bean.
     */
    private AlarmTimerWrapperBean mAlarmTimerWrapperBean;
    protected IAlarmSettingModel mModel;
    /**
     * An empty task name selects AlarmSettingModel in initModel. Any other value selects
     * DpAlarmSettingModel for that task.
     */
    protected String mTaskName = "";

    private static final int LOG_REMARK = 1;
    private static final int LOG_PUSH = 2;
    protected StatService statService;

    public AddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        this.mActivity = activity;
        this.mAddAlarmView = addAlarmView;
        this.mAlarmTimerWrapperBean = alarmTimerWrapperBean;
        // buildSelectItem must run before update so that the view receives dp items whose
        // selection already matches the stored value.
        buildSelectItem();
        mAddAlarmView.update(this.mAlarmTimerWrapperBean.getAlarmDpBeanList());
        // mTaskName is set before initModel runs, because initModel chooses the model from it.
        this.mTaskName = taskName;
        initModel();
        initTimeMode();
        // statService can be null; recordLog checks for that before sending an event.
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * Both models are given mHandler, so their replies come back to handleMessage.
     */
    protected void initModel() {
        if (TextUtils.isEmpty(mTaskName)) {
            this.mModel = new AlarmSettingModel(mActivity, mHandler);
        } else {
            this.mModel = new DpAlarmSettingModel(mActivity, mHandler, mTaskName);
        }
    }

    public boolean getSwitchStatus() {
        return mAlarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush();
    }

    public void setSwitchStatus(boolean open) {
        mAlarmTimerWrapperBean.getAlarmTimerBean().setIsAppPush(open);
    }

    /**
     * Returns an empty string instead of null or empty, so callers can always show the result.
     */
    public String getRemark() {
        String remark = mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        return remark;
    }

    public void showSetRemarkDialog(final AdaptiveItemView item) {
        FamilyDialogUtils.SaveListener listener = new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String alias) {

                // An empty entry clears the alias and is not logged. Only a non-empty alias is
                // recorded as a remark event.
                if (TextUtils.isEmpty(alias)) {
                    item.setSubtitle("");
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName("");
                } else {
                    item.setSubtitle(alias);
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName(alias);
                    recordLog(alias, LOG_REMARK);
                }
                return true;
            }

            @Override
            public void onCancel() {
            }
        };
        // Fills the input with the current alias, or with an empty string when the alias is null
        // or empty.
        String alias = TextUtils.isEmpty(mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName()) ? "" : mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        FamilyDialogUtils.showInputDialog(mActivity, mActivity.getResources().getString(R.string.ty_share_edit_alias), "", "", alias, listener);
    }

    private void initTimeMode() {
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_12);
        } else {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_24);
        }
    }

    /**
     * Runs only when the mode is not 0; saveData treats mode 0 as a new timer. It matches each
     * stored dp value to an index in its item's rangeKeys and stores that index with
     * setRealSelected. If a group's product id and first device are both missing, or the product
     * has no schema info, it returns with no preselection.
     */
    private void buildSelectItem() {
        if (mAlarmTimerWrapperBean.getMode() != 0) {
            // For a single device the schema is looked up by device id. For a group it is replaced
            // by the schema of the group's product below.
            Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(mAlarmTimerWrapperBean.getDevId());
            if (mAlarmTimerWrapperBean.getGroupId() != 0) {
                //取第一个设备的pid
                String pid = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId()).getProductId();
                if (TextUtils.isEmpty(pid)) {
                    GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId());
                    if (groupBean.getDeviceBeans().size() == 0) {
                        return;
                    }
                    pid = groupBean.getDeviceBeans().get(0).getProductBean().getId();
                }
                ProductBean.SchemaInfo schemaInfo = TuyaHomeSdk.getDataInstance().getProductBean(pid).getSchemaInfo();
                if (schemaInfo == null) {
                    return;
                }
                schema = schemaInfo.getSchemaMap();
            }

            if (schema == null) {
                return;
            }

            // The timer's value is a JSON object mapping dp id to value, for example {"1":true}.
            Map<String, Object> jsonAsValueMap = JSONObject.parseObject(mAlarmTimerWrapperBean.getAlarmTimerBean().getValue(), new TypeReference<Map<String, Object>>() {
            });

            for (Map.Entry<String, Object> entry : jsonAsValueMap.entrySet()) {
                String schemaId = entry.getKey();
                SchemaBean schemaBean = schema.get(schemaId);
                Object realValue = entry.getValue();
                // Each stored entry is matched to the dp item with the same dp id. Entries that
                // have no matching item change nothing.
                for (AlarmDpBean alarmDpBean : mAlarmTimerWrapperBean.getAlarmDpBeanList()) {
                    if (alarmDpBean.getDpId().equals(schemaId)) {
                        List<Object> rangeKeys = alarmDpBean.getRangeKeys();
                        List<String> rangeValues = alarmDpBean.getRangeValues();
                        //找到对应的key，进行选择
                        if (StringUtils.equals(schemaBean.getSchemaType(), "bool")) {
                            // Bool dp: with rangeKeys [true, false] and a stored true, index 0 is
                            // selected. If a key appears more than once, the last match wins.
                            boolean isOpen = (boolean) realValue;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                Boolean value = (Boolean) rangeKeys.get(i);
                                if (value != null) {
                                    if (value == isOpen) {
                                        alarmDpBean.setRealSelected(i);
                                    }
                                }
                            }
                        } else if (StringUtils.equals(schemaBean.getSchemaType(), "enum") || StringUtils.equals(schemaBean.getSchemaType(), "string")) {
                            // For enum and string dps the stored text is compared with each key as
                            // a string.
                            String selectKey = (String) realValue;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                String key = (String) rangeKeys.get(i);
                                if (StringUtils.equals(key, selectKey)) {
                                    alarmDpBean.setRealSelected(i);
                                }
                            }
                        } else if (StringUtils.equals(schemaBean.getSchemaType(), "value")) {
                            // For numeric dps both sides are parsed as ints, so the stored 25
                            // matches the key "25". Any other schema type keeps the item's
                            // existing selection.
                            int selectedValue = Integer.parseInt(realValue.toString());
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                Object object = rangeKeys.get(i);
                                if (object != null) {
                                    int val = Integer.parseInt(object.toString());
                                    if (val == selectedValue) {
                                        alarmDpBean.setRealSelected(i);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the day picker with the current loop string. The picker returns its answer under
     * "extra_choose_day" with CHOOSE_DAY_OK.
     */
    public void gotoRepeateActivity(String chooseDay) {
        Intent i = new Intent(mActivity, AlarmOptionActivity.class);
        i.putExtra("extra_choose_day_mode", chooseDay);
        i.putExtra("mode", "mode_choose_day");
        i.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor());
        ActivityJumper.startActivityForResult(mActivity, i, CHOOSE_DAY_OK, 0, false);
    }

    /**
     * The checked value travels in the same extra the day picker uses, with mode "mode_on_off";
     * location is the dp item's index, which comes back with the choice.
     */
    public void gotoRepeatActivity(ArrayList<String> rangeValues, String checkedValue, int location) {
        Intent i = new Intent(mActivity, AlarmOptionActivity.class);
        i.putExtra("extra_choose_day_mode", checkedValue);
        i.putExtra(AlarmOnOffPresenter.EXTRA_ON_LOCATION, location);
        i.putExtra("mode", "mode_on_off");
        i.putStringArrayListExtra("extra_range_value", rangeValues);
        i.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor());
        ActivityJumper.startActivityForResult(mActivity, i, CHOOSE_ON_OFF, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isSuc = true;
        switch (msg.what) {
            case 12:
            case 14:
                notifyAlarmList((AlarmTimerBean) msg.obj);
                recordLog((AlarmTimerBean) msg.obj, LOG_PUSH);
                break;

            case 13:
            case 15:
                Result event = (Result) msg.obj;
                ToastUtil.showToast(mActivity, event.getError());
                break;
            case 16:
            case 17:
                notifyAlarmList((AlarmTimerBean) msg.obj);
                break;
            default:
                isSuc = super.handleMessage(msg);
                break;

        }
        return isSuc;
    }

    /**
     * LOG_PUSH expects an AlarmTimerBean and logs its push flag. LOG_REMARK expects a String and
     * logs it as the alias. If the object type does not match, the event is still sent, with an
     * empty bizCode and no parameters.
     */
    private void recordLog(Object object, int type) {
        Map<String, String> param = new HashMap<>();
        String bizCode = "";

        switch (type) {
            case LOG_PUSH: {
                if (object instanceof AlarmTimerBean) {
                    param.put("isOn", "" + ((AlarmTimerBean) object).isIsAppPush());
                    bizCode = "7eb0eec9c6683e4937b5c9e010c2c0f0";
                }

            }
            break;
            case LOG_REMARK: {
                if (object instanceof String) {
                    param.put("alias", "" + object);
                    bizCode = "38252ce844725667a077854e92516c7b";
                }

            }
            break;
            default:
                break;
        }
        if (statService != null) {
            statService.event(bizCode, param);
        }
    }

    protected void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        mModel.addTimer(alarmTimerWrapperBean);
    }


    protected void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        mModel.editTimer(alarmTimerWrapperBean);
    }

    /**
     * The timer is posted through EventSender before finish(), so listeners get it while this
     * screen closes.
     */
    protected void notifyAlarmList(AlarmTimerBean timerBean) {
        L.d(TAG, "notifyAlarmList");
        EventSender.addTimer(timerBean);
        mActivity.finish();
    }

    /**
     * Builds the timer value from the picker and the dp items, then adds the timer when the mode
     * is 0 or edits it when the mode is 1. Any other mode writes the values into the bean but
     * sends nothing to the model.
     */
    public void saveData() {
        // Hour and minute are each formatted by CommonUtil.formatTimer and joined with a colon.
        mAlarmTimerWrapperBean.getAlarmTimerBean().setTime(CommonUtil.formatTimer(mAddAlarmView.getHour()) + ":" + CommonUtil.formatTimer(mAddAlarmView.getMinute()));
        HashMap<String, Object> dpMap = new HashMap<>();
        List<AlarmDpBean> alarmDpBeanList = mAlarmTimerWrapperBean.getAlarmDpBeanList();
        for (AlarmDpBean alarmDpBean : alarmDpBeanList) {
            // Each dp is stored with the key at its selected index. With rangeKeys [true, false]
            // and realSelected 1, dp "1" gives {"1":false}.
            dpMap.put(alarmDpBean.getDpId(), alarmDpBean.getRangeKeys().get(alarmDpBean.getRealSelected()));
        }
        mAlarmTimerWrapperBean.getAlarmTimerBean().setValue(JSONObject.toJSONString(dpMap));

        if (mAlarmTimerWrapperBean.getMode() == 0) {
            addTimer(mAlarmTimerWrapperBean);
        } else if (mAlarmTimerWrapperBean.getMode() == 1) {
            editTimer(mAlarmTimerWrapperBean);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the bean keeps its earlier loops and selections.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_DAY_OK) {
                // The chosen loop string is stored on the timer and also shown as the repeat text.
                String mode = data.getStringExtra("extra_choose_day");
                mAlarmTimerWrapperBean.getAlarmTimerBean().setLoops(mode);
                mAddAlarmView.setRepeatShowTime(mode);

            } else if (requestCode == CHOOSE_ON_OFF) {
                // AlarmOnOffPresenter.goBack returns the EXTRA_ON_LOCATION that
                // gotoRepeatActivity sent, so the dp bean that was picked is updated.
                int checkedItem = data.getIntExtra(AlarmOnOffPresenter.EXTRA_ON_OFF, 0);
                int location = data.getIntExtra(AlarmOnOffPresenter.EXTRA_ON_LOCATION, 0);
                // location indexes the same dp list that was passed to gotoRepeatActivity. A
                // missing extra falls back to item 0.
                AlarmDpBean alarmDpBean = mAlarmTimerWrapperBean.getAlarmDpBeanList().get(location);
                alarmDpBean.setRealSelected(checkedItem);
                ((TextView) mActivity.findViewById(R.id.setting_item_content)).setText(alarmDpBean.getRangeValues().get(checkedItem));
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mModel is cast to BaseModel to release it. Any model assigned in initModel, including by
        // subclasses, must extend BaseModel or this cast throws.
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
    }
}
