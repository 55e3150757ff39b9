/*
 * Reaches Bluetooth mesh features through BlueMeshService in MicroServiceManager: panel
 * presenters, "more" presenters and group and device operations. Presenter getters return null
 * when a service is missing. The three operations that take an IResultCallback instead report the
 * absence through onError. Every method after getBlueMeshMoreManager goes through it, so they need
 * two lookups to succeed: the mesh service and then its more-manager.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.presenter.TYRCTPanelPresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

public class MeshServiceManager {

    /**
     * The service result is cast to RNPanelPresenter, so a different presenter type from the
     * service throws ClassCastException here.
     */
    public static RNPanelPresenter getMeshPanelPresenter(Activity mActivity, String meshId) {
        BlueMeshService ability = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        if (ability != null) {
            return (RNPanelPresenter) ability.getMeshPanelPresenter(mActivity, meshId);
        }
        return null;
    }

    public static RNPanelPresenter getMeshGroupPanelPresenter(Activity mActivity, String meshId, long groupId) {
        BlueMeshService ability = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        if (ability != null) {
            return (RNPanelPresenter) ability.getMeshGroupPanelPresenter(mActivity, meshId, groupId);
        }
        return null;
    }

    /**
     * Same lookup as getMeshPanelPresenter but asks the service for a TYRCTPanelPresenter instead.
     */
    public static TYRCTPanelPresenter getTYRCTMeshPanelPresenter(Activity mActivity, String meshId) {
        BlueMeshService ability = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        if (ability != null) {
            return (TYRCTPanelPresenter) ability.getTYRCTMeshPanelPresenter(mActivity, meshId);
        }
        return null;
    }

    /**
     * Returns null if BlueMeshService is missing or if the service itself returns no manager. The
     * methods below treat both cases the same.
     */
    public static IBlueMeshMoreManager getBlueMeshMoreManager() {
        BlueMeshService ability = (BlueMeshService) MicroServiceManager.getInstance()
                .findServiceByInterface(BlueMeshService.class.getName());
        if (ability != null) {
            return ability.getBlueMeshMoreManager();
        }
        return null;
    }

    /**
     * Null here means either BlueMeshService or its more-manager is missing; callers cannot tell
     * which.
     */
    public static PanelMorePresenter getMeshMorePresenter(Context mActivity, Intent intent, IPanelMoreView view) {
        IBlueMeshMoreManager ability = getBlueMeshMoreManager();
        if (ability != null) {
            return (PanelMorePresenter) ability.getMeshMorePresenter(mActivity, intent, view);
        }
        return null;
    }

    public static PanelMorePresenter getMeshGroupMorePresenter(Context mActivity, Intent intent, IPanelMoreView view) {
        IBlueMeshMoreManager ability = getBlueMeshMoreManager();
        if (ability != null) {
            // The group "more" presenter comes from the manager's getMeshGroupPanelPresenter and
            // is cast to PanelMorePresenter.
            return (PanelMorePresenter) ability.getMeshGroupPanelPresenter(mActivity, intent, view);
        }
        return null;
    }

    /**
     * Unlike the getters, failure to find the manager is reported through iResultCallback.onError
     * with an empty code and the message "MeshMoreManager not find". The callback must therefore
     * be non-null, or that branch throws NullPointerException.
     */
    public static void dismissMeshGroup(GroupBean groupBean, IResultCallback iResultCallback) {
        IBlueMeshMoreManager ability = getBlueMeshMoreManager();
        if (ability != null) {
            ability.dismissMeshGroup(groupBean, iResultCallback);
        } else {
            iResultCallback.onError("", "MeshMoreManager not find");
        }
    }

    /**
     * Follows the same callback contract as dismissMeshGroup: the manager's result or the same
     * onError when it is missing.
     */
    public static void unBindMeshSubDevice(String meshId, String devId, IResultCallback iResultCallback) {
        IBlueMeshMoreManager ability = getBlueMeshMoreManager();
        if (ability != null) {
            ability.unBindMeshSubDevice(meshId, devId, iResultCallback);
        } else {
            iResultCallback.onError("", "MeshMoreManager not find");
        }
    }

    /**
     * dpIdArray is passed through unchanged; this code does not check or filter it.
     */
    public static void queryMeshDeviceInfo(String meshId, String devId, ArrayList<Object> dpIdArray, IResultCallback iResultCallback) {
        IBlueMeshMoreManager ability = getBlueMeshMoreManager();
        if (ability != null) {
            ability.queryMeshDeviceInfo(meshId, devId, dpIdArray, iResultCallback);
        } else {
            iResultCallback.onError("", "MeshMoreManager not find");
        }
    }

}
