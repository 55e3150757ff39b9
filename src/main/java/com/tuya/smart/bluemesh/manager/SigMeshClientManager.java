/*
 * Keeps one shared SIG mesh session for the current home and routes mesh events to listeners
 * registered per device id. startClient checks a resource flag and the Bluetooth permissions,
 * then, if no mesh is held, takes the home's first SIG mesh through initMesh. It starts the SDK
 * mesh client only when that mesh has devices. initMesh stores the mesh bean, creates the mesh
 * device instance and registers the shared IMeshDevListener. onDestroy tears this down and clears
 * the bean, so the next startClient initialises again; mesh callbacks map node ids to device beans
 * and forward to the listener for that device id.
 */
package com.tuya.smart.bluemesh.manager;

import android.Manifest;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.util.PermissionUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppEnvironment;
import unnamed.FamilyHelper;

public class SigMeshClientManager {

    public static final String TAG = "SigMeshClientManager";

    private ITuyaBlueMeshDevice mTuyaSigMesh;
    private SigMeshBean mSigMeshBean;
    /**
     * One listener per device id; registering again for the same id replaces the earlier listener.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();

    private final static long HANDLER_DELAY_MILLIS = 200;
    private Handler mHandler = new Handler();

    /**
     * 2 * 60 * 1000 = 120000, passed as the search time when startClient starts the SDK mesh
     * client.
     */
    private static final long BLE_SEARCH_TIME = 2 * 60 * 1000;

    /**
     * Shared callback registered by initMesh; node-based events are turned into device ids through
     * mTuyaSigMesh, because mListenerMap is keyed by device id.
     */
    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {

        @Override
        public void onDpUpdate(String nodeId, String dpStr,boolean isOnline) {
            // dp update
            if (mSigMeshBean != null) {
                // mSigMeshBean and mTuyaSigMesh are set together in initMesh, and onDestroy clears
                // only the bean, so the guard also drops dp updates that arrive after teardown.
                DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                if (deviceBean != null) {
                    IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
                    if (iDevListener != null) {
                        iDevListener.onDpUpdate(deviceBean.getDevId(), dpStr);
                    }
                }
            }
        }

        @Override
        public void onRawDataUpdate(final byte[] data) {
            // raw data
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:" + devId);
            // Device-id events need no node lookup and go straight to the map.
            IDevListener iDevListener = mListenerMap.get(devId);
            if (iDevListener != null) iDevListener.onDevInfoUpdate(devId);
        }


        @Override
        public void onRemoved(String devId) {
            L.d(TAG, "onRemoved:" + devId);
            IDevListener iDevListener = mListenerMap.get(devId);
            if (iDevListener != null) iDevListener.onRemoved(devId);
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offline, String gwId) {
            if (onLine != null) L.d(TAG, "onStatusChanged  onLine:" + onLine.toString());
            if (offline != null)
                L.d(TAG, "onStatusChanged  offline:" + offline.toString());
            if (onLine != null) {
                // The status sent is the bean's own getIsOnline flag, not which list the node came
                // in, so both loops report whatever the bean currently holds.
                for (String nodeId : onLine) {
                    DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
            if (offline != null) {
                for (String nodeId : offline) {
                    DeviceBean deviceBean = mTuyaSigMesh.getMeshSubDevBeanByNodeId(nodeId);
                    if (deviceBean != null) {
                        notifyDeviceStatusChange(deviceBean, deviceBean.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String devId, boolean status) {

        }
    };

    /**
     * For a mesh Wi-Fi gateway, the gateway's listener and then each of its sub-devices' listeners
     * get the same status; for example gateway G with sub-devices A and B notifies G, A and B. Any
     * other device notifies only its own listener.
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean status) {
        if (deviceBean.isBleMeshWifi()) {
            IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
            if (iDevListener != null)
                iDevListener.onStatusChanged(deviceBean.getDevId(), status);
            List<DeviceBean> gateballDevList = TuyaHomeSdk.getDataInstance().getSubDeviceBean(deviceBean.getDevId());
            for (DeviceBean gatewayDevice : gateballDevList) {
                IDevListener sonIDevListener = mListenerMap.get(gatewayDevice.getDevId());
                if (sonIDevListener != null) {
                    sonIDevListener.onStatusChanged(gatewayDevice.getDevId(), status);
                }
            }
        } else {
            IDevListener iDevListener = mListenerMap.get(deviceBean.getDevId());
            if (iDevListener != null)
                iDevListener.onStatusChanged(deviceBean.getDevId(), status);
        }
    }

    /**
     * The instance is created when ViewHolder is first loaded, which happens on the first call
     * here.
     */
    public static SigMeshClientManager getInstance() {
        return ViewHolder.instance;
    }

    static class ViewHolder {
        private static SigMeshClientManager instance = new SigMeshClientManager();

        private ViewHolder() {}
    }


    public void startClient() {
        L.e(TAG, "startClient");

        // When the app resource disables mesh support, nothing else runs.
        boolean isNeed = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        if (!isNeed){
            L.e(TAG, "mesh not support");

            return ;
        }

        // Both BLUETOOTH_ADMIN and BLUETOOTH must be declared; if either is missing the client is
        // not started.
        if(!PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN)||
                !PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH)){
            L.e(TAG, "permission not define");
            return ;
        }

        // A mesh already held is reused; only an empty session looks up the home's mesh.
        if (mSigMeshBean == null) {
            // start mesh client
            SigMeshBean blueMeshBean = null;
            // A home id of 0 counts as no current home and ends at the null-bean log.
            if (FamilyHelper.getInstance().getCurrentHomeId() != 0) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
                if (iTuyaHome.getHomeBean() == null) {
                    return;
                }
                List<SigMeshBean> blueMeshBeanList = iTuyaHome.getHomeBean().getSigMeshList();
                if (blueMeshBeanList != null && !blueMeshBeanList.isEmpty()) {
                    // Only the first SIG mesh of the home is used.
                    blueMeshBean = blueMeshBeanList.get(0);
                }
            }
            if (blueMeshBean == null) {
                L.e(TAG, "blueMeshBean is null");
                return;
            }
            initMesh(blueMeshBean);
            // initMesh leaves mSigMeshBean null when the mesh id is empty.
            if (mSigMeshBean == null) {
                L.e(TAG, "meshId is empty");
                return;
            }
        }
        // find devList from meshId

        List<DeviceBean> bleWifiDeviceList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mSigMeshBean.getMeshId());
        // A null or empty device list leaves the client stopped.
        if (bleWifiDeviceList != null && !bleWifiDeviceList.isEmpty()) {
            TuyaHomeSdk.getTuyaSigMeshClient().startClient(mSigMeshBean, BLE_SEARCH_TIME);
        }

    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaSigMeshClient().stopSearch();
    }

    public void initMesh(SigMeshBean blueMeshBean) {
        L.d(TAG, "initMesh");
        // The old session is torn down only when a replacement bean is given; passing null keeps
        // it. A replacement with an empty mesh id still clears the old session before returning.
        if (mSigMeshBean != null && blueMeshBean != null) {
            onDestroy();
        }
        if (blueMeshBean == null || TextUtils.isEmpty(blueMeshBean.getMeshId())) {
            return;
        }
        mSigMeshBean = blueMeshBean;
        mTuyaSigMesh = TuyaHomeSdk.newSigMeshDeviceInstance(blueMeshBean.getMeshId());
        mTuyaSigMesh.registerMeshDevListener(iMeshDevListener);
        // Setup uses AppEnvironment.defaultMeshParam.
        TuyaHomeSdk.getTuyaSigMeshClient().initMesh(mSigMeshBean.getMeshId(), AppEnvironment.defaultMeshParam);

    }

    /**
     * mTuyaSigMesh keeps its reference, but clearing mSigMeshBean makes startClient run initMesh
     * again and makes onDpUpdate ignore events.
     */
    public void onDestroy() {
        if (mSigMeshBean != null) {
            TuyaHomeSdk.getTuyaSigMeshClient().destroyMesh(mSigMeshBean.getMeshId());
        }
        if (mTuyaSigMesh != null) {
            mTuyaSigMesh.unRegisterMeshDevListener();
            mTuyaSigMesh.onDestroy();
        }
        mSigMeshBean = null;
        stopClient();
    }


    public void registerMeshDevListener(String devId, IDevListener iDevListener) {
        mListenerMap.put(devId, iDevListener);
    }

    /**
     * Removes the entry only when it equals the given listener, so a late unregister does not drop
     * a newer listener registered for the same id.
     */
    public void unregisterMeshDevListener(String devId, IDevListener iDevListener) {
        IDevListener temp = mListenerMap.get(devId);
        if (temp != null) {
            if (iDevListener.equals(temp)) {
                mListenerMap.remove(devId);
            }
        }
    }

    /**
     * request Mesh online status
     */
    public void requestMeshStatus() {
        // When connected, online status is queried locally; otherwise startClient runs again and
        // may still return early on its own checks.
        if (TuyaHomeSdk.getTuyaSigMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            // if clientOnline
            if (mTuyaSigMesh != null) {
                mTuyaSigMesh.queryAllOnLineStatusByLocal(null);
            }
        } else {
            // if clientOff line, restart mesh client
            startClient();
        }
    }
}
