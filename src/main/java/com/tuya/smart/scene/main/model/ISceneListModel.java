package com.tuya.smart.scene.main.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home's scenes: loading them, whether and how one runs (through the cloud, a Zigbee gateway
 * or recommended by the cloud), switching, deleting, and the scene backgrounds.
 */
public interface ISceneListModel {
    void requestDefaultBgs();

    ArrayList<String> getDefaultBgs();

    void requestSceneList();

    List<SceneMenuBean> getSceneMenuList();

    Map<String, SmartSceneBean> getSceneMap();

    List<SceneMenuBean> getErrorSceneList();

    SmartSceneBean getSceneInfo(SceneMenuBean bean);

    int canSceneExecute(SceneMenuBean bean);

    void execute(SceneMenuBean bean);

    boolean hasTopScene();

    void executeRecommend(SceneMenuBean bean);

    void executeLocalZigbee(List<SceneTask> tasks);

    void executeLocalZigbeeNew(String devId, String ruleId);

    void executeSceneOnline(String gwId, String ruleId);

    void deleteCache(String delId);

    void delete(SceneMenuBean bean);

    void updateSmartEnable(SmartSceneBean smartSceneBean);

    void updateSceneList(String entityId, boolean isEnable);

    void onDestroy();
}
