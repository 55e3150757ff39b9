package com.tuya.smart.scene.edit.view;

import java.util.List;

/**
 * The page that offers the background pictures for a scene's cover.
 */
public interface ICoverSettingView {
    void updateData(List<String> pics);

    void getBgFail(String error);
}
