/*
 * Backs the chime setting screen with a single chime-change function built on the MQTT camera.
 * getListShowData rebuilds rows from the functions that report support, and onOperate forwards a
 * row action with the handler to the matching function. A CHIME_SIGNAL notification from the
 * camera is posted to the handler as empty message 1203.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeChime;

import java.util.ArrayList;
import java.util.List;

public class CameraChimeModel extends BasePanelMoreModel implements ICameraChimeModel {


    public final static int MSG_UPDATE_TIME = 101;
    public final static int MSG_UPDATE_BUTTON = 102;
    public final static int MSG_FINISH = 103;

    private static final String TAG = "CameraChimeModel";

    public CameraChimeModel(Context context, SafeHandler mHandler, String mDevId) {
        super(context, mDevId, mHandler);
        initAllFuncList();
    }

    /**
     * Field initializers run after super and before the constructor body, so mFuncList exists when
     * initAllFuncList is called even though it is declared below the constructor.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();


    /**
     * Unlike the other panel lists, no SpaceItem is added first, so an unsupported chime function
     * gives an empty list.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport())
                mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }


    private void initAllFuncList() {
        mFuncList.add(new FuncChangeChime(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }


    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case CHIME_SIGNAL:
                mHandler.sendEmptyMessage(1203);
                break;
        }
    }

    @Override
    public void onOperate(String function_id, ICameraFunc.OPERATE_TYPE type, boolean isOpen) {
        for (ICameraFunc func : mFuncList) {
            // Exact ID or prefix match; the first matching function handles the action and the
            // loop stops.
            if (func.getId().equals(function_id) || function_id.startsWith(func.getId())) {
                func.onOperate(function_id, type, isOpen, mHandler);
                break;
            }
        }
    }

}
