/*
 * Loads the function list of a device or device group from the scene manager, converts it into
 * wrappers held in mDataList, and signals the handler. It sends 1201 on success, and 1202 with the
 * error code and message on failure. The group flag, fixed at construction, picks which SDK call
 * is made. After a successful load, the getters look up wrappers by id, and updateActionWrapper
 * copies a chosen key onto the stored wrapper.
 */
package com.tuya.smart.scene.action.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.FunctionListBeanWrapper;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.base.manager.OperatorGenerateDataManager;
import com.tuyasmart.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ActionListModel extends BaseModel implements IActionListModel {
    /**
     * Refilled on each successful load and read by every getter, so the getters see an empty list
     * until the first 1201.
     */
    private List<FunctionListBeanWrapper> mDataList = new ArrayList<>();
    private SceneBusiness mBusiness = new SceneBusiness();
    private boolean isGroup;

    public ActionListModel(Context ctx, SafeHandler handler, boolean isGroup) {
        super(ctx, handler);
        this.isGroup = isGroup;

    }


    public static final String LIGHT_COLOR_OLD = "color1";
    public static final String LIGHT_COLOR_NEW = "color2";
    public static final String LIGHT_BRIGHT = "bright";
    public static final String LIGHT_TEMP = "light_temp";

    public static final int FUNCTION_TYPE_COMMON= 0;
    public static final int FUNCTION_TYPE_LIGHT= 1;

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void requestActionList(String devId, final SceneTask task) {

        if (isGroup) {
            // When a task is given, it is wrapped in a one-element list for the two-argument
            // changeFunctionBean. With no task, the one-argument overload is used.
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionListByGoup(devId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> functionListBeen) {
                    // Cleared before refilling, so a repeated request replaces the earlier results
                    // instead of appending to them.
                    mDataList.clear();
                    List<SceneTask> list = new ArrayList<>();
                    if (task != null) {
                        list.add(task);
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(functionListBeen, list));
                    } else {
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(functionListBeen));
                    }
                    mHandler.sendEmptyMessage(1201);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Failure reports 1202 through resultError and leaves mDataList as it was.
                    resultError(1202, errorCode, errorMessage);
                }
            });
        } else {
            // Same handling as the group branch, but for a single device id.
            TuyaHomeSdk.getSceneManagerInstance().getDeviceTaskFunctionList(devId, new ITuyaResultCallback<List<FunctionListBean>>() {
                @Override
                public void onSuccess(List<FunctionListBean> functionListBeen) {
                    mDataList.clear();
                    List<SceneTask> list = new ArrayList<>();
                    if (task != null) {
                        list.add(task);
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(functionListBeen, list));
                    } else {
                        mDataList.addAll(OperatorGenerateDataManager.changeFunctionBean(functionListBeen));
                    }
                    mHandler.sendEmptyMessage(1201);

                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(1202, errorCode, errorMessage);
                }
            });
        }

    }

    @Override
    public List<ActionBeanWrapper> getActionList() {
        // Returns a new list, so callers can add or remove entries without touching mDataList. The
        // wrapper objects themselves are shared, so changes to them show up here.
        List<ActionBeanWrapper> actionBeans = new ArrayList<>();
        actionBeans.addAll(mDataList);
        return actionBeans;

    }

    @Override
    public List<ActionBeanWrapper> getActionBeanWrapper(int id) {
        // Collects every wrapper with the given id, in list order; the result is empty if none
        // match.
        List<ActionBeanWrapper> retureList = new ArrayList<>();
        for (ActionBeanWrapper beanWrapper : mDataList) {
            if (id == beanWrapper.getId()) {
                retureList.add(beanWrapper);
            }
        }
        return retureList;
    }

    /**
     * Returns only the first wrapper with the id, or null if there is none.
     */
    public ActionBeanWrapper getActionWrapper(int id) {
        for (ActionBeanWrapper beanWrapper : mDataList) {
            if (id == beanWrapper.getId()) {
                return beanWrapper;
            }
        }
        return null;
    }

    @Override
    public boolean updateActionWrapper(ActionBeanWrapper wrapper) {
        // Only chooseKey is copied, and only onto the first wrapper with the same id. A false
        // result means no wrapper with that id was loaded.
        for (ActionBeanWrapper beanWrapper : mDataList) {
            if (wrapper.getId() == beanWrapper.getId()) {
                beanWrapper.setChooseKey(wrapper.getChooseKey());
                return true;
            }
        }
        return false;
    }

}
