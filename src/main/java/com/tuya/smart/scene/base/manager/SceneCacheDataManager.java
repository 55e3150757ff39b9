/*
 * Holds one process-wide cache of the current home's scenes, reached through getInstance.
 * getSceneList fetches the scenes from the cloud. On success, updateSceneList rebuilds the manual
 * list, the automation list and the id map, and only then does the listener receive those live
 * lists. getDevSceneList filters the same result for one device. Setting the scene being edited
 * empties the gateway-id map, and onDestroy empties all scene state but keeps the saved panel ids.
 */
package com.tuya.smart.scene.base.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneIdBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.utils.SceneUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The scenes of the current home as the phone holds them: loaded from the cloud, split into
 * manual scenes (no conditions) and automations, by id; the scene being edited; the panel ids of
 * the devices the scene pages used; the Zigbee gateway ids of the scene being edited.
 */
public class SceneCacheDataManager {

    public interface SceneDataRequestListener {
        void onSuc(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts);

        void onError(String code, String error);
    }

    /**
     * Copy-on-write, so views iterating the list they were handed do not fail while a reload
     * clears and refills it.
     */
    private final List<SmartSceneBean> mManualSceneBeans = new CopyOnWriteArrayList<>();
    private final List<SmartSceneBean> mSmartSceneBeans = new CopyOnWriteArrayList<>();
    private final List<SmartSceneBean> mRecommendScenes = new CopyOnWriteArrayList<>();
    /**
     * A later scene with the same id replaces the earlier one here, though both stay in their
     * list.
     */
    private final Map<String, SmartSceneBean> mSceneBeanMap = new HashMap<>();
    private final Map<String, SceneIdBean> mCurrentGwIdBean = new HashMap<>();
    /**
     * Panel ids by device id; saving a device again keeps only the latest id.
     */
    private final Map<String, String> mSceneDevUiids = new HashMap<>();
    private SmartSceneBean mCurEditSmartSceneBean;

    /**
     * The holder class is loaded on the first call, so the JVM creates the instance once, lazily
     * and thread-safely.
     */
    public static SceneCacheDataManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    static class SingleInstance {
        private static final SceneCacheDataManager INSTANCE = new SceneCacheDataManager();

        private SingleInstance() {
        }
    }

    /**
     * On error the cache is left as it was and only the listener hears of it.
     */
    public void getSceneList(final SceneDataRequestListener listener) {
        TuyaHomeSdk.getSceneManagerInstance().getSceneList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> result) {
                updateSceneList(result);
                listener.onSuc(getManualSceneBeans(), getSmartSceneBeans());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * The scenes that act on the device or are triggered by it.
     */
    public void getDevSceneList(final String devId, final SceneDataRequestListener listener) {
        // Refreshes the whole cache first, then filters each list, so the cache never holds only
        // one device's scenes.
        getSceneList(new SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> manuals, List<SmartSceneBean> smarts) {
                listener.onSuc(ofDevice(manuals, devId), ofDevice(smarts, devId));
            }

            @Override
            public void onError(String code, String error) {
                listener.onError(code, error);
            }
        });
    }

    /**
     * Keeps, in order, each scene with an action or condition on devId; a scene linked only by one
     * condition is still kept.
     */
    private static List<SmartSceneBean> ofDevice(List<SmartSceneBean> scenes, String devId) {
        List<SmartSceneBean> found = new ArrayList<>();
        for (SmartSceneBean scene : scenes) {
            boolean uses = false;
            for (SceneTask task : scene.getActions()) {
                uses |= devId.equals(task.getEntityId());
            }
            for (SceneCondition condition : scene.getConditions()) {
                uses |= devId.equals(condition.getEntityId());
            }
            if (uses) {
                found.add(scene);
            }
        }
        return found;
    }

    /**
     * Clears before rebuilding, so scenes deleted in the cloud disappear from every collection.
     */
    public synchronized void updateSceneList(List<SceneBean> sceneBeans) {
        mManualSceneBeans.clear();
        mSmartSceneBeans.clear();
        mSceneBeanMap.clear();
        for (SceneBean sceneBean : sceneBeans) {
            SmartSceneBean bean = new SmartSceneBean(sceneBean);
            // Manual means no conditions at all: a scene with even one condition becomes an
            // automation.
            if (bean.getConditions().isEmpty()) {
                mManualSceneBeans.add(bean);
            } else {
                mSmartSceneBeans.add(bean);
            }
            mSceneBeanMap.put(bean.getId(), bean);
        }
    }

    public List<SmartSceneBean> getManualSceneBeans() {
        return mManualSceneBeans;
    }

    public List<SmartSceneBean> getSmartSceneBeans() {
        return mSmartSceneBeans;
    }

    /**
     * The scenes the cloud recommends to the home: the cloud recommends none.
     */
    public List<SmartSceneBean> getRecommendScenes() {
        return mRecommendScenes;
    }

    public Map<String, SmartSceneBean> getSceneBeanMap() {
        return mSceneBeanMap;
    }

    public Map<String, SceneIdBean> getCurrentGwIdBean() {
        return mCurrentGwIdBean;
    }

    public SmartSceneBean getCurEditSmartSceneBean() {
        return mCurEditSmartSceneBean;
    }

    /**
     * Passing null clears both the edited scene and the gateway ids gathered for the previous one.
     */
    public void setCurEditSmartSceneBean(SmartSceneBean curEditSmartSceneBean) {
        mCurEditSmartSceneBean = curEditSmartSceneBean;
        mCurrentGwIdBean.clear();
    }

    public void saveSceneDevUiid(String devId, String uiid) {
        mSceneDevUiids.put(devId, uiid);
    }

    public String getSceneDevUiid(String devId) {
        return mSceneDevUiids.get(devId);
    }

    /**
     * Synchronized with updateSceneList so teardown cannot interleave with a rebuild.
     */
    public synchronized void onDestroy() {
        mManualSceneBeans.clear();
        mSmartSceneBeans.clear();
        mSceneBeanMap.clear();
        mCurrentGwIdBean.clear();
        mCurEditSmartSceneBean = null;
    }
}
