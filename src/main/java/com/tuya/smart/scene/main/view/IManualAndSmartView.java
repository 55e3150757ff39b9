package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * The page of the manual scenes (type 1) and automations (type 2) that use one device or group.
 */
public interface IManualAndSmartView {
    void setRecycler(List<SmartSceneBean> list, int type);

    void updateList(int position, SmartSceneBean bean, int type);

    void setNullPage();

    void showNoPermissionDialog();
}
