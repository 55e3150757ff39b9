/*
 * Pairs devices into a SIG mesh in two stages. queryAndCreateMeshList asks for the current home's
 * SIG meshes and reports the first one with code 17. If there is none, it calls createMesh, which
 * reports a new mesh the same way, so both stages share one success code and the same error
 * mapping. addMeshDevice then casts the BlueMeshBean it is given to SigMeshBean and pairs every
 * found device in one activator run. Its callbacks update the inherited addDevice, failDevice and
 * failTryDevice lists and report per-device and finish results.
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

import unnamed.FamilyHelper;

public class AddSigMeshDeviceModel extends AddMeshDeviceModel {

    private static final String TAG = "AddMeshDeviceModel jdoe";

    public AddSigMeshDeviceModel(Context context, SafeHandler safeHandler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, safeHandler, foundDevice);
    }

    @Override
    public void queryAndCreateMeshList(final String meshName) {
        // Uses the home id from FamilyHelper, so the query targets whichever home is current at
        // call time.
        TuyaHomeSdk.getSigMeshInstance().requestSigMeshList(FamilyHelper.getInstance().getCurrentHomeId(), new IRequestSigMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<SigMeshBean> blueMeshBeans) {
                if (blueMeshBeans != null && !blueMeshBeans.isEmpty()) {
                    // A null or empty list falls through to createMesh. With several meshes, only
                    // the first is used.
                    SigMeshBean sigMeshBean = blueMeshBeans.get(0);
                    resultSuccess(17, sigMeshBean);
                } else {
                    createMesh(meshName);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Code 103 maps to result 23 and any other error to 18. createMesh uses the same
                // mapping.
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
        // meshName only reaches the log and is not passed to createSigMesh.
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
        // Base 100 plus 30 for each device beyond three. Example: 5 found devices gives 100 + 2 ×
        // 30 = 160, and three or fewer stays at 100.
        int timeOut = 100;
        if (foundDevice.size() > 3) {
            timeOut += (foundDevice.size() - 3) * 30;
        }
        // The cast throws ClassCastException unless the caller passes a SigMeshBean, such as the
        // one reported with code 17.
        SigMeshBean sigMeshBean = (SigMeshBean) blueMeshBean;

        TuyaSigMeshActivatorBuilder builder = new TuyaSigMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setSigMeshBean(sigMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String mac, DeviceBean deviceBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + mac + "   " + deviceBean.getName());
                        // Records the paired device, clears any earlier failure of its MAC and
                        // reports code 19 with "devId|mac".
                        addDevice.add(deviceBean);
                        failDevice.remove(mac);
                        resultSuccess(19, deviceBean.getDevId() + "|" + mac);
                    }

                    @Override
                    public void onError(String mac, String errorCode, String errorMsg) {
                        L.d(TAG, "config mesh error" + errorCode + " " + errorMsg);
                        // Code 103 stops pairing for every device and reports 23 without recording
                        // the MAC in failDevice.
                        if (errorCode.equals("103")) {
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(23, errorCode, errorMsg);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(mac)) {
                                // Only 20019 marks the MAC as retryable here. Other errors with a
                                // MAC are recorded as plain failures and reported with code 20.
                                // Errors with an empty MAC are ignored.
                                if (errorCode.equals("20019")) {
                                    failTryDevice.add(mac);
                                }
                                failDevice.add(mac);
                                resultSuccess(20, mac);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Turns the start timestamp into elapsed milliseconds before reporting
                        // code 22.
                        configTime = System.currentTimeMillis() - configTime;
                        L.d(TAG, "sig mesh config cost： " + configTime);
                        resultSuccess(22, null);
                    }
                });
        // Set just before creating the activator so onFinish measures only this run. The activator
        // is stored so onError can stop it.
        configTime = System.currentTimeMillis();
        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newSigActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }
}
