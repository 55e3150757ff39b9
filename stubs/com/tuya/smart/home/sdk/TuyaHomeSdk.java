// Stand-in for the smart-home cloud SDK's entry (com.tuya.smart.home.sdk.TuyaHomeSdk; a server that
// commands devices, not rebuilt): in-memory user and home data, device pairing, scenes, timers,
// firmware upgrades.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaZigBeeLocalScene;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

public class TuyaHomeSdk {
    private static final ITuyaUser sUser = new ITuyaUser();
    private static final TuyaHomeMember sMember = new TuyaHomeMember();
    private static final TuyaHomeDataManager sData = new TuyaHomeDataManager();
    private static final TuyaActivatorManager sActivator = new TuyaActivatorManager();
    private static final TuyaHomeManager sHomeManager = new TuyaHomeManager();
    private static final TuyaHomeSceneManager sSceneManager = new TuyaHomeSceneManager();
    private static final TuyaTimerManager sTimerManager = new TuyaTimerManager();

    public static ITuyaUser getUserInstance() {
        return sUser;
    }

    public static TuyaHomeDataManager getDataInstance() {
        return sData;
    }

    public static TuyaActivatorManager getActivatorInstance() {
        return sActivator;
    }

    public static TuyaHomeMember getMemberInstance() {
        return sMember;
    }

    public static TuyaHomeManager getHomeManagerInstance() {
        return sHomeManager;
    }

    public static TuyaSigMeshManager getSigMeshInstance() {
        return new TuyaSigMeshManager();
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return new ITuyaBlueMeshDevice(meshId);
    }

    public static ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        return new ITuyaBlueMeshDevice(meshId);
    }

    /**
     * The Zigbee gateways' local scenes, with the tasks a scene's edit adds to and removes from
     * them; the stand-in has no gateway to keep them in.
     */
    public static ITuyaZigBeeLocalScene newZigBeeLocalSceneInstance(List<SceneTask> addTasks, List<SceneTask> removeTasks) {
        return new ITuyaZigBeeLocalScene();
    }

    public static ITuyaOta newOTAInstance(String devId) {
        return new TuyaOta(devId);
    }

    /**
     * The upgrade of a Zigbee sub-device (of the gateway's mesh, by node id).
     */
    public static ITuyaOta newOTAInstance(String meshId, String devId, String nodeId) {
        return new TuyaOta(devId);
    }

    public static TuyaTimerManager getTimerManagerInstance() {
        return sTimerManager;
    }

    public static TuyaHomeSceneManager getSceneManagerInstance() {
        return sSceneManager;
    }

    public static TuyaRoom newRoomInstance(long roomId) {
        return new TuyaRoom(roomId);
    }

    public static TuyaGroup newGroupInstance(long groupId) {
        return new TuyaGroup(groupId);
    }

    public static TuyaSmartScene newSceneInstance(String sceneId) {
        return new TuyaSmartScene(sceneId);
    }

    public static ITuyaHome newHomeInstance(long homeId) {
        return new TuyaHome(homeId);
    }

    public static ITuyaDevice newDeviceInstance(String devId) {
        return new TuyaDevice(devId);
    }
}
