/*
 * Tracks one batch of mesh device pairings by MAC address and can retry single devices. The
 * inherited lists addDevice, failDevice and failTryDevice, plus retryDevice, hold that state, and
 * callbacks move a MAC from one list to another as results arrive. The getters turn those MAC
 * lists back into the scanned beans held in foundDeviceTemp. A retry clears the MAC from the
 * failure lists, marks it in retryDevice and starts a one-device activator whose callbacks report
 * progress through resultSuccess and resultError. filterNoConfigDevcie uses getConfigProgress plus
 * the pending retry count as an index into foundDeviceTemp.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AddMeshNewModel extends AddMeshDeviceModel {

    private static final String TAG = "AddMeshDeviceModel jdoe";

    /**
     * MACs with a retry in flight. retryAddMeshDevice clears it before adding, so after a call it
     * holds only that MAC until a callback removes it. As a set, it also collapses duplicates.
     */
    protected Set<String> retryDevice = new HashSet<>();


    public AddMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    /**
     * Clearing before addAll leaves each inherited list holding exactly the passed entries,
     * whatever the super constructor put in them. This lets a model resume with results from an
     * earlier run.
     */
    public AddMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice, ArrayList<DeviceBean> addDevice, ArrayList<String> failDevice, ArrayList<String> failTryDevice) {
        super(context, safeHandler, foundDevice);
        this.addDevice.clear();
        this.failDevice.clear();
        this.failTryDevice.clear();
        this.addDevice.addAll(addDevice);
        this.failDevice.addAll(failDevice);
        this.failTryDevice.addAll(failTryDevice);
    }

    /**
     * Walks failDevice and, for each MAC, every bean in foundDeviceTemp. The result follows
     * failDevice order. A MAC with no matching bean is dropped, and a MAC matched by several beans
     * adds each of them.
     */
    public List<SearchDeviceBean> getAddFailDevice() {
        List<SearchDeviceBean> failDeviceList = new ArrayList<>();
        for (String mac : failDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(mac)) {
                    failDeviceList.add(searchDeviceBean);
                }
            }
        }
        return failDeviceList;
    }


    /**
     * Same lookup as getAddFailDevice but over the retryDevice set, so the order of the result is
     * not defined when more than one MAC is present.
     */
    public List<SearchDeviceBean> getRetryDevice() {
        List<SearchDeviceBean> retryDeviceList = new ArrayList<>();
        for (String mac : retryDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(mac)) {
                    retryDeviceList.add(searchDeviceBean);
                }
            }
        }
        return retryDeviceList;
    }

    /**
     * Same lookup over failTryDevice, which holds the failed MACs that error handling flagged for
     * retry.
     */
    public List<SearchDeviceBean> getAddFailTryDevice() {
        List<SearchDeviceBean> failTryDeviceList = new ArrayList<>();
        for (String mac : failTryDevice) {
            for (SearchDeviceBean searchDeviceBean : foundDeviceTemp) {
                if (searchDeviceBean.getMacAdress().equals(mac)) {
                    failTryDeviceList.add(searchDeviceBean);
                }
            }
        }
        return failTryDeviceList;
    }


    /**
     * TextUtils.equals treats two nulls as equal, so a bean with a null MAC matches a null entry
     * in failTryDevice.
     */
    public boolean isTryFailDevice(SearchDeviceBean failBean) {
        boolean exists = false;
        for (String mac : failTryDevice) {
            if (TextUtils.equals(mac, failBean.getMacAdress())) {
                exists = true;
                break;
            }
        }
        return exists;
    }


    /**
     * Entries of foundDeviceTemp before the index count as handled. Example: 10 found,
     * getConfigProgress 6 and one pending retry gives index 7, which returns the beans at 7, 8 and
     * 9. If the index reaches the size, the list is empty.
     */
    public List<SearchDeviceBean> filterNoConfigDevcie() {
        List<SearchDeviceBean> filterDeviceList = new ArrayList<>();
        int index = getConfigProgress();
        index += retryDevice.size();
        for (int i = index; i < foundDeviceTemp.size(); i++) {
            filterDeviceList.add(foundDeviceTemp.get(i));
        }
        return filterDeviceList;
    }

    /**
     * Retries a single scanned device with a fixed timeout of 50, starting a new activator that
     * replaces iTuyaBlueMeshActivator.
     */
    public void retryAddMeshDevice(SearchDeviceBean searchDeviceBean, BlueMeshBean blueMeshBean) {
        L.d(TAG, "retryAddMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        int timeOut = 50;
        ArrayList<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        searchDeviceBeans.add(searchDeviceBean);
        // The MAC leaves both failure lists before the run, so a success leaves it only in
        // addDevice and a new failure adds it back once.
        failTryDevice.remove(searchDeviceBean.getMacAdress());
        failDevice.remove(searchDeviceBean.getMacAdress());
        // Clearing first means only the device of the latest retry is tracked, so
        // filterNoConfigDevcie's index grows by at most one.
        retryDevice.clear();
        retryDevice.add(searchDeviceBean.getMacAdress());
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(searchDeviceBeans)
                .setVersion("1.0")
                .setBlueMeshBean(blueMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + mac + "   " + deviceBean.getName());
                        // Records the device, drops its MAC from the failure and retry tracking,
                        // and reports code 19 with "devId|mac", for example "d1|AA:BB".
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        retryDevice.remove(mac);
                        resultSuccess(19, deviceBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        retryDevice.remove(mac);
                        // Code 103 stops the whole activator and reports code 23 instead of a
                        // per-device result. This branch adds the MAC to failDevice even when it
                        // is empty.
                        if (errorCode.equals("103")) {
                            failDevice.add(mac);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                            return;
                        } else {
                            // An error with an empty MAC is neither recorded nor reported.
                            if (!TextUtils.isEmpty(mac)) {

                                // Only these three codes flag the MAC as retryable. Every other
                                // error with a MAC still lands in failDevice and is reported with
                                // code 20.
                                if (errorCode.equals("20019") || errorCode.equals("20011") || errorCode.equals("20013")) {
                                    failTryDevice.add(mac);
                                }
                                failDevice.add(mac);
                                resultSuccess(20, mac);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // configTime holds the start timestamp set before the run and is replaced
                        // here with the elapsed milliseconds.
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "mesh config cost： " + configTime);
                        resultSuccess(22, null);
                    }
                });
        // Taken just before the activator is created, so the subtraction in onFinish measures this
        // run.
        configTime = System.currentTimeMillis();
        // Kept in the inherited field so the code 103 branch of onError can stop it.
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }

    /**
     * Returns the first scanned bean whose MAC matches by TextUtils.equals, or null if none does.
     */
    public SearchDeviceBean getFailBeanByMac(String mac) {
        SearchDeviceBean failBean = null;

        for (SearchDeviceBean bean : foundDeviceTemp) {
            if (TextUtils.equals(mac, bean.getMacAdress())) {
                failBean = bean;
                break;
            }
        }
        return failBean;
    }

}
