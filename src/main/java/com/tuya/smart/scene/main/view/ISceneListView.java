package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

/**
 * A view of the home's scenes: shows the list SceneListPresenter loaded, its loading, messages,
 * the dialogs it asks for, a removed scene and a scene being run.
 */
public interface ISceneListView {
    void updateSceneList();

    void updateFail(String error);

    void loadStart();

    void loadFinish();

    void showToast(String msg);

    void showToast(int resId);

    void showSelectSortDialog();

    void checkDefaultSceneTip();

    void showNoPermissionDialog();

    void removeScene(SceneMenuBean menuBean);

    void showExecuteDialog(SmartSceneBean sceneBean);
}
