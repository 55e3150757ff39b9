/*
 * Runs one bulk transfer from a BLE device to the phone and uploads the resulting records.
 * openDataChannel resets the session and writes the start command. The device then answers through
 * onNotificationReceived, which dispatches on the first byte: 0x01 gives the version and says
 * whether data exists, 0x04 frames build one package, 0x05 checks that package and is answered
 * with 0x06, and 0x07 checks the whole stream and is answered with 0x08. Checked data becomes
 * batch records, which uploadToServer sends in chunks of at most 100. A main-thread handler drives
 * an inactivity timeout and an idle upload trigger, and notifyError and notifySuccess end the
 * session and clear both.
 */
package com.tuya.smart.ble.channel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.inuker.bluetooth.library.channel.CRC32;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.BusinessLog;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.ble.BLEToolManager;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.DataParseBean;
import com.tuya.smart.ble.business.BLEBusiness;
import com.tuya.smart.ble.utils.ByteUtil;
import com.tuya.smart.ble.utils.DataParser;
import com.tuya.smart.bluetooth.connect.TuyaUUIDs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One instance handles one transfer at a time; isRunning makes a second openDataChannel fail until
 * the first one ends.
 */
public class ChannelController {

    private static final String TAG = "tyble_ChannelController";

    /**
     * Inactivity limit. It is rearmed by every non-empty notification, so the session fails with
     * 265 only after 20 s with no device traffic.
     */
    private static final long TIME_OUT = 1000 * 20;
    /**
     * Rearmed after each accepted 0x05 and cleared by 0x07. If it fires, uploadToServerV1 runs,
     * which uploads version 1 records or ends with 264 when none were parsed.
     */
    private static final long TIME_OUT_UPLOAD = 1000 * 10;

    private String mAddress;
    /**
     * Package index taken from the last 0x04 header frame; each 0x05 must repeat it.
     */
    private int mIndex;
    private BLEBusiness mBLEBusiness;

    /**
     * Fragments of the package being received. A header frame clears them, and so does an accepted
     * 0x05.
     */
    private List<byte[]> perPackage = new ArrayList<>();
    /**
     * Every package that passed its 0x05 check, in arrival order; they are merged for the 0x07
     * length and CRC check.
     */
    private List<byte[]> allPackages = new ArrayList<>();

    private DataChannelListener dataChannelListener;

    private AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * Version 1 only: the head parsed from the first accepted package; later packages add their
     * records to its batchDps.
     */
    private DataParseBean describeBean;//描述信息

    /**
     * Protocol version from the 0x01 reply. A value of 1 selects per-package parsing, and any
     * other value parses the whole stream after 0x07.
     */
    private int version = 0;

    /**
     * Makes uploadToServerV1 run once per session, whether the timer or 0x07 reaches it first.
     */
    private boolean uploadStartedV1 = false;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private ChannelDataCache dataCache;

    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            notifyError(265, "time out");
        }
    };

    private Runnable timeOutUploadRunnable = new Runnable() {
        @Override
        public void run() {
            uploadToServerV1();
        }
    };

    public ChannelController() {
        mBLEBusiness = new BLEBusiness();
        dataCache = new ChannelDataCache();
    }

    /**
     * devId is stored only in the cache, and both upload paths read it back through getDeviceId.
     */
    public void setInfo(String address, String devId) {
        mAddress = address;
        dataCache.setInfo(devId, address);
    }

    public void onNotificationReceived(byte[] value) {
        L.d(TAG, "onNotificationReceived() value = [" + DataParser.bytesToString(value) + "]");
        if (value == null || value.length == 0) {
            return;
        }
        int code = val(value[0]);
        // Any non-empty frame rearms the timeout, unknown opcodes included.
        mHandler.removeCallbacks(timeOutRunnable);
        mHandler.postDelayed(timeOutRunnable, TIME_OUT);
        if (code == 0x01) {
            parseCode01(value);
        } else if (code == 0x04) {
            parseCode04(value);
        } else if (code == 0x05) {
            parseCode05(value);
        } else if (code == 0x07) {
            // Drops the idle upload timer as well, so after the final check only parseCode07
            // decides what happens next.
            mHandler.removeCallbacksAndMessages(null);
            parseCode07(value);
        } else if (code == 0x0A) {
            // stop ->notify up : 0A
            notifySuccess("stop success");
        }
    }

    /**
     * Both end paths drop every pending callback and free isRunning, so openDataChannel can start
     * again.
     */
    private void notifyError(int code, String msg) {
        mHandler.removeCallbacksAndMessages(null);
        isRunning.set(false);
        if (dataChannelListener != null) {
            dataChannelListener.onFail(code, msg);
        }
    }

    private void notifySuccess(String msg) {
        mHandler.removeCallbacksAndMessages(null);
        isRunning.set(false);
        if (dataChannelListener != null) {
            dataChannelListener.onSuccess(msg);
        }
    }

    /**
     * Fails with 258 when setInfo gave no address or a transfer is already running. A rejected
     * listener is not stored, so the running session keeps reporting to its own listener.
     */
    public void openDataChannel(DataChannelListener dataChannelListener) {
        saveBatchData("openDataChannel  =");
        if (TextUtils.isEmpty(mAddress)) {
            if (dataChannelListener != null) {
                dataChannelListener.onFail(258, "ERROR_BLE_ERROR");
            }
            saveBatchData("check uuid error  ERROR_BLE_ERROR");
            return;
        }
        if (isRunning.get()) {
            L.e(TAG, "openDataChannel: already in transform data,please wait");
            if (dataChannelListener != null) {
                dataChannelListener.onFail(258, "already in transform data,please wait");
            }
            return;
        }
        isRunning.set(true);
        mHandler.postDelayed(timeOutRunnable, TIME_OUT);

        this.dataChannelListener = dataChannelListener;
        // Handlers append to these lists, and version 1 treats an empty allPackages as meaning the
        // next package is the head, so leftovers from the last session must go before the start
        // command.
        allPackages.clear();
        perPackage.clear();
        describeBean = null;
        version = 0;
        uploadStartedV1 = false;
        sendChannelData(ChannelCode.applyDeviceStart());
    }

    public void closeDataChannel() {
        sendChannelData(ChannelCode.applyDeviceStop());
    }

    /**
     * Only a failed write matters here: a non-zero code ends the session with 258, and on success
     * the controller simply waits for the next notification.
     */
    private void sendChannelData(byte[] bytes) {
        L.d(TAG, "sendData... " + DataParser.bytesToString(bytes));
        saveBatchData("sendData: " + DataParser.bytesToString(bytes));
        BLEToolManager.getInstance().getTool().write(
                mAddress, TuyaUUIDs.DC_WRITE_SERVICE, TuyaUUIDs.DC_WRITE_CHARACTER_UUID, bytes, new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                        if (code != 0) {
                            notifyError(258, "ERROR_BLE_ERROR");
                            saveBatchData("[ERROR] command send FAIL code =  " + code);
                        }
                    }
                });
    }

    private void parseCode01(byte[] value) {
        // Other frame lengths are ignored and the timeout is left to end the session. Flag 0
        // continues, 1 ends with success because there is no data, 2 fails with 260, and any other
        // flag is ignored.
        if (value.length == 5) {
            version = val(value[1]);
            int dataDomain = val(value[2]);
            if (dataDomain == 0) {// 正常传输
                saveBatchData(
                        "[Code01]receive: " + DataParser.bytesToString(value) + ", normal start transform data");
            } else if (dataDomain == 1) {// 无存储数据
                saveBatchData("[Code01]receive: " + DataParser.bytesToString(value) + ", WARNING!!! no more data");
                notifySuccess("no more data");
            } else if (dataDomain == 2) {// BLE忙
                saveBatchData("[Code01]receive: " + DataParser.bytesToString(value) + ", WARNING!!!ERROR_BLE_BUSY");
                notifyError(260, "ERROR_BLE_BUSY");
            }
        }
    }

    private void parseCode04(byte[] value) {
        // A 20-byte frame whose bytes 1-4 are 55 AA 5A A5 is a package header carrying a
        // big-endian index in bytes 5-6, e.g. 0x01 0x02 gives 258. Any other 0x04 frame is treated
        // as payload.
        if (value.length == 20 && val(value[1]) == 0x55 && val(value[2]) == 0xAA
                && val(value[3]) == 0x5A && val(value[4]) == 0xA5) {
            mIndex = (val(value[5]) << 8) | val(value[6]);
            L.e(TAG, "parseCode04() called package index = [" + mIndex + "]");
            saveBatchData("[Code04] called package index = [" + mIndex + "]");
            // new package started

            perPackage.clear();
        } else {
            perPackage.add(ByteUtils.get(value, 1));
            L.d(TAG, "parseCode04() index = [" + mIndex + "],dataList size  = [" + perPackage.size() + "]");
        }
    }

    /**
     * When the check fails, the code is sent with 0x06 and the package is neither kept nor
     * cleared, so its fragments stay until the next header frame. On success, version 1 parses the
     * package at once: the first accepted package is the head and later ones add records. A parse
     * failure is reported as 3, the same code as a CRC mismatch.
     */
    private void parseCode05(byte[] value) {
        byte[] values = ByteUtil.mergeByteList(perPackage);
        int check = checkPerBigPackageData(values, value);
        if (check != 0) {
            sendChannelData(ChannelCode.checkPerPackageResult(check));
        } else {
            if (version == 1) {
                if (allPackages.size() == 0) {
                    DataParseBean bean = DpDataParser.parseHead(mAddress, values);
                    if (bean == null) {
                        check = 3;
                    } else {
                        describeBean = bean;
                    }
                } else {
                    if (describeBean == null) {
                        check = 3;
                    } else {
                        List<DataParseBean.BatchDps> dpsList = DpDataParser
                                .parseDataBean(mAddress, values, describeBean.timeDpId, describeBean.dpDesList);
                        if (dpsList != null) {
                            if (describeBean.batchDps == null) {
                                describeBean.batchDps = new ArrayList<>();
                            }
                            describeBean.batchDps.addAll(dpsList);
                        } else {
                            check = 3;
                        }
                    }
                }
            }

            // The package is kept even when parsing set check to 3, so the 0x07 length and CRC
            // cover every package that passed 0x05.
            allPackages.add(values);
            perPackage.clear();
            L.i(TAG, "parseCode05:  check = " + check);
            saveBatchData("[Code05]  check = " + check + ";(0x00->success；0x01->index error；0x02->length error)");
            sendChannelData(ChannelCode.checkPerPackageResult(check));
            mHandler.removeCallbacks(timeOutUploadRunnable);
            mHandler.postDelayed(timeOutUploadRunnable, TIME_OUT_UPLOAD);
        }
    }

    /**
     * Returns the 0x06 code: 1 when the index differs from the last header, 2 when the length
     * differs, 3 when the CRC32 differs, and 0 otherwise. The frame holds a big-endian 16-bit
     * index, a 16-bit length and a 32-bit CRC; a frame that is not 9 bytes long gives 0 without
     * any check.
     */
    private int checkPerBigPackageData(byte[] values, byte[] value) {
        int result = 1;
        if (value.length == 9) {
            int index = (val(value[1]) << 8) | val(value[2]);
            int length = (val(value[3]) << 8) | val(value[4]);
            if (index != mIndex) {
                L.e(TAG, "parseCode05 checkData: index error");
                return result;   // index错误
            }

            if (length != values.length) {
                L.e(TAG, "parseCode05 checkData: lenght error");
                return 2;   //length错误
            }

            // The four bytes are packed big-endian into an int, so a CRC with its top bit set
            // comes out negative.
            int crc = (val(value[5]) << 24) | (val(value[6]) << 16) | (val(value[7]) << 8) | (val(value[8]));
            L.i(TAG, "parseCode05: crc = " + crc +
                    ",  crc32 = " + CRC32.getCrc(values) +
                    ",length = " + values.length + ", crc32 = " + ByteUtil.crc32(values));
            if (crc != CRC32.getCrc(values)) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * The frame carries a big-endian 32-bit total length and a CRC32 over all kept packages.
     * Result 0 means both match, 1 means a length mismatch or a frame that is not 9 bytes long,
     * and 2 means a CRC mismatch; it goes back as 0x08. Version 1 then uploads its parsed records
     * whatever the result. Other versions parse the merged bytes only when the result is 0 and
     * otherwise end with 264.
     */
    private void parseCode07(byte[] value) {
        byte[] allBytes = ByteUtil.mergeByteList(allPackages);
        int check = 1;
        if (value.length == 9) {
            int length = (val(value[1]) << 24) | (val(value[2]) << 16) | (val(value[3]) << 8) | (val(value[4]));
            int crc = (val(value[5]) << 24) | (val(value[6]) << 16) | (val(value[7]) << 8) | (val(value[8]));
            L.i(TAG, "parseCode07:  crc = " + crc + "，calc crc = " + CRC32.getCrc(allBytes)
                    + "，" + " length= " + length);
            if (allBytes.length == length) {
                if (crc == CRC32.getCrc(allBytes)) {
                    check = 0;
                } else {
                    check = 2;//crc错误
                }
            } else {
                check = 1;  //length错误
            }
        }
        L.i(TAG, "parseCode07:  check = " + check);
        saveBatchData("[Code07] all data  check = " + check + "（0x00->success 0x01->length error 0x02->crc error）");
        sendChannelData(ChannelCode.checkPackageResult(check));

        if (version == 1) {
            uploadToServerV1();
        } else {
            if (check == 0) {
                parseBytes(allBytes);
            } else {
                notifyError(264, "ERROR_DATA_CHECK");
            }
        }
    }

    /**
     * 新协议上传
     */
    private void uploadToServerV1() {
        // Clears both timers; the flag then makes any later call, from the timer or from 0x07,
        // return at once. The call ends with 264 when no records were parsed, or with 261 when
        // setInfo gave no device id.
        mHandler.removeCallbacksAndMessages(null);
        if (uploadStartedV1) {
            return;
        }
        uploadStartedV1 = true;
        if (describeBean != null && describeBean.batchDps != null && describeBean.batchDps.size() > 0) {
            String deviceId = dataCache.getDeviceId();
            if (deviceId == null) {
                notifyError(261, "ERROR_BLE_NO_DEV_ID");
            } else {
                uploadToServer(deviceId, describeBean.batchDps);
            }
        } else {
            notifyError(264, "ERROR_DATA_CHECK");
        }
    }

    /**
     * Parses on a computation thread and handles the result on the main thread. RxJava 2 does not
     * accept a null from map, so a null parse result arrives in onError and ends with 262. The
     * return value is always 0.
     */
    private int parseBytes(byte[] allBytes) {
        Observable<byte[]> observable = Observable.just(allBytes);
        observable.subscribeOn(Schedulers.computation())
                .map(new Function<byte[], DataParseBean>() {
                    @Override
                    public DataParseBean apply(byte[] allBytes) {
                        return DpDataParser.parseDescribeBean(mAddress, allBytes);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DataParseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        L.d(TAG, "onSubscribe() called with: d = [" + d + "]");
                    }

                    @Override
                    public void onNext(DataParseBean parseBean) {
                        L.d(TAG, "onNext() called with: parseBean = [" + parseBean + "]");
                        if (parseBean != null) {
                            String deviceId = dataCache.getDeviceId();
                            if (deviceId == null) {
                                notifyError(261, "ERROR_BLE_NO_DEV_ID");
                            } else {
                                saveBatchData("[parse][SUCCESS] parseBean.batchDps = " + parseBean.batchDps.size());
                                uploadToServer(deviceId, parseBean.batchDps);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        L.e(TAG, "onError: " + e.getMessage());
                        saveBatchData("[parse][ERROR] Observer onError msg = " + e.getMessage());
                        notifyError(262, "ERROR_DATA_PARSE");
                    }

                    @Override
                    public void onComplete() {
                        L.d(TAG, "onComplete() called");
                    }
                });
        return 0;
    }

    /**
     * 分批上传到服务器
     */
    private void uploadToServer(final String deviceId, final List<DataParseBean.BatchDps> dpsList) {
        // Sends one chunk and, on success, calls itself with the same list, which
        // getSubsetBatchDps has already shortened. An empty chunk means everything was sent and
        // ends with success; e.g. 250 records go up as 100, 100 and 50, then succeed.
        L.d(TAG, "uploadToServer() called with: deviceId = [" + deviceId + "], dpsList = [" + dpsList.size() + "]");
        final List<DataParseBean.BatchDps> subSet = getSubsetBatchDps(dpsList);
        if (subSet.size() == 0) {
            notifySuccess("true");
            saveBatchData("[upload] data upload over");
            return;
        }
        saveBatchData("[upload] uploadToServer size = " + subSet.size() + ", data = " + JSON.toJSONString(subSet));
        mBLEBusiness.bleBatchDpsReport(deviceId, deviceId, JSON.toJSONString(subSet), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The failed batch and those not yet sent are cached for a later retry. The
                // transfer then ends with 263.
                dataCache.saveToFailCache(subSet);
                dataCache.saveToFailCache(dpsList);
                saveBatchData("[upload][ERROR] size = " + subSet.size()
                        + ",  msg = " + businessResponse.getErrorCode() + "  " + businessResponse.getErrorMsg());
                notifyError(263, "ERROR_DATA_UPLOAD");
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                L.d(TAG, "upload bleDeviceDpReport  onSuccess " + aBoolean);
                uploadToServer(deviceId, dpsList);
                saveBatchData("[upload][SUCCESS] upload size = " + subSet.size() + "： upload result " + aBoolean);
            }
        });
    }

    /**
     * Removes up to 100 records from the front of dpsList and returns them, so the caller's list
     * keeps only the rest. A null or empty list gives an empty chunk.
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
                // Always removing index 0 keeps the original record order across chunks.
                datas.add(dpsList.remove(0));
            }
        }
        return datas;
    }

    /**
     * Reads a byte as unsigned 0-255, e.g. (byte) 0xAA gives 170 instead of -86, so opcode
     * comparisons and shifts work.
     */
    private int val(byte b) {
        return b & 0xff;
    }

    /**
     * Log entries are keyed by mAddress, which is unset until setInfo is called.
     */
    private void saveBatchData(String content) {
        BusinessLog.mInstance.saveBatchLog(mAddress, content);
    }
}
