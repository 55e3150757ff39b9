/*
 * Builds the selectable condition list for one device in a scene editor and turns the user's
 * choices into a condition expression. The constructor reads the device and scene ids from the
 * launching intent, registers on the SDK event bus and creates the model with this presenter's
 * handler. handleMessage reacts to handler messages by showing an error toast or by calling
 * updateView, which turns the model's wrappers into menu rows with formatted subtitles. chooseAct
 * opens an editor screen for a tapped row. Edits come back as SceneModifyActionEventModel events,
 * which refresh the list and call the subclass's onTaskClick. getChooseValue records per-wrapper
 * display flags in four maps, and chooseAct and getConditionData later read those flags.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.activity.DeviceChooseActivity;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.ScenePageCloseEvent;
import com.tuya.smart.scene.base.event.model.ScenePageCloseModel;
import com.tuya.smart.scene.base.utils.MeshDeviceStatusUtil;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionOperateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.condition.activity.GeofenceSelectActivity;
import com.tuya.smart.scene.condition.model.DevConditionListModel;
import com.tuya.smart.scene.condition.model.IConditionListModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.bean.SceneDeviceConditionBean;
import com.tuyasmart.stencil.bean.SchemaExt;
import com.tuyasmart.stencil.event.SceneModifyActionEvent;
import com.tuyasmart.stencil.event.type.SceneModifyActionEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;
import unnamed.CountryUtils2;
import unnamed.TempUnitUtils;

/**
 * 任何门限的列表基类
 */

public abstract class DevConditionListPresenter  extends BasePresenter implements ScenePageCloseEvent, SceneModifyActionEvent {

    private final static String TAG = "DevConditionListPresenter ggg";
    protected final Activity mContext;
    private IFuncListView mView;
    protected IConditionListModel mModel;
    protected String mDevId;
    protected String mSceneId;
    /**
     * Built once in the constructor from the device bean. It is looked up by dp id to decide
     * whether a value is shown as a percent or as hours.
     */
    private final Map<String, SchemaExt> mSchemaMap;
    private StatService statService;

    /**
     * Tags for the fixed timer, device and geofence rows. chooseAct reaches these branches only
     * when the model returns no wrapper for the tapped tag.
     */
    private static final int TIMER_TAG = 12345;
    private static final int DEV_TAG = 12346;
    private static final int GEOFENCE_TAG = 12347;
    public static final String EXTRA_DEV_ID = "devId";

    public DevConditionListPresenter(Activity context, IFuncListView view) {
        super(context);
        mContext = context;
        mView = view;
        // Either id is null if the launching intent lacks that extra.
        mDevId = context.getIntent().getStringExtra(EXTRA_DEV_ID);
        mSceneId = context.getIntent().getStringExtra("extra_scene_id");
        // Paired with the unregister call in onDestroy. Without that call, events would keep
        // reaching a finished activity.
        TuyaSdk.getEventBus().register(this);
        // getModel is overridable and runs inside this constructor. An override therefore runs
        // before any subclass fields are initialized.
        mModel = getModel();
        mSchemaMap = SceneUtil.getSchemaMap(TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        mIsPercentMap = new HashMap<>();
        mIsPercent1Map = new HashMap<>();
        mSecondToHourMap = new HashMap<>();
        mSecondToHour1Map = new HashMap<>();
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    public abstract void initList();

    /**
     * Passing mHandler routes the model's messages into handleMessage.
     */
    protected IConditionListModel getModel() {
         return new DevConditionListModel(mContext,mHandler);
    }
    public String getSceneId() {
        return mSceneId;
    }

    private MenuBean menuBean_timer;
    private MenuBean menuBean_dev;
    private MenuBean menuBean_geo;

    /**
     * Rebuilds the whole row list from scratch on each call, then hands it to the view.
     */
    private void updateView() {
        List<ConditionBeanWrapper> data = mModel.getConditionBeanList();
        // An empty or missing condition list leaves the view as it was.
        if (data == null || data.isEmpty()) {
            return;
        }
        ArrayList<MenuBean> menuBeanArrayList = new ArrayList<>();
        List<MenuBean> disableList = new ArrayList<>();

        // The geofence row is offered only when three things hold: the account is foreign, the
        // Maps API key meta-data is present, and the is_geofence_support resource is true.
        if (CountryUtils2.isForeignAccount() && !TextUtils.isEmpty(SceneUtil.getMetaString("com.google.android.geo.API_KEY", mContext)) && mContext.getResources().getBoolean(R.bool.is_geofence_support)) {
            menuBean_geo = new MenuBean();
            menuBean_geo.setTitle(mContext.getString(R.string.ty_geofence_title));
            menuBean_geo.setUri("mock");
            menuBean_geo.setTag(String.valueOf(GEOFENCE_TAG));
        }

        menuBean_timer = new MenuBean();
        menuBean_timer.setTitle(mContext.getString(R.string.timer));
        menuBean_timer.setUri("mock");
        menuBean_timer.setTag(String.valueOf(TIMER_TAG));

        menuBean_dev = new MenuBean();
        menuBean_dev.setTitle(mContext.getString(R.string.ty_smart_scene_device));
        menuBean_dev.setUri("mock");
        menuBean_dev.setTag(String.valueOf(DEV_TAG));

        // Becomes true when any wrapper has entity type 3. It is used after the loop to decide
        // where the fixed rows go.
        boolean is_weathrr = false;
        for (ConditionBeanWrapper wrapper : data) {
            MenuBean menuBean = new MenuBean();
            menuBean.setIcon(wrapper.getIconUrl());
            menuBean.setTitle(wrapper.getName());
            menuBean.setUri("mock");
            menuBean.setTag(String.valueOf(wrapper.getId()));
            menuBean.setData(new IMenuBean());

            String chooseValue = getChooseValue(wrapper);

            List<String> mcGroupNames = wrapper.getMcGroupNames();
            if (wrapper.getEntityType() == 3 ){
                is_weathrr = true;
            }

            // A wrapper with mc group names becomes a disabled row whose subtitle is the first
            // group name. It is collected so it can be moved to the end later.
            if (mcGroupNames != null && !mcGroupNames.isEmpty()) {
                menuBean.setSubTitle(new SpannableString(mcGroupNames.get(0)));
                menuBean.setDisable(true);
                disableList.add(menuBean);
            } else {
                menuBean.setSubTitle(new SpannableString(chooseValue));
                menuBean.setDisable(false);
            }

            //在这类条件前插入 位置 定时 设备 选项
            if (wrapper.getEntityType() == 9 && !menuBeanArrayList.contains(menuBean_timer)){
                if (menuBean_geo != null)
                    menuBeanArrayList.add(menuBean_geo);
                // Checking for the timer row makes the fixed rows go in only once, just before the
                // first wrapper of entity type 9.
                menuBeanArrayList.add(menuBean_timer);
                menuBeanArrayList.add(menuBean_dev);
            }

            // Same insertion for entity type 11; whichever of type 9 or 11 appears first places
            // the fixed rows.
            if (wrapper.getEntityType() == 11 && !menuBeanArrayList.contains(menuBean_timer)){
                if (menuBean_geo != null)
                    menuBeanArrayList.add(menuBean_geo);
                menuBeanArrayList.add(menuBean_timer);
                menuBeanArrayList.add(menuBean_dev);
            }

            // The wrapper's own row always follows any fixed rows inserted for it.
            menuBeanArrayList.add(menuBean);
        }

        if (!menuBeanArrayList.isEmpty()){
            // Handles the case where no type 9 or 11 wrapper was seen but a type 3 wrapper was:
            // the fixed rows are appended at the end. For example, wrappers of types 3 and 3 give
            // two wrapper rows, then geofence if present, then timer, then device.
            if (!menuBeanArrayList.contains(menuBean_timer) && is_weathrr){
                if (menuBean_geo!= null)
                    menuBeanArrayList.add(menuBean_geo);
                menuBeanArrayList.add(menuBean_timer);
                menuBeanArrayList.add(menuBean_dev);
            }
        }

        // Removing and re-adding the disabled rows moves them to the bottom while keeping their
        // relative order.
        menuBeanArrayList.removeAll(disableList);
        menuBeanArrayList.addAll(disableList);

        mView.updateList(menuBeanArrayList);
    }

    /**
     * Builds a row subtitle in three parts: an operator prefix for "value" types, then the
     * formatted range value, then the unit. The percent branches return before the unit is added.
     * As a side effect it marks the wrapper's id in the matching flag map.
     */
    protected String getChooseValue(ConditionBeanWrapper wrapper) {

        StringBuilder chooseValue = new StringBuilder();
        if (wrapper.getType().equals("value")) {
            String choosedOperator = wrapper.getChoosedOperator();
            if (!TextUtils.isEmpty(choosedOperator)) {
                chooseValue.append(SceneUtil.getChoosedOperator(choosedOperator));
            }
        }
        String chooseRangeValue = wrapper.getChooseRangeValue();
        // The checks use the dp id against the schema, but the flags are keyed by the wrapper id,
        // which is the row tag.
        if (PercentUtils.isPercent(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercentMap.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                // The range value must parse as an integer. It is converted to a percent of the
                // schema's min to max span.
                String percent = PercentUtils.getPercent(Integer.parseInt(chooseRangeValue), min, max);
                chooseValue.append(percent);
                return chooseValue.toString();
            }
        } else if (PercentUtils.isPercent1(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            mIsPercent1Map.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                int max = wrapper.getValueSceheamData().getMax();
                int min = wrapper.getValueSceheamData().getMin();
                String percent = PercentUtils.getPercentFromOne(Integer.parseInt(chooseRangeValue), min, max);
                chooseValue.append(percent);
                return chooseValue.toString();
            }
        } else if (SceneUtil.isSecndsToHour(mSchemaMap, String.valueOf(wrapper.getDpId()))) {
            // The seconds-to-hour kinds show the raw range string with no unit. Their flag is set
            // even when the value is empty.
            mSecondToHourMap.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)) {
                chooseValue.append(chooseRangeValue);
                return chooseValue.toString();
            }
        }else if (SceneUtil.isSecndsToHour1(mSchemaMap, String.valueOf(wrapper.getDpId()))){
            mSecondToHour1Map.put(String.valueOf(wrapper.getId()), true);
            if (!TextUtils.isEmpty(chooseRangeValue)){
                chooseValue.append(chooseRangeValue);
                return chooseValue.toString();
            }
        }
        // This is reached by non-flagged wrappers and by flagged ones whose range value is empty.
        if (!TextUtils.isEmpty(chooseRangeValue)) {
            if (wrapper.getType().equals("value")) {
                //某些支持 sacle 值的需要按照 sacle 刻度用小数点展示。
                int originScale = wrapper.getValueSceheamData().getScale();
                // Example: scale 1 and value "235" give 235 / 10 formatted with "%.1f", which is
                // "23.5". String.format uses the default locale, so the decimal separator can
                // differ.
                double scale = Math.pow(10, originScale);
                if (scale == 1) {
                    chooseValue.append(chooseRangeValue);
                } else {
                    chooseValue.append(String.format("%." + originScale + "f", Integer.parseInt(chooseRangeValue) / scale));
                }
            } else {
                chooseValue.append(chooseRangeValue);
            }
        }
        // The unit is appended only when something was built, so an empty subtitle stays empty.
        if (!TextUtils.isEmpty(chooseValue)) {
            chooseValue.append(wrapper.getValueUnit());
        }

        return chooseValue.toString();
    }


    /**
     * Only true is ever put into these maps and nothing is removed. A flag therefore persists for
     * the presenter's lifetime once any getChooseValue call has set it.
     */
    protected Map<String, Boolean> mIsPercentMap;
    protected Map<String, Boolean> mIsPercent1Map;
    protected Map<String, Boolean> mSecondToHourMap;
    protected Map<String, Boolean> mSecondToHour1Map;

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 carries a Result whose error is toasted, and what 2 rebuilds the list. Both
        // return true, and any other message goes to the base class.
        switch (msg.what){
            case 1:
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;
            case 2:
                updateView();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    public void chooseAct(Activity activity, MenuBean bean){
        // Row tags are numeric strings set in updateView. The model is searched first, so a
        // wrapper row is sent to an editor chosen by its type.
        ConditionBeanWrapper  conditionActionBean = mModel.getConditionActionBean(Integer.parseInt(bean.getTag()));

        Intent intent = new Intent();
        intent.putExtra("extra_scene_id", mSceneId);
        // With no matching wrapper, the tag must be one of the fixed rows. Timer, device and
        // geofence each pick their own screen.
        if (conditionActionBean == null) {
            if (Integer.valueOf(bean.getTag()) == TIMER_TAG) {
                if (statService != null) {
                    statService.event("45JQaYU93B1DdciCMDbMg");
                }
                intent.setClass(activity, ConditionTimerActivity.class);
            } else if (Integer.valueOf(bean.getTag()) == DEV_TAG) {
                if (statService != null) {
                    statService.event("4yEto3s8j3KNE65tp1nJF");
                }
                intent.setClass(activity, DeviceChooseActivity.class);
                // The device picker is told type 2 here. Rows of entity type 9 or 11 pass their
                // own type further below.
                intent.putExtra("type", 2);
            }else if (Integer.valueOf(bean.getTag()) == GEOFENCE_TAG){
                intent.setClass(activity, GeofenceSelectActivity.class);
            }
            ActivityJumper.startActivity(activity, intent, 0, false);
        } else if (TextUtils.equals(conditionActionBean.getType(), "value")) {
            if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                if (statService != null) {
                    statService.event("4iwhgfLMZoYnjqczbMoCZ");
                }
            }
            intent.setClass(activity, ConditionValueOperatorActivity.class);
            intent.putExtra("extra_scene_id", mSceneId);
            intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
            ActivityJumper.startActivity(activity, intent, 0, false);
        } else {
            // A statistics event is sent per entity sub id, only when the stat service was found
            // at construction.
            if (!TextUtils.isEmpty(conditionActionBean.getEntitySubId())) {
                if (TextUtils.equals("temp", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4iwhgfLMZoYnjqczbMoCZ");
                    }
                } else if (TextUtils.equals("humidity", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4wWsQvb9r9pUBE9E8JqIG");
                    }
                } else if (TextUtils.equals("condition", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4Kutb5ugXFIoXe4USYgZO");
                    }
                } else if (TextUtils.equals("pm25", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4eKNM64Ea9vOlT2D6GagL");
                    }
                } else if (TextUtils.equals("aqi", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4xwKXh00EpR2YJTBpPyRR");
                    }
                } else if (TextUtils.equals("sunsetrise", conditionActionBean.getEntitySubId())) {
                    if (statService != null) {
                        statService.event("4zfFVQu24K1CxKOJLTDBl");
                    }
                } else if (conditionActionBean.getEntityType() == 11) {
                }
            }
            intent.setClass(activity, ConditionOperateListActivity.class);
            // Types other than 9 and 11 send the wrapper JSON plus the percent flags for the row's
            // tag. A flag is null when that row never went through a percent branch.
            if (conditionActionBean.getEntityType() != 11 && conditionActionBean.getEntityType() != 9) {
                try {
                    intent.putExtra("extra_operate_data", JSONObject.toJSONString(conditionActionBean));
                    intent.putExtra("extra_operate_percent", mIsPercentMap.get(bean.getTag()));
                    intent.putExtra("extra_operate_percent_1", mIsPercent1Map.get(bean.getTag()));
                } catch (Exception e) {
                    // If serialization or adding the extras throws, the operate data falls back to
                    // an empty JSON object.
                    intent.putExtra("extra_operate_data", "{}");
                    e.printStackTrace();
                }
            } else {
                // Types 9 and 11 replace the target with the device picker. They pass their entity
                // type and sub id instead of the wrapper JSON.
                try {
                    intent.putExtra("type", conditionActionBean.getEntityType());
                    intent.putExtra("entitySubId", conditionActionBean.getEntitySubId());
                    intent.setClass(activity, DeviceChooseActivity.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            ActivityJumper.startActivity(activity, intent, 0, false);
        }
    }

    /**
     * The base presenter reports non-edit mode, and subclasses can override this.
     */
    public boolean isEdit() {
        return false;
    }

    @Override
    public void onEvent(SceneModifyActionEventModel model) {
        // The list is redrawn only when the model reports that the wrapper was updated.
        // onTaskClick runs either way.
        if (mModel.updateConditionActionWrapper((ConditionBeanWrapper) model.getBean())) {
            updateView();
        }
        onTaskClick();
    }

    protected abstract void onTaskClick();

    @Override
    public void onEvent(ScenePageCloseModel model) {
        // Any page-close event finishes the hosting activity.
        mContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery that the constructor started.
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * 根据当前设备生成任务列表中显示的条件项
     */
    protected SceneDeviceConditionBean getSceneDeviceConditionBean(String subTitleForTaskList) {
        // Builds the task-list item for the current device. If the device is not found, an empty
        // bean is returned with nothing set.
        SceneDeviceConditionBean taskBean = new SceneDeviceConditionBean();
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (dev != null) {
            taskBean.setDevId(mDevId);
            taskBean.setTitle(dev.getName());
            taskBean.setSubTitle(subTitleForTaskList);
            taskBean.setIconUrl(dev.getIconUrl());
            // Mesh devices are judged by their mesh Wi-Fi online state, and other devices by
            // isOnline. Status text is set only when the device is offline.
            if (dev.isBleMesh()) {
                if (!MeshDeviceStatusUtil.isMeshDevWifiOnline(dev)) {
                    taskBean.setStatus(mContext.getString(R.string.ty_mesh_ble_not_cnnct_gw));
                }
            } else {
                if (!dev.getIsOnline()) {
                    taskBean.setStatus(mContext.getString(R.string.ty_smart_scene_device_offline));
                }
            }
        }


        return taskBean;
    }

    /**
     * 临时数据，主要用来拼接条件字段，如 expr : ["$dp1",">",1]
     *
     * @return
     */
    protected SceneConditionTemp getConditionData() {
        // Assembles the expression and display data from every wrapper that has a chosen key.
        List<ConditionBeanWrapper> conditionBeanList = mModel.getConditionBeanList();
        String showValue = "";
        String entitySubIds = null;
        // Defaults to 1. The last wrapper with a nonzero entity type overrides it.
        int entityType = 1;

        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        extraInfoBean.setTempUnit(TempUnitUtils.getTempUnitName());

        List<Object> expr = new ArrayList<>();
        String iconUrl = "";
        Integer condType = null;
        for (ConditionBeanWrapper wrapper : conditionBeanList) {
            Object choose = wrapper.getChooseKey();
            // Wrappers the user has not chosen a value for contribute nothing.
            if (choose == null) continue;
            if (wrapper.getEntityType() != 0) {
                entityType = wrapper.getEntityType();
            }
            String dpId = String.valueOf(wrapper.getDpId());
            // Dp ids accumulate comma-joined; dp 1 then dp 3 gives "1,3".
            entitySubIds = addEntitySubIds(entitySubIds, dpId);
            List<Object> temp = new ArrayList<>();
            String type = wrapper.getType();
            // Each entry is built as ["$dp" + id, operator, typed value], for example ["$dp1",
            // ">", 25].
            temp.add("$dp" + dpId);
            if (!TextUtils.equals(type, "raw")) {        //raw 是单纯的条件，不需要运算符
                temp.add(wrapper.getChoosedOperator());
                // showValue is overwritten per wrapper, so the subtitle reflects the last chosen
                // wrapper. Calling getChooseValue here also sets the percent flags read just
                // below.
                showValue = wrapper.getName() + ':' + getChooseValue(wrapper);
            } else {
                //更新condType
                showValue = wrapper.getName();
                // A "raw" entry holds only the dp reference, with no operator or value. It marks
                // the whole condition as condType 2.
                condType = 2;

            }
            //添加需要透传的返回值， 这样在任务提交的时候，传给接口
            ConditionExtraInfoBean extraInfoBean1 = wrapper.getExtraInfo();
            if (extraInfoBean1 != null) {
                // Non-empty temperature unit and city name from each wrapper override the
                // defaults; later wrappers win.
                if (!TextUtils.isEmpty(extraInfoBean1.getTempUnit())) {
                    extraInfoBean.setTempUnit(extraInfoBean1.getTempUnit());
                }
                if (!TextUtils.isEmpty(extraInfoBean1.getCityName())) {
                    extraInfoBean.setCityName(extraInfoBean1.getCityName());
                }
            }
            Boolean isPercent = mIsPercentMap.get(String.valueOf(wrapper.getId()));
            if (isPercent != null && isPercent) {
                int min = wrapper.getValueSceheamData().getMin();
                int max = wrapper.getValueSceheamData().getMax();
                // The chosen key must be an Integer for this cast.
                String percent = PercentUtils.getPercent((Integer) choose, min, max);
                Map<String, String> percentMap = new HashMap<>();
                // The percent map is keyed by the dp ids joined so far, such as "1,3". Each
                // percent wrapper replaces the previous map.
                percentMap.put(entitySubIds, percent);
                extraInfoBean.setPercent(percentMap);
            }
            Boolean isPercent1 = mIsPercent1Map.get(String.valueOf(wrapper.getId()));
            if (isPercent1 != null && isPercent1) {
                int min = wrapper.getValueSceheamData().getMin();
                int max = wrapper.getValueSceheamData().getMax();
                String percent = PercentUtils.getPercentFromOne((Integer) choose, min, max);
                Map<String, String> percentMap = new HashMap<>();
                percentMap.put(entitySubIds, percent);
                extraInfoBean.setPercent1(percentMap);
            }

            // For entity type 7 the chosen key is also stored as the delay time.
            if (wrapper.getEntityType() == 7) {
                extraInfoBean.setDelayTime(String.valueOf(choose));
            }

            // The value is typed by condition type. "value" becomes an Integer parsed from its
            // string form. "bool" becomes true only for "true", ignoring case. "raw" adds nothing.
            // Any other type is added as a string.
            if (TextUtils.isEmpty(type)) {
                temp.add(String.valueOf(choose));
            } else {
                switch (type) {
                    case "value":
                        temp.add(Integer.valueOf(String.valueOf(choose)));
                        break;
                    case "bool":
                        temp.add(Boolean.valueOf(String.valueOf(choose)));
                        break;
                    case "raw":
                        break;
                    default:
                        temp.add(String.valueOf(choose));
                }

            }
            expr.add(temp);
            // The icon of the last chosen wrapper is used.
            iconUrl = wrapper.getIconUrl();
        }
        SceneConditionTemp taskTemp = new SceneConditionTemp();
        taskTemp.setExtraInfo(extraInfoBean);
        taskTemp.setEntityType(entityType);
        taskTemp.setEntitySubIds(entitySubIds);
        taskTemp.setSubTitleForTaskList(showValue);
        taskTemp.setExpr(expr);
        // condType is left unset unless a raw wrapper was seen.
        if (condType != null) {
            taskTemp.setCondType(condType);
        }
        taskTemp.setIconUrl(iconUrl);
        return taskTemp;
    }

    /**
     * Joins with a comma unless the running string is null or empty. For example, (null, "1")
     * gives "1" and ("1", "3") gives "1,3".
     */
    protected static String addEntitySubIds(String originalStr, String addStr) {
        String rst = originalStr;
        if (!TextUtils.isEmpty(originalStr)) {
            rst += ',' + addStr;
        } else {
            rst = addStr;
        }
        return rst;
    }

    /**
     * 临时数据，主要减少重复代码，Temp字眼标识是临时使用的值，最终返回的值就不是Temp类型的
     */
    public static class SceneConditionTemp {
        /**
         * entityType : 1
         * expr : ["$dp1",">",1]
         */

        private String id;

        /**
         * getConditionData sets entityType, entitySubIds, expr, subtitle, extra info, icon and
         * condType. It leaves id, entityId and entityName for callers to fill.
         */
        private int entityType;
        private String entityId;
        private String entityName;
        private String entitySubIds;
        /**
         * A list of per-dp lists, each shaped like ["$dp1", ">", 1].
         */
        private List<Object> expr;
        //前台维护的, 点击到详情页显示的
        private String subTitleForTaskList;
        /**
         * Carries the temperature unit, city, percent maps and delay time collected from the
         * chosen wrappers.
         */
        private ConditionExtraInfoBean extraInfo;
        private String iconUrl;


        /**
         * Null unless a raw condition was included, in which case it is 2.
         */
        private Integer condType;

        public String getSubTitleForTaskList() {
            return subTitleForTaskList;
        }

        public void setSubTitleForTaskList(String subTitleForTaskList) {
            this.subTitleForTaskList = subTitleForTaskList;
        }

        public String getEntitySubIds() {
            return entitySubIds;
        }

        public void setEntitySubIds(String entitySubIds) {
            this.entitySubIds = entitySubIds;
        }

        public int getEntityType() {
            return entityType;
        }

        public void setEntityType(int entityType) {
            this.entityType = entityType;
        }

        public List<Object> getExpr() {
            return expr;
        }

        public void setExpr(List<Object> expr) {
            this.expr = expr;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public ConditionExtraInfoBean getExtraInfo() {
            return extraInfo;
        }

        public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
            this.extraInfo = extraInfo;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getCondType() {
            return condType;
        }

        public void setCondType(Integer condType) {
            this.condType = condType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
