/*
 * Settings model for the device's intercom volume. The constructor loads the device bean,
 * registers on the event bus, gets the TOCO camera and builds a function list that holds one
 * volume function. getListShowData rebuilds the display rows from the supported functions on each
 * call. Volume is read and written through the camera's config entry keyed by the intercom-volume
 * ordinal, and notifications about config, volume setting and connection are turned into handler
 * messages. onDestroy unregisters from the bus, matching the registration made in the constructor.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.content.Context;

import com.tocoPlayer.TOCOPlayer;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.camera.toco.TOCOCameraManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.tocopanel.func.FuncTocoDeviceVolume;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageUtils;

public class CameraTocoDeviceVolumeModel extends BaseModel implements CameraNotifyEvent, ICameraTocoDeviceVolumeModel {

    private ITOCOCamera mTOCOCamera;
    private DeviceBean mDeviceBean;
    /**
     * One list instance is reused. Each getListShowData call clears and refills it, so a list
     * returned earlier changes too.
     */
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private static final int  VOLUME_RATIO = 10;

    public CameraTocoDeviceVolumeModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, handler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Registration must be paired with onDestroy's unregister, or the bus keeps delivering
        // events to this model.
        TuyaSmartSdk.getEventBus().register(this);
        mTOCOCamera = TOCOCameraManager.generateTOCOCamera(ctx, mDeviceBean);
        initAllFuncList();
    }



    @Override
    public boolean isConnect(){
        return mTOCOCamera.isConnect();
    }

    @Override
    public void connect(){
        mTOCOCamera.connect();
    }


    private void initAllFuncList() {

        // The volume function is the only entry, so the rows are always its title and seek bar.
        mFuncList.add(new FuncTocoDeviceVolume(mTOCOCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initShowData();
        return mShowData;
    }

    private void initShowData() {
        mShowData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                // Functions are added in list order, and each contributes all of its rows, so row
                // order follows mFuncList.
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }


    @Override
    public int getVolume() {
        // The config key is the enum constant's ordinal, so reordering that enum would change
        // which setting is read or written.
        return mTOCOCamera.getConfig(TOCOPlayer.DEVICETYPE.DeviceType_intercom_volume.ordinal());
    }

    @Override
    public void setVolume(int volume) {
        // Undoes the ×10 scaling in FuncTocoDeviceVolume. Integer division drops the remainder, so
        // a slider value of 75 is sent as "7" and is shown again as 70.
        mTOCOCamera.setConfig(String.valueOf(volume/VOLUME_RATIO), TOCOPlayer.DEVICETYPE.DeviceType_intercom_volume.ordinal());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        switch (event.getAction()) {
            case TOCO_CONFIG:
                getConfigEventDeal(event);
                break;

            case TOCO_SET_DEVICE_VOLUME:
                setVolumeEventDeal(event);
                break;

            case CONNECT:
                connectEventDeal(event);
                break;

            default:
                break;
        }
    }

    /**
     * Same mapping as the panel model: START goes to 2033 and OVER to 999. arg1 is 0 for status 1
     * and 1 for status 2, with the error message attached only for START with status 2.
     */
    private void connectEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(2033, 0));
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(999, 0));
                }
                break;

            case 2:
                if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArgAndObj(2033, 1, event.getErrorMsg()));
                } else if (event.getSubAction() == CameraNotifyModel.SUB_ACTION.OVER) {
                    mHandler.sendMessage(MessageUtils.obtainMessageWithArg(999, 1));
                }
                break;
            default:
                break;
        }
    }


    /**
     * A volume-set reply sends 1001, and a config reply (below) sends 1002. arg1 is 0 for status 1
     * and 1 for status 2, and other statuses send nothing.
     */
    private void setVolumeEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1001, 0));
                break;

            case 2:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1001, 1));
                break;
            default:
                break;
        }
    }

    private void getConfigEventDeal(CameraNotifyModel event) {
        switch (event.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1002, 0));
                break;

            case 2:
                mHandler.sendMessage(MessageUtils.obtainMessageWithArg(1002, 1));
                break;
            default:
                break;
        }
    }


    @Override
    public void disconnect(){
        // Only the P2P link is dropped, through disconnectOnlyP2P, rather than the camera's full
        // disconnect.
        mTOCOCamera.disconnectOnlyP2P();
    }


    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }


}
