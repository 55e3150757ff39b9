/*
 * Backs the talk-mode screen for one device with a single FuncTalkModeChoose, which gets
 * MSG_UPDATE_LIST_TALK. Actions reach it by exact or prefix id match, and only the first match is
 * called. updateDuplex stores the chosen mode under "callmode" in the device's own preferences,
 * and onDestroy releases the handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.func.FuncTalkModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraTalkModeModel extends BaseModel implements ICameraTalkModeModel {

    public static final int MSG_TALK_MODE1 = 3001;
    public static final int MSG_TALK_MODE2 = 3002;
    /**
     * Handler message code handed to the talk-mode function when it is created.
     */
    public static final int MSG_UPDATE_LIST_TALK = 3003;
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();
    private String mDevId;


    public CameraTalkModeModel(Context context, SafeHandler handler, String id) {
        super(context, handler);
        this.mDevId = id;
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncTalkModeChoose(MSG_UPDATE_LIST_TALK, mContext, mDevId));
    }

    @Override
    public void updateDuplex(int mode) {
        // Preferences are keyed by device id, so each device keeps its own mode.
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext, mDevId);
        util.putIntValue("callmode", mode);
    }

    @Override
    public void onDestroy() {
        // After this the handler is null, so actions should not be routed once the model is
        // destroyed.
        if (mHandler != null) {
            mHandler.destroy();
            mHandler = null;
        }
    }

    private void initList() {
        // Rebuilt on each call, so an unsupported function leaves the list empty.
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean opened) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, opened, mHandler);
                break;
            }
        }
    }
}
