/*
 * Backs the battery settings screen: three functions (battery, power mode, low-power tip) supply
 * the rows, and the low-power threshold is read from and written to the MQTT camera. The threshold
 * is staged with setLowPowerLevelValue and sent only when putElectricLowPowerLevelValue is called.
 * The camera's ELECTRIC_LOW_POWER_TIP notification is forwarded to the handler as empty message 1.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncElectric;
import com.tuya.smart.ipc.panelmore.func.FuncElectricLowPowerTip;
import com.tuya.smart.ipc.panelmore.func.FuncElectricMode;

import java.util.ArrayList;
import java.util.List;

public class CameraElectricModel extends BasePanelMoreModel implements ICameraElectricModel {


    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mShowData = new ArrayList<>();
    /**
     * Staged threshold; it stays 0 until setLowPowerLevelValue is called, so a put before any set
     * sends 0.
     */
    private int mLowPowerValue = 0;

    public CameraElectricModel(Context context, SafeHandler mHandler, String mDevId) {
        super(context,mDevId,mHandler);
        initData();
    }



    private void initData() {
        mAllFuncList.add(new FuncElectric(mMQTTCamera));
        mAllFuncList.add(new FuncElectricMode(mMQTTCamera));
        mAllFuncList.add(new FuncElectricLowPowerTip(mMQTTCamera));
    }

    /**
     * Rebuilt on each call: a leading SpaceItem, then the rows of every supported function in the
     * order added in initData.
     */
    private void initShowData() {
        mShowData.clear();
        mShowData.add(new SpaceItem());
        for (ICameraFunc func : mAllFuncList) {
            if (func.isSupport())
                mShowData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }


    @Override
    public List<IDisplayableItem> getListShowData() {
        initShowData();
        return mShowData;
    }

    @Override
    public int getMinElectricTip() {
        return mMQTTCamera.getMinElectricTip();
    }

    @Override
    public int getMaxElectricTip() {
        return mMQTTCamera.getMaxElectricTip();
    }


    @Override
    public int getLowPowerLevelValue() {
        // Returns 0 when there is no camera; otherwise the camera's value is narrowed to int.
        return mMQTTCamera != null ? (int) mMQTTCamera.getElectricLowPowerTipValue() : 0;
    }

    @Override
    public void setLowPowerLevelValue(int value) {
        mLowPowerValue = value;
    }

    @Override
    public void putElectricLowPowerLevelValue() {
        // Sends the staged value; with no camera nothing is sent and the value simply stays
        // staged.
        if (mMQTTCamera != null) {
            mMQTTCamera.setElectricLowPowerTipValue(mLowPowerValue);
        }
    }

    private void operateLowPowerTip(CameraNotifyModel event) {
        // The event's contents are not read; the handler only learns that the notification
        // arrived.
        mHandler.sendEmptyMessage(1);
    }


    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);
        if (event.getAction() == CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP) {
            operateLowPowerTip(event);
        }
    }
}
