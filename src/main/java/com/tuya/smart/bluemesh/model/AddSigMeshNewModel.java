/*
 * Combines SIG mesh pairing with the retry tracking of AddMeshNewModel. Mesh lookup and creation
 * follow the same steps as the plain SIG model. The batch add and single-device retry run through
 * SIG activators and update the shared lists as results arrive. Both onFinish handlers also mark
 * devices the activator never reported. The batch run marks every bean past filterNoConfigDevcie's
 * index, and the retry run marks the retried device if neither callback fired. Each such device is
 * added to failDevice and failTryDevice and reported with code 20, and code 22 follows in every
 * case.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.FamilyHelper;

public class AddSigMeshNewModel extends AddMeshNewModel {

    private static final String TAG = "AddMeshDeviceModel jdoe";

    public AddSigMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    /**
     * Delegates to the restoring constructor, so the passed lists replace the inherited ones.
     */
    public AddSigMeshNewModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice, ArrayList<DeviceBean> addDevice, ArrayList<String> failDevice, ArrayList<String> failTryDevice) {
        super(context, safeHandler, foundDevice, addDevice, failDevice, failTryDevice);
    }

    /**
     * Same bookkeeping as the base retry, but through a SIG activator, with a timeout of 50 and a
     * bean that must be a SigMeshBean.
     */
    @Override
    public void retryAddMeshDevice(SearchDeviceBean searchDeviceBean, BlueMeshBean blueMeshBean) {
        L.d(TAG, "retryAddMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        int timeOut = 50;
        ArrayList<SearchDeviceBean> searchDeviceBeans = new ArrayList<>();
        searchDeviceBeans.add(searchDeviceBean);
        failTryDevice.remove(searchDeviceBean.getMacAdress());
        failDevice.remove(searchDeviceBean.getMacAdress());
        retryDevice.clear();
        retryDevice.add(searchDeviceBean.getMacAdress());
        // A bean other than SigMeshBean throws ClassCastException here, after the MAC has already
        // left both failure lists and entered retryDevice.
        SigMeshBean sigMeshBean = (SigMeshBean) blueMeshBean;
        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(searchDeviceBeans)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + mac + "   " + deviceBean.getName());
                        // Removing the MAC from retryDevice on success keeps onFinish from marking
                        // this device failed.
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        retryDevice.remove(mac);
                        resultSuccess(19, deviceBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        // Removed first on every error, so onFinish's check sees the device as
                        // handled even for an empty MAC or code 103.
                        retryDevice.remove(mac);
                        // Unlike the batch path, code 103 here records the MAC in failDevice
                        // before stopping the activator and reporting 23.
                        if (errorCode.equals("103")) {
                            failDevice.add(mac);
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(mac)) {
                                // These three codes flag the MAC as retryable. Every non-103 error
                                // with a MAC also lands in failDevice and is reported with code
                                // 20.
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
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "config cost： " + configTime);
                        // The device neither succeeded nor failed before the activator finished
                        if (searchDeviceBean != null
                                && retryDevice.contains(searchDeviceBean.getMacAdress())
                                && !failDevice.contains(searchDeviceBean.getMacAdress())) {
                            // Example: a retry of AA ends with neither callback. retryDevice still
                            // holds AA and failDevice lacks it, so AA goes into both failure
                            // lists, leaves retryDevice and is reported with 20 before 22.
                            failTryDevice.add(searchDeviceBean.getMacAdress());
                            failDevice.add(searchDeviceBean.getMacAdress());
                            retryDevice.remove(searchDeviceBean.getMacAdress());
                            resultSuccess(20, searchDeviceBean.getMacAdress());
                        }
                        // Sent whether or not the block above ran, so listeners always get the
                        // finish code after any late failure report.
                        resultSuccess(22, null);
                    }
                });
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }

    @Override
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

    @Override
    public void queryAndCreateMeshList(final String meshName) {
        // Reports the first SIG mesh of the current home with code 17, or creates one when the
        // list is null or empty. Code 103 maps to 23 and other errors to 18.
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(FamilyHelper.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> blueMeshBeans) {
                if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                    SigMeshBean sigMeshBean = blueMeshBeans.get(0);
                    resultSuccess(17, sigMeshBean);
                } else {
                    createMesh(meshName);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (errorCode.equals("103")) {
                    resultError(23, errorCode, errorMessage);
                } else {
                    resultError(18, errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void createMesh(String meshName) {
        L.d(TAG, "createMesh:" + meshName);
        // meshName is only logged. Success reports the created mesh with code 17, the same code as
        // an existing one.
        TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).createSigMesh(new ITuyaResultCallback<SigMeshBean>() {
            @Override
            public void onSuccess(SigMeshBean sigMeshBean) {
                L.d(TAG, "createMesh success id:" + sigMeshBean.getMeshId() + " name：" + sigMeshBean.getName());
                resultSuccess(17, sigMeshBean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "createMesh fail:" + errorCode + " " + errorMessage);
                if (errorCode.equals("103")) {
                    resultError(23, errorCode, errorMessage);
                } else {
                    resultError(18, errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void addMeshDevice(BlueMeshBean blueMeshBean) {
        L.d(TAG, "addMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // Example: 7 found devices gives 100 + 4 × 30 = 220, and three or fewer stays at 100.
        int timeOut = 100;
        if (foundDevice.size() > 3) {
            timeOut += (foundDevice.size() - 3) * 30;
        }
        // Needs the SigMeshBean reported earlier with code 17. Any other bean type throws
        // ClassCastException.
        SigMeshBean sigMeshBean = (SigMeshBean) blueMeshBean;
        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + mac);
                        // Records the device and drops any earlier failure entry for its MAC
                        // before reporting code 19 with "devId|mac".
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        resultSuccess(19, deviceBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        // Code 103 stops pairing for every device and reports 23 without recording
                        // the MAC.
                        if (errorCode.equals("103")) {
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(mac)) {
                                // Any of these three codes makes the MAC retryable, which is
                                // broader than AddSigMeshDeviceModel's single code. Errors with an
                                // empty MAC are skipped.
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
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "mesh config cost： " + configTime);
                        // Devices never reached by the activator are reported as failed
                        List<SearchDeviceBean> noConfigList = filterNoConfigDevcie();
                        // Example: 8 found, getConfigProgress 5 and retryDevice empty gives the
                        // beans at 5, 6 and 7. Each goes into both failure lists with its own code
                        // 20 report. A retry still pending in retryDevice shifts the index by one.
                        for (SearchDeviceBean bean : noConfigList) {
                            failTryDevice.add(bean.getMacAdress());
                            failDevice.add(bean.getMacAdress());
                            resultSuccess(20, bean.getMacAdress());
                        }
                        // Follows any late failure reports, so the finish code arrives after every
                        // device has a result.
                        resultSuccess(22, null);
                    }
                });
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }
}
