// Stand-in for the smart-home cloud SDK's scene (by id) of the user's homes: running, switching
// and deleting it.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaSmartScene {
    private final String sceneId;

    TuyaSmartScene(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * The SDK asks its server to run the scene and calls back later; this stub runs it locally and
     * calls back before returning, on the caller's thread.
     */
    public void executeScene(IResultCallback callback) {
        SceneBean scene = TuyaHomeSdk.getSceneManagerInstance().find(sceneId);
        if (scene == null) {
            callback.onError("SCENE_NOT_EXIST", sceneId);
            return;
        }
        TuyaHomeSdk.getSceneManagerInstance().run(scene);
        callback.onSuccess();
    }

    public void enableScene(String sceneId, IResultCallback callback) {
        setEnabled(sceneId, true, callback);
    }

    public void disableScene(String sceneId, IResultCallback callback) {
        setEnabled(sceneId, false, callback);
    }

    private static void setEnabled(String sceneId, boolean enabled, IResultCallback callback) {
        SceneBean scene = TuyaHomeSdk.getSceneManagerInstance().find(sceneId);
        if (scene == null) {
            callback.onError("SCENE_NOT_EXIST", sceneId);
            return;
        }
        scene.setEnabled(enabled);
        callback.onSuccess();
    }

    public void deleteScene(IResultCallback callback) {
        if (!TuyaHomeSdk.getSceneManagerInstance().remove(sceneId)) {
            callback.onError("SCENE_NOT_EXIST", sceneId);
            return;
        }
        callback.onSuccess();
        TuyaHomeSdk.getSceneManagerInstance().notifyUpdate();
    }

    public void onDestroy() {
    }
}
