/*
 * Device manager for Bluetooth mesh devices. It registers itself with the mesh service found
 * through MicroContext, keyed by device id, so mesh events reach the base class's forwarding
 * methods. No device object is stored for sending. Instead, each publishDps call reads the current
 * DeviceBean from the SDK cache and builds a SIG mesh or classic mesh device instance for its mesh
 * id. It then publishes to the device's node id and category, logs the outcome, and passes it to
 * the caller's callback if one was given.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class OperateAndStatusMeshDevManager extends OperateAndStatusDevManager {

    private static final String TAG = "OperateAndStatusMeshDevManager";

    private String mDevId;

    private BlueMeshService mMeshManager;

    public OperateAndStatusMeshDevManager(DeviceBean data, OnDeviceStatusListener listener) {
        super(data,listener);
        // Kept so that onDestroy and publishDps can work from the id alone after construction.
        this.mDevId = data.getDevId();
        // May be null when no mesh service is available; register and onDestroy then do nothing.
        mMeshManager = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
        register(data);
    }

    @Override
    protected void register(DeviceBean data) {
        if (data != null && mMeshManager != null) {
            mMeshManager.registerMeshDevListener(data.getDevId(), this);
        }
    }

    @Override
    public void onDestroy() {
        if (mMeshManager != null) {
            mMeshManager.unregisterMeshDevListener(mDevId, this);
        }
    }

    @Override
    public void publishDps(String dps, final IResultCallback callback) {
        // Read on every send, so the mesh id, node id and category come from the cache as it
        // stands at that moment.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (devBean != null) {
            ITuyaBlueMeshDevice mTuyaBlueMeshDevice;
            // SIG mesh devices get a SIG mesh instance; all others get a classic mesh instance.
            if (devBean.isSigMesh()) {
                mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(devBean.getMeshId());
            } else {
                mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(devBean.getMeshId());
            }
            mTuyaBlueMeshDevice.publishDps(devBean.getNodeId(), devBean.getCategory(), dps, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "quick control send onError :" + errorCode + "  " + errorMessage);
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "quick control send onSuccess ");
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        } else if (callback != null) {
            // When the device is not cached, the callback gets this fixed error code and nothing
            // is sent; with no callback, nothing is reported.
            callback.onError("DEVICE_NOT_FOUND", "device not cached: " + mDevId);
        }
    }
}
