/*
 * Static helpers that the panel checks use to start a UI download, fetch a product's language
 * pack, and open an RN or H5 panel screen through UrlRouter. A check first calls needUpdateI18n
 * and updateI18n or updateUi to get the files in place, then one of the goto methods. Each goto
 * method sends a panel-open event, fills a Bundle with device data and routes by a fixed string
 * key. The class keeps no state.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.global.model.I18nUpdateModel;

import java.io.File;
import java.util.List;

import unnamed.BundleManager;
import unnamed.FileUtils;
import unnamed.UIDownloadManager;

/**
 * RN面板跳转工具类
 */
public final class PanelCallerUtils {

    /**
     * Private constructor so the class is never instantiated; every member is static.
     */
    private PanelCallerUtils() {
    }

    /**
     * 下载面板UI
     *
     * @param deviceBean 设备Bean
     * @param groupId    群组Id
     * @param uiId       uiId
     * @param uiVersion  uiVersion
     */
    public static void updateUi(DeviceBean deviceBean, long groupId, String uiId,
                                String uiVersion) {
        // Forwards to the UIDownloadManager singleton with a fixed third argument of 1; the group
        // id is passed through unchanged, so -1 means no group.
        UIDownloadManager.getInstance().downloadForDevice(deviceBean, groupId, 1, uiId,
                uiVersion);
    }

    /**
     * 下载多语言
     */
    public static I18nUpdateModel updateI18n(Activity activity, String productId, long i18nTime) {
        I18nUpdateModel i18nUpdateModel = new I18nUpdateModel();
        // update is started before the caller gets the model back, so callers such as
        // RNDownloadCheck attach their listener to the returned object afterwards.
        i18nUpdateModel.update(productId, i18nTime);
        return i18nUpdateModel;
    }


    /**
     * 判断是否需要更新多语言包
     */
    public static boolean needUpdateI18n(DeviceBean devBean) {
        // True only when the device has a positive language timestamp and no stored product file
        // matches that product id and timestamp; a timestamp of 0 or less never asks for an
        // update.
        return (devBean.getI18nTime() > 0 && !BundleManager.hasProductFile(devBean.getProductId(), devBean.getI18nTime()));
    }


    /**
     * 跳转到RN界面
     */
    public static void gotoRNActivity(Activity mActivity, DeviceBean devBean, long groupId, String uiId, String uiVersion, boolean useSplit, Bundle extraInfo) {

        // The open event is sent before the bundle is built, for both the camera and the plain RN
        // route.
        EventSender.notifyPanelOpen(devBean.getDevId(), groupId);

        Bundle bundle = new Bundle();


        // extraInfo is copied first, so any of its keys that share a name with the device keys
        // below are overwritten.
        if (extraInfo != null) {
            bundle.putAll(extraInfo);
        }


        bundle.putString("gwId", devBean.getDevId());
        bundle.putString("devId", devBean.getDevId());
        // Same key that RCTBundleSplitCheck resolves to an RN path before linking, built from
        // uiId, uiVersion and the device's RN version.
        bundle.putString("uiPath", BundleManager.buildUiKey(uiId, uiVersion, devBean.getAppRnVersion()));
        bundle.putBoolean("share", devBean.getIsShare());
        bundle.putBoolean("is_split", useSplit);
        // For non-Bluetooth devices ble_address carries the uiId; Bluetooth devices have it
        // replaced by their UUID just below.
        bundle.putString("ble_address", uiId);
        bundle.putString("uiVERSION", uiVersion);


        if (devBean.isBluetooth()) {
            bundle.putString("ble_address", devBean.getUuid());
        }

        // -1 stands for no group, so extra_group_id is only added for a real group id.
        if (-1 != groupId) {
            bundle.putLong("extra_group_id", groupId);
        }
        // The family service's current home id selects the home; if that home has mesh networks,
        // the first mesh id is passed as meshId.
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

        ITuyaHome mTuyaHome = TuyaHomeSdk.newHomeInstance(familyService.getCurrentHomeId());

        if (mTuyaHome.getHomeBean() != null) {
            List<BlueMeshBean> meshList = mTuyaHome.getHomeBean().getMeshList();

            if (meshList != null && !meshList.isEmpty()) {
                bundle.putString("meshId", meshList.get(0).getMeshId());
            }
        }


        // Products in category "sp" go to the camera RN route with needCamera set; every other
        // category goes to the plain RN route.
        if (devBean.getProductBean().getCategory().equals("sp")) {

            bundle.putBoolean("needCamera", true);

            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "rn_camera_panel").putExtras(bundle));
        } else {
            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "panel_rn").putExtras(bundle));
        }
    }


    /**
     * 跳转到H5界面
     */
    public static void gotoH5Activity(Activity activity, DeviceBean device,  long groupId) {
        EventSender.notifyPanelOpen(device.getDevId(), groupId);
        String devId = device.getDevId();
        Bundle bundle = new Bundle();
        bundle.putString("Title", device.getName());
        bundle.putBoolean("Refresh", false);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("from_pannel", true);
        bundle.putString("gwId", devId);
        bundle.putString("devId", devId);
        bundle.putString("version", device.getVerSw());
        bundle.putBoolean("supportGroup", device.isSupportGroup());
        bundle.putString("productId", device.getProductId());
        bundle.putBoolean("share", device.getIsShare());
        String uri = "file://" +
                FileUtils.getDeletableDirectory() +
                "/h5/" +
                device.getUi() +
                File.separator
                + "index.html";
        bundle.putString("Uri", uri);
        // Same group rule as the RN route: only a value other than -1 is passed on.
        if (-1 != groupId){
            bundle.putLong("extra_group_id", groupId);
        }
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "panel_h5").putExtras(bundle));
    }

}
