/*
 * Chooses the presenter that drives a React Native panel from the integer panel type in its
 * config.
 */
package com.tuya.smart.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.config.PanelConfig;

public class PanelManagerPresenterFactory {
    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        RNPanelPresenter mRNPanelPresenter;
        // Types 1 and 2 come from MeshServiceManager, type 2 also receiving the group id. Type 3
        // builds a group presenter. Any other value, including 0, falls back to a single-device
        // presenter that takes the virtual-device flag.
        switch (config.getPanelType()) {
            case 1:
                mRNPanelPresenter = MeshServiceManager.getMeshPanelPresenter(activity, config.getDeviceID());
                break;
            case 2:
                mRNPanelPresenter = MeshServiceManager.getMeshGroupPanelPresenter(activity, config.getDeviceID(), config.getGroupID());
                break;
            case 3:
                // The group presenter takes the group id before the device id, the reverse of the
                // mesh group call above.
                mRNPanelPresenter = new RNGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
                break;
            default:
                mRNPanelPresenter = new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
                break;
        }
        return mRNPanelPresenter;
    }


}
