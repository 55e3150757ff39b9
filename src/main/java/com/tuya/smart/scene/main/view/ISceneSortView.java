package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The order of the scenes of one kind: shows them, hears a scene removed, closes once saved.
 */
public interface ISceneSortView {
    void updateData(List<SmartSceneBean> scenes);

    void removeSuc();

    void finishActivity();

    void showToast(int resId);

    void showToast(String msg);
}
