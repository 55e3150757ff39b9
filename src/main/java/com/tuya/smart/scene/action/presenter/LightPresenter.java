/*
 * Drives a scene-action editor for one light device or device group. In create mode the light's
 * functions come from the launching Intent and are shown at once. In edit mode the stored task is
 * parsed and the function list is requested from the model, which answers on mHandler with code
 * 30001 (list) or 30002 (error). initView pushes brightness, colour and temperature settings into
 * the view, and save() reads the user's choices back into a SceneTask, stores it, notifies other
 * scene screens and closes the activity.
 */
package com.tuya.smart.scene.action.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.action.view.ILIghtView;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.ColorTemperatureUtils;
import com.tuya.smart.scene.base.utils.PercentUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightPresenter extends BasePresenter {

    /**
     * Key under which save() stores the hex ARGB of the view's chosen point colour in the task's
     * extra property.
     */
    public static final String RGBA = "rgba";
    private Activity mActivity;
    private ILIghtView mView;
    /**
     * Null after construction in edit mode until message 30001 arrives, so initView and save both
     * depend on that reply.
     */
    private List<FunctionListBeanWrapper> mData = new ArrayList<>();

    protected IOperateListModel mModel;
    protected List<Object> mInitChooseKey = new ArrayList<>();
    protected String mSceneId;
    protected String mDevId;
    /**
     * Defaults to 0 when the extra is absent; with a non-empty device id, any value of 0 or less
     * selects the device path rather than the group path.
     */
    protected long mGoupId;
    protected boolean isEdit = false;
    /**
     * Index of the task being edited; it is passed unchanged to sceneTaskUpdate.
     */
    protected int mTempId;
    private SceneTask mSceneTask;

    public LightPresenter(Activity activity, ILIghtView view) {
        mActivity = activity;
        mView = view;
        mModel = new OperateListModel(mActivity, mHandler);
        mData = (List<FunctionListBeanWrapper>) activity.getIntent().getSerializableExtra("extra_operate_data");

        mSceneId = activity.getIntent().getStringExtra("extra_scene_id");
        mDevId = activity.getIntent().getStringExtra("devId");
        mGoupId = activity.getIntent().getLongExtra("extra_task_goup_id",0);

        // A missing operate-data extra marks edit mode. The existing task is parsed from JSON and
        // sent with the request so the returned functions carry its current values as choose keys.
        if (mData == null) {
            isEdit = true;
            String taskData = activity.getIntent().getStringExtra("extra_task_data");
            mTempId = activity.getIntent().getIntExtra("extra_task_temp_id", 0);
            mSceneTask = JSONObject.parseObject(taskData, SceneTask.class);

            if(mGoupId<=0&&!TextUtils.isEmpty(mDevId)){
                mModel.requestActionListWithChooseData(mDevId, mSceneTask);
            }else{
                mModel.requestActionListWithChooseDataByGroup(String.valueOf(mGoupId),mSceneTask);
            }

        } else {
            isEdit = false;
            // Create mode keeps each function's initial choose key in list order and renders
            // immediately, without waiting for the model.
            for (FunctionListBeanWrapper obj : mData) {
                mInitChooseKey.add(obj.getChooseKey());
            }
            initView();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 30001:
                Result result = (Result) msg.obj;
                // Replaces the function list with the model's result; initView then renders it
                // exactly as in create mode.
                mData = (List<FunctionListBeanWrapper>) result.getObj();
                initView();
                break;
            case 30002:
                Result resultError = (Result) msg.obj;
                ToastUtil.shortToast(mActivity, resultError.error);
                break;
        }
        return super.handleMessage(msg);
    }

    private void initView() {
        // Reads the first entry unconditionally, so the list must be non-empty here.
        mView.setTitleString(mData.get(0).getName());
        // Defaults for the colour slider ranges. A bright function overwrites them, but only
        // color1 entries placed after it in the list see the new values.
        int colorMax = 255;
        int colorTempMax = 27;
        for (FunctionListBeanWrapper bean : mData) {

            if (!bean.getEditable()) {
                continue;
            }

            String type = bean.getValueType();

            // A brightness or temperature function without schema data stops the loop
            if (type.equals("bright")) {
                if (bean.getValueSceheamData() != null) {
                    int max = bean.getValueSceheamData().getMax();
                    int min = bean.getValueSceheamData().getMin();

                    // A schema maximum of 0 keeps the default 255.
                    if(max!=0){
                        colorMax = max;
                    }

                    // This value is both the starting brightness in create mode and the upper
                    // bound of color1's second range.
                    colorTempMax = PercentUtils.percentToValue(1,min,max);

                    if (isEdit){
                        mView.showBrightness((int) bean.getChooseKey(),colorMax,colorTempMax);
                    }else {
                        mView.showBrightness(colorTempMax,colorMax,colorTempMax);
                    }
                } else {
                    break;
                }
            } else if (type.equals("color1")) {
                float[] hsv = new float[3];
                if (isEdit) {
                    // If the stored colour string can't be parsed, a toast is shown and hsv stays
                    // all zeros, so the view still receives a colour.
                    float[] hsvW = ColorTemperatureUtils.rgbHSVToHSV((String) bean.getChooseKey());
                    if (hsvW == null) {
                        ToastUtil.shortToast(mActivity, R.string.scene_data_is_error);
                    } else {
                        hsv = hsvW;
                    }
                } else {
                    // New tasks start at pure red, which gives hue 0, saturation 1 and value 1.
                    Color.colorToHSV(Color.RED, hsv);
                }

                mView.showColor(hsv,new int[]{255,colorMax},new int[]{0,colorTempMax});

            } else if (type.equals("color2")) {
                float[] hsv = new float[3];
                if (isEdit) {
                    hsv = ColorTemperatureUtils.stringToHSV((String) bean.getChooseKey());
                } else {
                    Color.colorToHSV(Color.RED, hsv);
                }

                // color2 uses fixed ranges of 1000 and 0 and ignores any bright schema.
                mView.showColor(hsv,new int[]{1000,1000},new int[]{0,0});
            }else if (type.equals("light_temp")){
                if (bean.getValueSceheamData() != null) {
                    int max = bean.getValueSceheamData().getMax();
                    int min = bean.getValueSceheamData().getMin();
                    if (isEdit){
                        // Edit mode shows the stored temperature; create mode starts at the schema
                        // minimum.
                        mView.showTemp((int) bean.getChooseKey(),max,min);
                    }else {
                        mView.showTemp(min,max,min);
                    }
                } else {
                    break;
                }
            }

        }
    }

    public void save() {

        // Guards against saving in edit mode before the model has replied.
        if (mData == null || mData.isEmpty()) {
            return;
        }

        SceneTask sceneTask = new SceneTask();
        if (isEdit) {
            // Reusing the stored id lets the update replace the existing task.
            sceneTask.setId(mSceneTask.getId());
        }

        if(mGoupId<=0&&!TextUtils.isEmpty(mDevId)){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            sceneTask.setActionExecutor("dpIssue");
            sceneTask.setEntityId(mDevId);
            sceneTask.setEntityName(deviceBean.getName());
        }else{
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGoupId);
            sceneTask.setActionExecutor("deviceGroupDpIssue");
            sceneTask.setEntityId(String.valueOf(mGoupId));
            if (groupBean != null) {
                sceneTask.setEntityName(groupBean.getName());
            }
        }

		 Map<String, Object> extraProperty = new HashMap<>();
        // Always written, whatever function types the list holds.
        extraProperty.put(RGBA,ColorTemperatureUtils.hsvToHexArgb(mView.getPointHSV()));

        Map<String, Object> executorProperty = new HashMap<>();
        // Values are keyed by data-point id as a string, and functionCode is overwritten by each
        // matching entry, so the last colour or bright entry wins. For example, a list of bright
        // then color1 ends with functionCode set to "color_light".
        for (FunctionListBeanWrapper bean : mData) {
            if (bean.getValueType().equals("color1")) {
                extraProperty.put("functionCode", "color_light");
                executorProperty.put(String.valueOf(bean.getDpId()),
                        ColorTemperatureUtils.hsvToRGBHSV(mView.getPointHSV(), mView.getValueHSV()));
            } else if (bean.getValueType().equals("color2")) {
                extraProperty.put("functionCode", "color_light");
                executorProperty.put(String.valueOf(bean.getDpId()), ColorTemperatureUtils.hsvToString(mView.getValueHSV()));
            } else if (bean.getValueType().equals("bright")) {
                extraProperty.put("functionCode", "white_light");
                executorProperty.put(String.valueOf(bean.getDpId()), mView.getBrightness());
            }else if (bean.getValueType().equals("light_temp")){
                // light_temp sets a value but leaves functionCode unchanged.
                executorProperty.put(String.valueOf(bean.getDpId()),mView.getTemp());
            } else if (!bean.getEditable()) {
                // Non-editable functions of other types send their default value; editable
                // functions of unlisted types are left out of the task.
                executorProperty.put(String.valueOf(bean.getDpId()), bean.getDefaultValue());
            }
        }

        sceneTask.setExecutorProperty(executorProperty);
        sceneTask.setExtraProperty(extraProperty);

        // Edit mode needs both the scene id and mTempId to locate the task to replace.
        if (isEdit) {
            SceneDataModelManager.getInstance().sceneTaskUpdate(mSceneId, sceneTask, mTempId);
        } else {
            SceneDataModelManager.getInstance().sceneTaskCreate(mSceneId, sceneTask);
        }

        // Other screens are told to refresh and the preceding activity is closed before this one
        // finishes.
        SceneEventSender.updateSceneTask(-1);
        SceneEventSender.closeBeforeActivity();

        mActivity.finish();

    }


}
