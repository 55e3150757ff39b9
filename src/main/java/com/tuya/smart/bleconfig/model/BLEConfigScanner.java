/*
 * Wraps a BLE scanner as a lazily built singleton that runs one timed scan at a time and forwards
 * results to a single OnScanListener. Raw found-device callbacks are moved onto a dedicated
 * thread, where each advertisement is reduced to an id, skipped if that id was already seen, and
 * otherwise turned into a ScanDeviceBean by the action business and reported. mIsScanning gates
 * start and stop so repeated calls do not stack requests, and seen ids persist across scans until
 * clearScanDeviceBean empties them.
 */
package com.tuya.smart.bleconfig.model;

import android.annotation.TargetApi;

import com.inuker.bluetooth.library.utils.ByteUtils;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.ble.utils.TuyaBeaconParser;
import com.tuya.smart.bleconfig.business.BLEConfigActionBusiness;
import com.tuya.smart.blescan.FilterTypeEnum;
import com.tuya.smart.blescan.ITuyaBleScanner;
import com.tuya.smart.blescan.LeScanResponse;
import com.tuya.smart.blescan.ScanLeBean;
import com.tuya.smart.blescan.ScanRequest;
import com.tuya.smart.blescan.TuyaBleScanner;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

@TargetApi(18)
public class BLEConfigScanner {

    private static final String TAG = "scan:ConfigScanner";
    private static volatile BLEConfigScanner mInstance;
    /**
     * 30 * 3000 gives 90000, the duration handed to each scan request.
     */
    protected static int TIME_OUT_SCAN = 30 * 3000;

    private boolean mIsScanning = false;
    private Scheduler observeOnSchedule;
    private ITuyaBleScanner bleScanner;
    private List<String> mAlwaysScanDevices;
    private OnScanListener mOnScanListener;
    private BLEConfigActionBusiness mBusiness;

    private BLEConfigScanner() {
        // One worker thread handles found devices in arrival order, so the seen-id check and add
        // in onDeviceFoundedDeal never run alongside each other.
        observeOnSchedule = Schedulers.from(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "bleConfigThread");
            }
        }));
        bleScanner = TuyaBleScanner.newInstance(MicroContext.getApplication());
        // Synchronized because callers on other threads clear it while the worker thread reads and
        // adds to it.
        mAlwaysScanDevices = Collections.synchronizedList(new ArrayList<String>());
        mBusiness = new BLEConfigActionBusiness();
    }

    public static BLEConfigScanner instance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (mInstance == null) {
            synchronized (BLEConfigScanner.class) {
                if (mInstance == null) {
                    mInstance = new BLEConfigScanner();
                }
            }
        }
        return mInstance;
    }

    private static String generateSearchResultId(byte[] bytes) {
        // Extracts the part of the record selected by 255; when that yields null the whole record
        // is used, so the id is null only when the record is null too.
        byte[] deviceBytes = TuyaBeaconParser.parserBeanMerge(255, bytes);
        if (deviceBytes == null) {
            deviceBytes = bytes;
        }
        String deviceId = null;
        if (deviceBytes != null) {
            deviceId = ByteUtils.byteToString(deviceBytes);
        }
        return deviceId;
    }

    public void setOnScanListener(OnScanListener scanListener) {
        this.mOnScanListener = scanListener;
    }

    private void onDeviceFoundedDeal(ScanLeBean device) {

        String deviceId = generateSearchResultId(device.scanRecord);
        // The id is recorded before the lookup, so a device whose lookup returns null is not
        // queried again until the seen list is cleared.
        if (deviceId != null && !mAlwaysScanDevices.contains(deviceId)) {
            mAlwaysScanDevices.add(deviceId);
            ScanDeviceBean bean = mBusiness.queryScanData(device);
            if (bean != null && mOnScanListener != null) {
                L.i(TAG, "onDeviceFoundedDeal: address = "+ device.address+" ,id = "+deviceId +"， name = "+device.name);
                mOnScanListener.onNewDevice(bean);
            }
        }
    }

    public void start() {
        L.d(TAG, "start scan ... mIsScanning " + mIsScanning);
        // The flag is set before the request is added, so a second start arriving before
        // onScanStart is ignored.
        if (!mIsScanning) {
            mIsScanning = true;
            bleScanner.addScanRequest(new ScanRequest.Builder().setDuration(TIME_OUT_SCAN).setType(FilterTypeEnum.ADD).setResponse(new LeScanResponse() {
                @Override
                public void onScanStart() {
                    L.d(TAG, "onSearchStarted() called");
                    mIsScanning = true;
                    if (null != mOnScanListener) {
                        mOnScanListener.onScanStart();
                    }
                }

                @Override
                public void onScanCancel() {
                    L.d(TAG, "scan .... onSearchCanceled..");
                    mIsScanning = false;
                    if (null != mOnScanListener) {
                        mOnScanListener.onScanStop();
                    }
                }

                @Override
                public void onScanStop() {
                    // A stop from the scanner reaches the listener as onScanOver, whereas a cancel
                    // reaches it as onScanStop.
                    L.d(TAG, "scan .... onSearchStopped..");
                    mIsScanning = false;
                    if (null != mOnScanListener) {
                        mOnScanListener.onScanOver();
                    }
                }

                @Override
                public void onDeviceFounded(final ScanLeBean device) {
                    // Hands the result to the single worker thread instead of processing it on the
                    // scanner's callback thread.
                    Observable.just(device).observeOn(observeOnSchedule).subscribe(new Consumer<ScanLeBean>() {
                        @Override
                        public void accept(final ScanLeBean result) throws Exception {
                            onDeviceFoundedDeal(result);
                        }
                    });
                }
            }).build());
        }
    }

    public void stop() {
        L.d(TAG, "stop scan ... mIsScanning " + mIsScanning);
        // stopScan is called only while a scan is believed to be running; the flag is cleared
        // first.
        if (mIsScanning) {
            mIsScanning = false;
            bleScanner.stopScan();
        }
    }

    public void clearScanDeviceBean() {
        this.mAlwaysScanDevices.clear();
    }

}
