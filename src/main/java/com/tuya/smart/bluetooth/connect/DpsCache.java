/*
 * Tracks data-point values reported by one connected device, merges them into a running snapshot,
 * and pushes each batch both to the cloud and to the local device bean. setDeviceId must run
 * first: it stores the device id and address and primes the ChannelDataCache, and updateDpStatus
 * returns early while the id is empty. Each accepted updateDpStatus call decodes the batch,
 * updates the snapshot, reports it through BLEBusiness and posts BZS_DPS_UPDATE to the Handler
 * given at construction. Failed cloud reports are kept in the ChannelDataCache and resent by
 * uploadCache.
 */
package com.tuya.smart.bluetooth.connect;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.ble.channel.ChannelDataCache;
import com.tuya.smart.ble.utils.ASCUtils;
import com.tuya.smart.bluetooth.GattCode;
import com.tuya.smart.bluetooth.LogTag;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * des： 连接对应的Dp数据集合
 */
public class DpsCache {
    private static final String TAG = LogTag.TAG_BLE_DPS_CACHE;
    private DeviceBean deviceBean;
    private String devId;
    private String mAddress;
    /**
     * Latest bean for every data point seen on this connection, one per id; it stays null until
     * the first batch arrives and is never cleared here.
     */
    private BLEDpResponseBean mAllDpBLEDpResponseBean = null;
    /**
     * Receives a BZS_DPS_UPDATE message after each update that passes the early checks; it must be
     * non-null by then.
     */
    private Handler mHandler;
    private BLEBusiness bleBusiness = new BLEBusiness();
    private ChannelDataCache dataCache = new ChannelDataCache();
    /**
     * Counter set by resetCount and addCount; in this class it only appears in log lines.
     */
    private AtomicInteger count = new AtomicInteger(0);

    public DpsCache(Handler handler) {
        mHandler = handler;
    }

    /**
     * The device bean is re-read from the home data instance on every call, so switching devId
     * replaces it, possibly with null.
     */
    public void setDeviceId(String address, String devId) {
        this.devId = devId;
        this.mAddress = address;
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        dataCache.setInfo(devId, address);
    }

    public void resetCount() {
        count.set(0);
    }

    public void addCount() {
        count.incrementAndGet();
    }

    public void updateDpStatus(int dpsTime, BLEDpResponseBean dpResponseBean) {
        if (dpResponseBean == null) {
            L.e(TAG, "updateDpStatus: dpResponseBean is null");
            return;
        }
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "updateDpStatus: getVirtualDevId is null");
            return;
        }

        // keep the cached bean unless a fresh one is available
        DeviceBean localDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null || localDeviceBean != null) {
            deviceBean = localDeviceBean;
        }

        if (deviceBean == null) {
            L.e(TAG, "updateDpStatus: deviceBean get is null");
            return;
        }

        // The schema lookup is needed only for enum points, whose wire value must be turned back
        // into a schema value.
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();

        Map<String, Object> dps = new HashMap<>();
        // bys mirrors dps except that raw points are replaced by base64 text; dps feeds the local
        // bean and the Handler, while bys goes to the cloud report.
        Map<String, Object> bys = new HashMap<>();

        List<BLEDpBean> dpList = dpResponseBean.getDpList();
        for (BLEDpBean bean : dpList) {
            L.d(TAG, "updateDpStatus " + bean);
            Object obj = null;
            if (bean.getType() == 4) {
                obj = bean.getDpValueEnum(schemaBeanMap.get(String.valueOf(bean.getId())));
            } else {
                obj = bean.getDpValueExceptEnum();
            }

            // A point whose decoded value is null is left out of both maps but is still merged
            // into the snapshot below.
            if (obj != null) {
                dps.put(String.valueOf(bean.getId()), obj);
                bys.put(String.valueOf(bean.getId()), obj);
            }

            if (mAllDpBLEDpResponseBean != null) {
                BLEDpBean oldDpBean = null;

                // Replacing by id keeps one entry per point, but the updated bean moves to the
                // end: a snapshot ordered 1, 2 becomes 2, 1 after point 1 updates.
                for (BLEDpBean dp : mAllDpBLEDpResponseBean.getDpList()) {
                    if (dp.getId() == bean.getId()) {
                        oldDpBean = dp;
                        break;
                    }
                }
                if (oldDpBean != null) {
                    mAllDpBLEDpResponseBean.getDpList().remove(oldDpBean);
                    mAllDpBLEDpResponseBean.getDpList().add(bean);
                } else {
                    mAllDpBLEDpResponseBean.getDpList().add(bean);
                }

            } else {
                // The first batch on this connection starts the snapshot, tagged with type 4.
                mAllDpBLEDpResponseBean = new BLEDpResponseBean();
                mAllDpBLEDpResponseBean.setType(4);
                mAllDpBLEDpResponseBean.getDpList().add(bean);
            }
            // raw dps are uploaded as base64 text
            if (bean.getType() == 0) {
                bys.put(String.valueOf(bean.getId()), ASCUtils.byteToString(Base64.encodeBase64(bean.getData())));
            }
        }
        // An empty batch still produces "{}", which is reported and posted like any other.
        String dpsString = new JSONObject(dps).toString();

        if (mAllDpBLEDpResponseBean != null) {
            L.i(TAG, "mAllDpBLEDpResponseBean:" + mAllDpBLEDpResponseBean);
        }
        L.d(TAG, "jsonString:" + dpsString);

        saveConfigLog("[dps]dpsTime = " + dpsTime + ",jsonString:" + dpsString + ",count = " + count);
        saveConfigLog("[dps]dpsTime = " + dpsTime + ",jsonString:" + dpsString + ",count = " + count.get());
        // The cloud report gets the base64 form, while the local comparison uses the decoded
        // values.
        uploadToServer(dpsTime, dpsString, new JSONObject(bys).toString());

        Message message = mHandler.obtainMessage(GattCode.BZS_DPS_UPDATE);
        message.obj = new Result(dpsString);
        mHandler.sendMessage(message);
    }

    private void uploadToServer(final int dpsTime, final String dps, String byDps) {

        final String mDps = dps;
        L.d(TAG, "uploadToServer " + "onDpUpdate " + mDps + " mDevId  = " + devId);
        // The JSON text is parsed back with fastjson into an insertion-ordered map so it can be
        // compared key by key with the bean's stored dps.
        final LinkedHashMap<String, Object> requestMap = com.alibaba.fastjson.JSONObject.parseObject(mDps, new TypeReference<LinkedHashMap<String, Object>>() {
        });
        // The cloud report is issued before and apart from the local update, so it is sent even
        // when no device bean can be found.
        updateDpsToCloud(dpsTime, byDps);
        if (deviceBean == null) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }
        if (deviceBean != null) {
            final Map<String, Object> oldDps = deviceBean.getDps();
            boolean isChange = false;
            // The loop stops at the first key that is missing or holds a different value, and then
            // every key in the batch is written, not only the changed one. Example: stored
            // {"1":true} and batch {"1":true,"2":5} find key 2 missing, so both keys are written.
            for (Map.Entry<String, Object> entry : requestMap.entrySet()) {
                String key = entry.getKey();
                L.d(TAG, "oldDps:" + oldDps.get(key));
                if (oldDps.get(key) == null) {
                    isChange = true;
                    break;
                }
                if (oldDps.get(key) != null && !entry.getValue().equals(oldDps.get(key))) {
                    isChange = true;
                    break;
                }
            }
            if (isChange) {
                oldDps.putAll(requestMap);
            }
        }
    }

    /**
     * Resends failed reports only when the data cache holds a non-empty device id.
     */
    public void uploadCache() {
        L.e(TAG, "uploadCache: dataCache.devId = " + dataCache.getDeviceId());
        if (!TextUtils.isEmpty(dataCache.getDeviceId())) {
            dataCache.uploadHistory();
        }
    }

    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        return mAllDpBLEDpResponseBean;
    }

    /**
     * On failure the payload is saved to the data cache with its original dpsTime so that
     * uploadCache can resend it later; success is only logged.
     */
    private void updateDpsToCloud(final int dpsTime, final String dps) {
        bleBusiness.bleDeviceDpReport(devId, dps, dpsTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(TAG, "bleDeviceDpReport  onFailure:" + businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                saveConfigLog("[dps]upload to server:error = " + businessResponse.getErrorMsg());
                dataCache.saveDpsToCache(dpsTime, dps);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(TAG, "bleDeviceDpReport  onSuccess " + aBoolean);
                saveConfigLog("[dps]upload to server:" + aBoolean);
            }
        });
    }

    /**
     * Log entries are keyed by the device address set in setDeviceId.
     */
    private void saveConfigLog(String msg) {
        BusinessLog.mInstance.saveConfigLog(mAddress, msg);
    }
}
