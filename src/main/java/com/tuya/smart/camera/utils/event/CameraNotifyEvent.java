/*
 * Receives each CameraNotifyModel a camera report produces, through one method.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public interface CameraNotifyEvent {
    void onEventMainThread(CameraNotifyModel model);
}
