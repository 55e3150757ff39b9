/*
 * Backs the storage-card settings screen. It lists the supported SD-card functions, routes clicks,
 * switches and checks to them, and passes card requests such as storage query, format, format
 * progress and status to mMQTTCamera. Results arrive as CameraNotifyModel events and become
 * mHandler messages, either through the MSG_ codes declared here, through resultSuccess and
 * resultError, or with bare numeric codes. A status of 1 means success throughout; for most
 * SD-card sub-actions status 2 means failure, and any other status posts nothing.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncRecordAlarmTimer;
import com.tuya.smart.ipc.panelmore.func.FuncRecordModel;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardFormat;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardRecordSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSDCardStorage;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class StorageCardModel extends BasePanelMoreModel implements IStorageCardModel {


    /**
     * Result codes for mHandler. MSG_RECORD_MODE and MSG_ALARM_TIMER are passed to their function
     * objects at construction.
     */
    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 111;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 112;
    public static final int MSG_UMOUNT_SUCC = 113;
    public static final int MSG_UMOUNT_FAIL = 114;
    public static final int MSG_FORMAT_SUCC = 115;
    public static final int MSG_FORMAT_FAIL = 116;
    public static final int MSG_SDCARD_IS_NONE = 117;
    public static final int MSG_RECORD_MODE = 118;
    public static final int MSG_ALARM_TIMER = 119;

    /**
     * Same values as the operate result codes in MotionMonitorModel.
     */
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;


    /**
     * Cleared and refilled on each getListShowData call.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();
    /**
     * Filled once in the constructor in a fixed order. That order sets the row order and the
     * search order of the three operate methods.
     */
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        initData();
    }

    private void initData() {
        mAllFuncList.add(new FuncSDCardStorage(mMQTTCamera));
        mAllFuncList.add(new FuncSDCardRecordSwitch(mMQTTCamera));
        mAllFuncList.add(new FuncRecordModel(MSG_RECORD_MODE, mMQTTCamera));
        mAllFuncList.add(new FuncRecordAlarmTimer(MSG_ALARM_TIMER,mMQTTCamera));
        mAllFuncList.add(new FuncSDCardFormat(mMQTTCamera));

    }

    private void initList() {
        mData.clear();
        for (ICameraFunc iCameraFunc : mAllFuncList) {
            if (iCameraFunc.isSupport()) {
                mData.addAll(iCameraFunc.getDisplayableItemClassType(mContext));
            }
        }
    }


    @Override
    public boolean isSDCardRecordSwitch() {
        return mMQTTCamera.isSDCardRecordSwitch();
    }


    @Override
    public void isExistSDCard() {
        if (mMQTTCamera.isSupportSDcardStatus()) {
            mMQTTCamera.requestSDStatus();
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperateClick(String functionId) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(functionId)) {
                func.onOperate(functionId, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateSwitch(String functionId, boolean isEnable) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(functionId)) {
                func.onOperate(functionId, ICameraFunc.OPERATE_TYPE.SWITCH, isEnable, mHandler);
                break;
            }
        }
    }

    @Override
    public void onOperateCheck(String functionId, boolean isEnable) {
        for (ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(functionId) || functionId.startsWith(func.getId())) {
                func.onOperate(functionId, ICameraFunc.OPERATE_TYPE.CHECK, isEnable, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel message) {
        super.onEventMainThread(message);
        switch (message.getAction()) {
            case RECORD_MODEL:
            case SDCARD_RECORD_SWITCH:
                // Code 1203 is always posted first, before the operate result, whatever the
                // status.
                mHandler.sendEmptyMessage(1203);
                if (message.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            case MOTION_MONITOR:
                // Other MOTION_MONITOR sub-actions are ignored here.
                if (message.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    if (message.getStatus() == 1) {
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                    } else {
                        // The error text is cast from the event object, so that object has to be a
                        // String or null.
                        resultError(MSG_MOTION_MONITOR_RECORD_FAIL, message.getErrorCode(), (String) message.getObj());
                    }
                }
                break;
            case SDCARD:
                sdcardEventDeal(message);
                break;
        }
    }

    /**
     * Maps each sub-action to its own code: status 1 posts arg1 0, status 2 posts arg1 1, and any
     * other status posts nothing. For example, a SDCARD_STATUS event with status 2 becomes code
     * 2061 with arg1 1 and the event object.
     */
    private void sdcardEventDeal(CameraNotifyModel message) {
        switch (message.getSubAction()) {
            case SDCARD_STATUS:
                switch (message.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2061, 0, message.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2061, 1, message.getObj()));
                        break;

                }
                break;
            case REQUEST_STORAGE:
                switch (message.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2060, 0, message.getObj()));
                        break;
                    case 2:
                        // Failures here carry the error message instead of the event object.
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2060, 1, message.getErrorMsg()));
                        break;
                }
                break;
            case PROGRESS:
                switch (message.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2062, 0, message.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2062, 1, message.getErrorMsg()));
                        break;
                }
                break;
            case FORMAT:
                switch (message.getStatus()) {
                    case 1:
                        // A successful format posts no object.
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2063, 0));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2063, 1, message.getErrorMsg()));
                        break;
                }
                break;
            case UMOUNT:
                // Unlike the cases above, every status other than 1 counts as failure here.
                if (message.getStatus() == 1) {
                    resultSuccess(MSG_UMOUNT_SUCC, null);
                } else {
                    resultError(MSG_UMOUNT_FAIL, message.getErrorCode(), (String) message.getObj());
                }
                break;
        }
    }

    @Override
    public void requestSDFormatPercent() {
        // Skipped silently when there is no camera, as are the storage and format requests below.
        if (null != mMQTTCamera) {
            mMQTTCamera.requestFormatStatus();
        }
    }

    @Override
    public void requestSDStorage() {
        if (null != mMQTTCamera) {
            mMQTTCamera.requestSDStorage();
        }
    }

    @Override
    public void formatSDCard() {
        if (null != mMQTTCamera) {
            mMQTTCamera.formatSdcard();
        }
    }

    @Override
    public String getDevId() {
        return mDeviceBean != null ? mDeviceBean.getDevId() : null;
    }
}
