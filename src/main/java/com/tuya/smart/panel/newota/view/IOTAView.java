package com.tuya.smart.panel.newota.view;

/**
 * The parts of a firmware upgrade page: the model reports the upgrade's steps to the control.
 */
public interface IOTAView {

    interface IOTAControlModel {
        /**
         * @param action 0 start, 1 progress, 2 failed, 3 success
         */
        void onStatusChanged(int action, int otaType, String devId, Object status);
    }

    interface IOTAControlView {
    }
}
