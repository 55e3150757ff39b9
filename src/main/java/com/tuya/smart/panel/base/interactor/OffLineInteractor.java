package com.tuya.smart.panel.base.interactor;

import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

/**
 * Turns a device's offline warning on or off, and reads it, for a panel's settings.
 */
public interface OffLineInteractor {

    void updateOfflineStatus(String hdId, boolean enable, UpdateOfflineStatusListener updateOffLineStatusListener);

    void getOffLineStatus(String hdId, OffLineStatusCallback offLineStatusCallback);

    interface UpdateOfflineStatusListener {

        void onUpdateSuccess(UpdateOffLineBean updateOffLineBean);

        /**
         * @param status the state to show again, the one before the change
         */
        void onUpdateFailure(boolean status);
    }

    interface OffLineStatusCallback {

        void offLineStatus(boolean enable);
    }
}
