/*
 * Sends scene data-point commands straight to devices and groups through TuyaHomeSdk, choosing the
 * channel by device kind. Wi-Fi devices and plain-group members get a per-device publish, mesh and
 * SIG mesh groups get a multicast to the group's local id, and single mesh devices get a publish
 * by node id. Callbacks ignore or only log results, so callers get no success or failure signal.
 * decodeRaw turns Base64 raw values in a dp map into hex strings.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.enums.DataTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class SceneLocalExecuteUtils {

    /**
     * Publishes the same dps to each member in turn, so members can end up in different states if
     * some publishes fail; a null member list sends nothing.
     */
    public static void groupExecute(GroupBean bean, String dps) {
        List<DeviceBean> deviceBeanList = bean.getDeviceBeans();
        if (deviceBeanList != null) {
            for (DeviceBean deviceBean : deviceBeanList) {
                ITuyaDevice mTuyaGroup = TuyaHomeSdk.newDeviceInstance(deviceBean.devId);
                mTuyaGroup.publishDps(dps, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.i("HHHHHH","error:" + code + ":" +error);
                    }

                    @Override
                    public void onSuccess() {
                    }
                });
            }
        }
    }

    public static void meshGoupExecute(GroupBean bean, String dps) {
        // Addresses the whole group by its local id in the mesh instead of publishing to each
        // member.
        ITuyaBlueMeshDevice iMultiMode = TuyaHomeSdk.newBlueMeshDeviceInstance(bean.getMeshId());
        iMultiMode.multicastDps(bean.getLocalId(), bean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public static void sigMeshGoupExecute(GroupBean bean, String dps) {
        // Same flow as meshGoupExecute, but through the SIG mesh instance for the group's mesh id.
        ITuyaBlueMeshDevice iMultiMode = TuyaHomeSdk.newSigMeshDeviceInstance(bean.getMeshId());
        iMultiMode.multicastDps(bean.getLocalId(), bean.getCategory(), dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Rewrites map in place: each raw-typed entry has its Base64 string replaced by the hex of the
     * decoded bytes. Keys without a schema entry and non-raw entries are left as they are.
     */
    public static void decodeRaw(String devId, Map<String, Object> map) {
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(devId);
        Set<Map.Entry<String, Object>> set = map.entrySet();
        for (Map.Entry<String, Object> obj : set) {
            SchemaBean schemaBean = schema.get(obj.getKey());
            if (schemaBean != null) {
                if (schemaBean.getType().equals(DataTypeEnum.RAW.getType())) {
                    try {
                        // A value that is not a String makes the cast throw; the exception is
                        // printed and that entry keeps its old value.
                        String baseString = (String) obj.getValue();
                        byte[] bytes = Base64.decodeBase64(baseString.getBytes());
                        String str = HexUtil.bytesToHexString(bytes);
                        // Replacing a value through its entry during iteration is allowed because
                        // it does not change the map's structure.
                        obj.setValue(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void wifiDeviceExecute(String devid, String params) {
        ITuyaDevice mDevice = TuyaHomeSdk.newDeviceInstance(devid);
        mDevice.publishDps(params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    public static void meshDeviceExecute(DeviceBean deviceBean, String params) {
        ITuyaBlueMeshDevice temp = TuyaHomeSdk.newBlueMeshDeviceInstance(deviceBean.getMeshId());
        // A mesh device is addressed by its node id within its mesh, with its category passed
        // along; outcomes are only logged.
        temp.publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.i("MESHID",error);
            }

            @Override
            public void onSuccess() {
                L.i("MESHID","suc");
            }
        });
    }

    public static void sigMeshDeviceExecute(DeviceBean deviceBean, String params) {
        // SIG mesh counterpart of meshDeviceExecute; here outcomes are not logged.
        ITuyaBlueMeshDevice temp = TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId());
        temp.publishDps(deviceBean.getNodeId(), deviceBean.getCategory(), params, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }



}
