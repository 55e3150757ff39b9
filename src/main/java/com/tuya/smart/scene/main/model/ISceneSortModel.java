package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Saving the order of scenes, deleting one.
 */
public interface ISceneSortModel {
    void sortScene(List<SmartSceneBean> beans);

    void deleteScene(SmartSceneBean bean);
}
