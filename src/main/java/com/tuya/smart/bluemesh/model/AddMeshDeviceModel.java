/*
 * Runs one BLE mesh activation over devices from an earlier scan and reports each step through
 * resultSuccess or resultError with the WHAT_ codes. queryAndCreateMeshList takes the home's first
 * mesh or creates one, and both paths report WHAT_MESH_CREATE_MESH_SUCC with a BlueMeshBean.
 * addMeshDevice builds and starts the activator; its callbacks fill addDevice and failDevice,
 * which getConfigProgress counts and getAddDevice returns. finish and onDestroy stop the activator
 * and the blue mesh client.
 */
package com.tuya.smart.bluemesh.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.FamilyHelper;

public class AddMeshDeviceModel extends BaseModel implements IAddMeshModel {

    /**
     * Message codes sent with resultSuccess or resultError.
     */
    public static final int WHAT_MESH_FOUND_DEVICE = 16;
    public static final int WHAT_MESH_CREATE_MESH_SUCC = 17;
    public static final int WHAT_MESH_CREATE_MESH_FAIL = 18;
    public static final int WHAT_MESH_ADD_DEVICE_SUCC = 19;
    public static final int WHAT_MESH_ADD_DEVICE_FAIL = 20;
    public static final int WHAT_MESH_FOUND_DEVICE_NULL = 21;
    public static final int WHAT_MESH_ADD_DEVICE_FINISH = 22;
    public static final int WHAT_MESH_ADD_NETWORK_ERROR = 23;

    public static final String TAG = "AddMeshDeviceModel huohuo";
    /**
     * Results of checkBluetooth; it returns 0 when there is no context.
     */
    public static final int MESH_BLUETOOTH_NULL = -1;
    public static final int MESH_BLUETOOTH_OPEN = 1;
    public static final int MESH_BLUETOOTH_CLOSE = 2;

    /**
     * Both lists are filled from the constructor argument; foundDevice is handed to the activator,
     * and the separate foundDeviceTemp list is what getFoundDevice returns.
     */
    protected ArrayList<SearchDeviceBean> foundDevice = new ArrayList<>();
    protected ArrayList<SearchDeviceBean> foundDeviceTemp = new ArrayList<>();

    protected ArrayList<DeviceBean> addDevice = new ArrayList<>();
    /**
     * Ids of devices that failed, dropped again on a later success under the same id;
     * failTryDevice additionally records failures with code 20019.
     */
    protected Set<String> failDevice = new HashSet<>();
    protected Set<String> failTryDevice = new HashSet<>();

    protected ITuyaBlueMeshActivator iTuyaBlueMeshActivator;

    /**
     * Holds the start timestamp until onFinish turns it into the elapsed milliseconds.
     */
    long configTime;

    public AddMeshDeviceModel(Context context, SafeHandler handler, ArrayList<SearchDeviceBean> foundDevice) {
        super(context, handler);
        this.foundDevice.addAll(foundDevice);
        this.foundDeviceTemp.addAll(foundDevice);
    }

    /**
     * Unlike finish, the activator reference is kept and the added-device list is cleared.
     */
    @Override
    public void onDestroy() {
        addDevice.clear();
        if (iTuyaBlueMeshActivator != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
            iTuyaBlueMeshActivator.stopActivator();
        }
    }

    public void finish() {
        if (iTuyaBlueMeshActivator != null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
            iTuyaBlueMeshActivator.stopActivator();
            // Nulling the reference makes a second finish or onDestroy a no-op.
            iTuyaBlueMeshActivator = null;
        }
    }

    @Override
    public int checkBluetooth() {
        if (mContext == null) {
            return 0;
        }
        if (!BluetoothUtils.isBleSupported(mContext)) {
            return MESH_BLUETOOTH_NULL;
        }
        return BluetoothUtils.isBluetoothEnabled() ? MESH_BLUETOOTH_OPEN : MESH_BLUETOOTH_CLOSE;
    }

    @Override
    public void addMeshDevice(BlueMeshBean blueMeshBean) {
        L.d(TAG, "addMeshDevice :" + blueMeshBean.getCode() + "  pw:" + blueMeshBean.getMeshId());
        // The timeout is 100 plus 15 for each device beyond five; for example 8 devices gives 100
        // + 3 * 15 = 145, and five or fewer give 100.
        int timeOut = 100;
        if (foundDevice.size() > 5) {
            timeOut = timeOut + (foundDevice.size() - 5) * 15;
        }
        TuyaBlueMeshActivatorBuilder builder = new TuyaBlueMeshActivatorBuilder()
                .setSearchDeviceBeans(foundDevice)
                .setVersion("1.0")
                .setBlueMeshBean(blueMeshBean)
                .setTimeOut(timeOut)
                .setTuyaBlueMeshActivatorListener(new ITuyaBlueMeshActivatorListener() {
                    @Override
                    public void onSuccess(String uuid, DeviceBean subDevBean) {
                        L.d(TAG, "subDevBean onSuccess mac: " + uuid + "   " + subDevBean.getName());
                        addDevice.add(subDevBean);
                        failDevice.remove(uuid);
                        // The payload is the device id and uuid joined by "|".
                        resultSuccess(WHAT_MESH_ADD_DEVICE_SUCC, subDevBean.getDevId()+"|"+uuid);
                    }

                    @Override
                    public void onError(String mac, String code, String error) {
                        L.d(TAG, "config mesh error" + code + " " + error);

                        // Code "103" stops the whole activation and reports a network error; other
                        // errors with a non-empty mac mark that device failed, and errors without
                        // a mac are only logged.
                        if (code.equals("103")) {
                            // network error: stop the whole activation
                            iTuyaBlueMeshActivator.stopActivator();
                            resultError(WHAT_MESH_ADD_NETWORK_ERROR, code,error);
                        } else if (!TextUtils.isEmpty(mac)) {

                            if (code.equals("20019")) {
                                failTryDevice.add(mac);
                            }

                            failDevice.add(mac);
                            resultSuccess(WHAT_MESH_ADD_DEVICE_FAIL, mac);
                        }
                    }

                    @Override
                    public void onFinish() {

                        // configTime was set to the start time just before startActivator.
                        configTime = System.currentTimeMillis() - configTime;

                        L.d(TAG, "mesh config cost：" + configTime);

                        resultSuccess(WHAT_MESH_ADD_DEVICE_FINISH, null);
                    }
                });

        configTime = System.currentTimeMillis();

        iTuyaBlueMeshActivator = TuyaHomeSdk.getTuyaBlueMeshConfig().newActivator(builder);
        iTuyaBlueMeshActivator.startActivator();
    }

    @Override
    public synchronized ArrayList<DeviceBean> getAddDevice() {

        for (DeviceBean bean : addDevice) {
            DeviceBean newBean = TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getDevId());
            if (newBean != null) {
                bean.setName(newBean.getName());
            }
        }

        return addDevice;
    }

    @Override
    public int getConfigProgress() {
        // Counts devices that are finished either way; for example 3 added and 1 failed gives 4.
        int progressCount = addDevice.size() + failDevice.size();
        L.e(TAG, "getConfigProgress addsize:" + addDevice.size() + "    progress:" + progressCount);
        return progressCount;
    }

    public ArrayList<SearchDeviceBean> getFoundDevice() {
        return foundDeviceTemp;
    }

    public String getMeshName(BlueMeshBean blueMeshBean) {
        L.d(TAG, "code:" + blueMeshBean.getCode());
        return blueMeshBean.getCode();
    }

    @Override
    public void createMesh(final String creationName) {
        L.d(AddMeshDeviceModel.TAG, "createMesh:" + creationName);
        TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId()).createBlueMesh(creationName, new ITuyaResultCallback<BlueMeshBean>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(AddMeshDeviceModel.TAG, "createMesh fail:" + errorCode + " " + errorMsg);
                // Error "103" is reported as a network error, any other code as a mesh creation
                // failure.
                if (errorCode.equals("103")) {
                    resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMsg);
                } else {
                    resultError(WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(BlueMeshBean result) {
                L.d(AddMeshDeviceModel.TAG, "createMesh success id:" + result.getMeshId() + " name：" + result.getName());
                resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, result);
            }
        });
    }

    @Override
    public void queryAndCreateMeshList(final String creationName) {
        // An existing mesh is preferred: the first one is used, and a null or empty list leads to
        // createMesh with the given name.
        TuyaHomeSdk.getMeshInstance().requestMeshList(FamilyHelper.getInstance().getCurrentHomeId(), new IRequestMeshListCallback() {
            @Override
            public void onSuccess(ArrayList<BlueMeshBean> blueMeshBeans) {
                if (blueMeshBeans == null || blueMeshBeans.isEmpty()) {
                    createMesh(creationName);
                } else {
                    resultSuccess(WHAT_MESH_CREATE_MESH_SUCC, blueMeshBeans.get(0));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (errorCode.equals("103")) {
                    resultError(WHAT_MESH_ADD_NETWORK_ERROR, errorCode, errorMessage);
                } else {
                    resultError(WHAT_MESH_CREATE_MESH_FAIL, errorCode, errorMessage);
                }
            }
        });
    }
}
