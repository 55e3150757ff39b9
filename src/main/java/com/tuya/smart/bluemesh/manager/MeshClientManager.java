/*
 * Keeps one mesh network client running for the current home and passes mesh device events on to
 * per-device listeners. startClient checks a resource flag and the Bluetooth permissions. If no
 * mesh is held, it sets up the first mesh of the current home through initMesh. Then, if that mesh
 * has devices, it starts the SDK client after a one-second delay. initMesh and onDestroy swap the
 * held mesh bean and attach or detach the internal listener; that listener maps SDK node ids to
 * device beans and routes events through mListenerMap, keyed by device id.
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
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppEnvironment;
import unnamed.FamilyHelper;

public class MeshClientManager {

    public final static String TAG = "MeshClientManager";
    /**
     * Scan time given to the SDK client: 120000 ms, two minutes.
     */
    private final static long BLE_SEARCH_TIME = 120000;
    /**
     * Delay before the posted runnable starts the client.
     */
    private final static long HANDLER_DELAY_MILLIS = 1000;
    /**
     * At most one listener per device id; registering again for the same id replaces the earlier
     * listener.
     */
    private Map<String, IDevListener> mListenerMap = new HashMap<>();
    /**
     * Mesh currently set up. While it is null, dp updates are dropped and startClient tries to set
     * up a mesh first.
     */
    private BlueMeshBean mBlueMeshBean;
    private ITuyaBlueMeshDevice mTuyaBlueMesh;
    /**
     * The no-argument Handler binds to the looper of the thread that first builds the singleton,
     * so the delayed start runs on that thread.
     */
    private Handler mHandler = new Handler();

    public static MeshClientManager getInstance(){
        return ViewHolder.instance;
    }

    public void startClient() {
        L.e(TAG, "startClient");

        // Resource flag that turns mesh support off for the whole app when false.
        boolean isMeshSupport = TuyaSdk.getApplication().getResources().getBoolean(R.bool
                .is_need_blemesh_support);
        if (!isMeshSupport){
            L.e(TAG, "mesh not support");
            return;
        }
        boolean hasAdminPermission = PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN);
        // Both Bluetooth permissions must pass PermissionUtil's check; the second is checked only
        // when the first passed.
        boolean hasBluetoothPermission = hasAdminPermission
                && PermissionUtil.checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH);
        if (!hasAdminPermission || !hasBluetoothPermission) {
            L.e(TAG, "bluetooth permission not define");
            return;
        }
        if (mBlueMeshBean == null) {
            BlueMeshBean blueMeshBean = null;
            // A home id of 0 means no current home, so no mesh is looked up and the method logs
            // and returns.
            if (FamilyHelper.getInstance().getCurrentHomeId() != 0) {
                ITuyaHome iTuyaHome = TuyaHomeSdk.newHomeInstance(FamilyHelper.getInstance().getCurrentHomeId());
                // Returns without logging when the home has no loaded bean yet.
                if(iTuyaHome.getHomeBean() == null) return;
                List<BlueMeshBean> blueMeshBeans = iTuyaHome.getHomeBean().getMeshList();
                // Only the first mesh of the home is used; any others are ignored.
                if(blueMeshBeans != null && !blueMeshBeans.isEmpty())
                    blueMeshBean = blueMeshBeans.get(0);
            }
            if (blueMeshBean == null) {
                L.e(TAG, "blueMeshBean is null");
                return;
            } else {
                initMesh(blueMeshBean);
            }
        }

        // initMesh leaves the bean null when the mesh id is empty, so this guard is still needed
        // after it.
        if (mBlueMeshBean == null) return;
        List<DeviceBean> deviceBeen = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mBlueMeshBean.getMeshId());
        // A mesh with no devices has nothing to connect to, so the client is not started.
        if(deviceBeen == null || deviceBeen.isEmpty()) return;

        // Snapshot for a reference check in the runnable: if onDestroy or initMesh replaced the
        // mesh during the one-second delay, for example a family shift right after startClient,
        // the stale start is skipped.
        final BlueMeshBean meshBean = mBlueMeshBean;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (meshBean != mBlueMeshBean) return;
                TuyaHomeSdk.getTuyaBlueMeshClient().startClient(meshBean, BLE_SEARCH_TIME);
            }
        },HANDLER_DELAY_MILLIS);
    }

    public void stopClient() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
    }

    public void startSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().startSearch();
    }

    public void stopSearch() {
        TuyaHomeSdk.getTuyaBlueMeshClient().stopSearch();
    }

    public void initMesh(BlueMeshBean blueMeshBean) {
        L.d(TAG, "initMesh");
        // A held mesh is torn down before a new one replaces it; a null argument leaves the
        // current mesh as it is and returns below.
        if (mBlueMeshBean != null && blueMeshBean != null) {
            onDestroy();
        }
        if(blueMeshBean == null || TextUtils.isEmpty(blueMeshBean.getMeshId())){
            return;
        }
        mBlueMeshBean = blueMeshBean;
        // Each init creates a new device instance for the mesh id and attaches the shared internal
        // listener to it.
        mTuyaBlueMesh = TuyaHomeSdk.newBlueMeshDeviceInstance(blueMeshBean.getMeshId());
        mTuyaBlueMesh.registerMeshDevListener(iMeshDevListener);
        TuyaHomeSdk.getTuyaBlueMeshClient().initMesh(mBlueMeshBean.getMeshId(), AppEnvironment.environment);
    }

    /**
     * Destroys the held mesh in the SDK, detaches the listener and clears the bean so the next
     * startClient sets up again; stopClient runs even when no mesh was held.
     */
    public void onDestroy() {
        if (mBlueMeshBean !=null) {
            TuyaHomeSdk.getTuyaBlueMeshClient().destroyMesh(mBlueMeshBean.getMeshId());
        }
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.unRegisterMeshDevListener();
            mTuyaBlueMesh.onDestroy();
        }
        mBlueMeshBean = null;
        stopClient();
    }

    public void registerMeshDevListener(String devId, IDevListener iDevListener) {
        mListenerMap.put(devId, iDevListener);
    }

    /**
     * Removes the entry only when the given listener equals the stored one, so a late unregister
     * from a replaced listener leaves the newer one in place.
     */
    public void unregisterMeshDevListener(String devId, IDevListener iDevListener) {
        IDevListener listener = mListenerMap.get(devId);
        if (listener != null
                && iDevListener.equals(listener)) {
            mListenerMap.remove(devId);
        }
    }

    /**
     * Internal listener on the mesh device instance; converts SDK node ids into device ids before
     * lookup where needed.
     */
    private IMeshDevListener iMeshDevListener = new IMeshDevListener() {
        @Override
        public void onDpUpdate(String devId, String dpStr, boolean b) {
            // Updates that arrive after onDestroy are dropped.
            if (mBlueMeshBean == null) {
                return;
            }
            // The id received here is a node id; it is mapped to the sub-device bean so the lookup
            // uses the real device id.
            DeviceBean subDev = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(devId);
            if (subDev != null) {
                IDevListener devListener = mListenerMap.get(subDev.getDevId());
                if (devListener != null) {
                    devListener.onDpUpdate(subDev.getDevId(),dpStr);
                }
            }
        }

        @Override
        public void onRemoved(String s) {
            L.d(TAG, "onRemoved:" + s);
            // Unlike dp updates, the removed id is used directly as the map key, with no node-id
            // mapping.
            IDevListener devListener = mListenerMap.get(s);
            if (devListener != null) {
                devListener.onRemoved(s);
            }
        }

        @Override
        public void onStatusChanged(List<String> onLine, List<String> offline, String s1) {
            if (onLine != null) {
                L.d(TAG, "onStatusChanged  onLine:" + onLine.toString());
            }
            if (offline != null) {
                L.d(TAG, "onStatusChanged  offline:" + offline.toString());
            }
            // Both lists take the same path: the state passed on is the bean's stored online flag,
            // not which list the id came in.
            if (onLine != null) {
                for (String s : onLine) {
                    DeviceBean subDev = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(s);
                    if (subDev != null) {
                        notifyDeviceStatusChange(subDev, subDev.getIsOnline());
                    }
                }
            }
            if (offline != null) {
                for (String s : offline) {
                    DeviceBean subDev = mTuyaBlueMesh.getMeshSubDevBeanByNodeId(s);
                    if (subDev != null) {
                        notifyDeviceStatusChange(subDev, subDev.getIsOnline());
                    }
                }
            }
        }

        @Override
        public void onNetworkStatusChanged(String s, boolean b) {

        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.d(TAG, "onDevInfoUpdate:"+devId);
            // The id is used directly as the map key, as in onRemoved.
            IDevListener devListener = mListenerMap.get(devId);
            if (devListener != null) {
                devListener.onDevInfoUpdate(devId);
            }
        }

        @Override
        public void onRawDataUpdate(byte[] bytes) {
        }

    };

    /**
     * For a mesh-wifi device, notifies its own listener and then each sub-device of the current
     * mesh with that sub-device's stored online state; any other device notifies only its own
     * listener.
     */
    private void notifyDeviceStatusChange(DeviceBean deviceBean, boolean isOnline) {
        if (deviceBean.isBleMeshWifi()) {
            IDevListener gwDevListener = mListenerMap.get(deviceBean.getDevId());
            if (gwDevListener != null) {
                gwDevListener.onStatusChanged(deviceBean.getDevId(), isOnline);
            }
            if (mBlueMeshBean != null) {
                // Sub-devices come from the SDK's data for the current mesh id, so this step is
                // skipped after onDestroy has cleared the bean.
                List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getSubDeviceBean(mBlueMeshBean.getMeshId());
                for (DeviceBean deviceBean1 : deviceBeanList) {
                    IDevListener devListener = mListenerMap.get(deviceBean1.getDevId());
                    if (devListener != null) {
                        devListener.onStatusChanged(deviceBean1.getDevId(), deviceBean1.getIsOnline());
                    }
                }
            }
        } else {
            IDevListener gwDevListener = mListenerMap.get(deviceBean.getDevId());
            if (gwDevListener != null) {
                gwDevListener.onStatusChanged(deviceBean.getDevId(), isOnline);
            }
        }
    }

    /**
     * When the SDK client reports CONNECTED, asks the held mesh to query online status locally; in
     * any other state it goes through startClient again, with all of its early returns.
     */
    public void requestMeshStatus() {
        if (TuyaHomeSdk.getTuyaBlueMeshClient().getStatus() == MeshClientStatusEnum.CONNECTED) {
            if (mTuyaBlueMesh != null) {
                mTuyaBlueMesh.queryAllOnLineStatusByLocal(new IResultCallback() {
                    @Override
                    public void onError(String s, String s1) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        } else {
            startClient();
        }
    }

    /**
     * Holder idiom, as in MeshGlobalManager: the instance is built once, on the first call to
     * getInstance.
     */
    static class ViewHolder {
        private static MeshClientManager instance = new MeshClientManager();

        private ViewHolder() {}
    }

}
