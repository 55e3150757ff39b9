package com.tuya.smart.scene.edit.model;

/**
 * The background pictures a scene's cover can take.
 */
public interface ICoverSettingModel {
    void getDefaultBg();

    void onDestroy();
}
