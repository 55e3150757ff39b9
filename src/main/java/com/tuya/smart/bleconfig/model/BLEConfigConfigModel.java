/*
 * Collects BLE devices found by the shared scanner and starts network configuration for chosen
 * ones, reporting to the handler through BaseModel result messages. The constructor registers a
 * listener that appends each new device to mData and reports it with 1013, so the list grows while
 * a scan runs. Starting configuration stops the scan, hands device data to the action business,
 * clears the collected list and the scanner's seen ids, and posts message 1015 half a second
 * later.
 */
package com.tuya.smart.bleconfig.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BLEConfigConfigModel extends BaseModel implements IBLEConfigModel {

    private BLEConfigActionBusiness mBusiness;
    private BLEConfigScanner mBLEConfigScanner;

    private String helpUrl = "";
    private static final String TAG = "BLEConfigConfigModel";

    /**
     * Copy-on-write because the scan listener appends to it while callers read or iterate it;
     * getBLEDevList hands out this same list, not a copy.
     */
    private List<ScanDeviceBean> mData = new CopyOnWriteArrayList<>();

    public BLEConfigConfigModel(Context context, String helpUrl, SafeHandler handler) {
        super(context, handler);
        this.mBusiness = new BLEConfigActionBusiness();
        this.mBLEConfigScanner = BLEConfigScanner.instance();
        // The scanner is a process-wide singleton holding one listener, so building another model
        // replaces this one's callbacks.
        this.mBLEConfigScanner.setOnScanListener(
                new OnScanListener() {
                    @Override
                    public void onNewDevice(ScanDeviceBean scanned) {
                        mData.add(scanned);
                        resultSuccess(1013, scanned);
                    }

                    @Override
                    public void onScanStop() {
                    }

                    @Override
                    public void onScanOver() {
                        // scan finished without finding any device
                        if (mData.isEmpty()) {
                            resultSuccess(1018, null);
                        }
                    }

                    @Override
                    public void onScanStart() {

                    }
                });

        this.helpUrl = helpUrl;
    }

    public static final int BACK_SCAN_MODE = 1;
    public static final int BACK_HOME_MODE = 2;

    @Override
    public void startConfig(ScanDeviceBean bean) {
        mBLEConfigScanner.stop();
        mBusiness.requestConfigByAction(bean, bean.getData(), mContext, this.helpUrl, BACK_SCAN_MODE);
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void startConfig(List<ScanDeviceBean> beanList, String type, int backMode) {
        String data = "";
        // Single type sends only the first bean's data, or empty text for an empty list; other
        // types send a JSON array of every bean's data, e.g. two beans with data a and b give
        // ["a","b"].
        if (BleConfigType.CONFIG_TYPE_SINGLE.getType().equals(type)) {
            if (!beanList.isEmpty())
                data = beanList.get(0).getData();
        } else {
            List<String> list = new ArrayList<>();
            for (ScanDeviceBean bean : beanList) {
                list.add(bean.getData());
            }
            data = JSON.toJSONString(list);
        }
        mData.removeAll(beanList);

        // An empty list skips the request, but the scan is still stopped, the data cleared and
        // 1015 still posted.
        if (!beanList.isEmpty())
            mBusiness.requestConfigByAction(beanList.get(0), data, mContext, this.helpUrl, backMode);
        mBLEConfigScanner.stop();
        clearData();
        mHandler.sendEmptyMessageDelayed(1015, 500);
    }

    @Override
    public void jumpToSuccessFragment(String code, String errorCode, String uuid, String devId, String icon, String name) {
        this.mBLEConfigScanner.stop();
        this.clearData();
        mBusiness.jumpToSuccessFragment(mContext, errorCode, uuid, devId, icon, name);
    }


    @Override
    public void clearData() {
        // Clearing the scanner's seen ids as well lets the same devices be reported again on the
        // next scan.
        mData.clear();
        mBLEConfigScanner.clearScanDeviceBean();
    }

    @Override
    public void requestScan(boolean isTryAgain) {
        this.mBLEConfigScanner.start();
    }

    @Override
    public List<ScanDeviceBean> getBLEDevList() {
        return this.mData;
    }

    @Override
    public void onDestroy() {
        mBLEConfigScanner.stop();
    }

    @Override
    public void setBindData(String devId) {
        // Iteration walks a snapshot of the list, so devices the scanner adds during the loop are
        // not marked.
        for (ScanDeviceBean data : mData) {
            if (data.getId().equals(devId)) {
                data.setIsbind(true);
            }
        }
    }
}
