/*
 * Keeps batch records that could not be uploaded in an MMKV store and sends them up later. Records
 * are stored under the device id as a set of JSON strings, so identical records collapse into one
 * entry. saveToFailCache and saveDpsToCache add to that set. uploadHistory empties it and uploads
 * in chunks of at most 100, writing a failed chunk and the rest back through saveToFailCache.
 * setInfo or uploadHistory(String) must set the device id first, because it is the storage key.
 */
package com.tuya.smart.ble.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.base.mmkv.manager.MMKVManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.DataParseBean;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChannelDataCache {
    private static final String TAG = "tyble_ChannelData";

    private MMKVManager mmkv;
    private String deviceId;
    private BLEBusiness mBLEBusiness;
    private String address;

    public ChannelDataCache() {
        // Every instance opens the same named MMKV store, so the per-device keys are shared across
        // instances.
        mmkv = new MMKVManager(TuyaSdk.getApplication(), "ble_channel_cache_data_V2");
        mBLEBusiness = new BLEBusiness();
    }

    public void setInfo(String deviceId, String address) {
        this.deviceId = deviceId;
        this.address = address;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Replaces the device id from setInfo, so later saves go under this id as well.
     */
    public synchronized void uploadHistory(String devId) {
        deviceId = devId;
        uploadHistory();
    }

    /**
     * Does nothing without a device id. The key is removed before the upload starts, so a second
     * call while chunks are still in flight finds nothing to resend, and records re-cached by
     * failures land in a fresh set.
     */
    public synchronized void uploadHistory() {
        if (!TextUtils.isEmpty(deviceId)) {
            HashSet<String> caches = (HashSet<String>) mmkv.getStringSet(deviceId, new HashSet<String>());
            mmkv.remove(deviceId);

            if (caches != null && caches.size() > 0) {
                List<DataParseBean.BatchDps> data = new ArrayList<>(caches.size());
                for (String perDps : caches) {
                    DataParseBean.BatchDps batchDps = JSON.parseObject(perDps, DataParseBean.BatchDps.class);
                    data.add(batchDps);
                }
                uploadToServer(deviceId, data);
            } else {
                L.e(TAG, "uploadHistory: no cache data need upload");
            }
        }
    }

    public void saveDpsToCache(int time, String dps) {
        DataParseBean.BatchDps batchDps = new DataParseBean.BatchDps();
        // time is in seconds, and 0 means now; e.g. 0 at 12345678 ms gives "12345".
        batchDps.setDpsTime(String.valueOf(time == 0 ? System.currentTimeMillis() / 1000 : time));
        batchDps.setDps(dps);
        L.e(TAG, "saveDpsToCache: batchDps = " + batchDps);

        List<DataParseBean.BatchDps> batchDpsList = new ArrayList<>();
        batchDpsList.add(batchDps);
        saveToFailCache(batchDpsList);
    }

    /**
     * Merges into the stored set instead of replacing it. If reading the set throws, a new set is
     * used, and the earlier entries for this id are overwritten.
     */
    synchronized void saveToFailCache(List<DataParseBean.BatchDps> datas) {
        if (datas == null || datas.size() == 0) return;
        HashSet<String> caches = null;
        try {
            caches = (HashSet<String>) mmkv.getStringSet(deviceId, new HashSet<String>());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (caches == null) {
            caches = new HashSet<>();
        }
        for (DataParseBean.BatchDps batchDps : datas) {
            String newDps = JSON.toJSONString(batchDps);
            caches.add(newDps);
        }
        mmkv.putStringSet(deviceId, caches);
    }

    /**
     * 分批上传到服务器
     */
    private void uploadToServer(final String deviceId, final List<DataParseBean.BatchDps> dpsList) {
        // Uses the same chunked recursion as the controller's upload but reports to no listener:
        // the chain stops quietly after the last chunk or at the first failure.
        L.d(TAG, "uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + dpsList.size() + "]");
        saveBatchData("[cache] uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = ["
                + dpsList.size() + "]");

        final List<DataParseBean.BatchDps> subSet = getSubsetBatchDps(dpsList);
        if (subSet.size() == 0) {
            L.d(TAG, "[upload] data upload over");
            saveBatchData("[upload] data upload over");
            return;
        }

        saveBatchData("[upload] uploadToServer size = " + subSet.size() + ", data = " + JSON.toJSONString(subSet));
        mBLEBusiness.bleBatchDpsReport(deviceId, deviceId, JSON.toJSONString(subSet), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // 非法设备返回没权限删除
                if (!TextUtils.equals(businessResponse.getErrorCode(), "ILLEGAL")) {
                    // An "ILLEGAL" error drops the batch and those not yet sent for good. Any other
                    // error puts them back in the cache for a later upload.
                    saveToFailCache(subSet);
                    saveToFailCache(dpsList);
                }

                saveBatchData("[upload][ERROR] size = " + subSet.size() + ",  msg = " + businessResponse.getErrorCode()
                        + "  " + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(TAG, "upload bleDeviceDpReport  onSuccess " + aBoolean);
                uploadToServer(deviceId, dpsList);
                saveBatchData("[upload][SUCCESS] upload size = " + subSet.size() + "： upload result " + aBoolean);
                L.d(TAG, "[upload][SUCCESS] upload size = " + subSet.size() + "： upload result " + aBoolean);
            }
        });
    }

    /**
     * Removes up to 100 records from the front of dpsList, so the caller's list keeps only the
     * rest.
     */
    private List<DataParseBean.BatchDps> getSubsetBatchDps(List<DataParseBean.BatchDps> dpsList) {
        List<DataParseBean.BatchDps> datas;
        if (dpsList == null || dpsList.size() == 0) {
            return new ArrayList<>();
        } else {
            int size = 100;
            if (dpsList.size() <= 100) {
                size = dpsList.size();
            }
            datas = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                datas.add(dpsList.remove(0));
            }
        }
        return datas;
    }

    /**
     * Log entries are keyed by the address from setInfo.
     */
    private void saveBatchData(String content) {
        BusinessLog.mInstance.saveBatchLog(address, content);
    }
}
