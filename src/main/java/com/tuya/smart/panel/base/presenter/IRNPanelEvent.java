package com.tuya.smart.panel.base.presenter;

import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuyasmart.stencil.event.type.ScanEventModel;

/**
 * The events a React Native panel is sent from the native side.
 */
public interface IRNPanelEvent {
    void publishDps(String dps);

    void deviceChanged();

    void notifyDevOnline(boolean isOnline);

    void notifyDevLocalOnline(boolean isOnline);

    void networkChanged(boolean status);

    void alarmTimerUpdate();

    void scanResult(ScanEventModel event);

    void notifyBluetoothChanged(boolean status);

    void generalEvent(GeneralEventModel generalEventModel);
}
