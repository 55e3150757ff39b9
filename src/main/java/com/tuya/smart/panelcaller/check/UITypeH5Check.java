/*
 * Opens an H5 panel when its index page already exists, and otherwise downloads it and runs again.
 * onDeal caches the bean, clears the temporary cache for the ui string and asks H5Helper for the
 * index page. On a hit it routes through gotoH5Activity and returns 1; on a miss it returns 0, and
 * the PanelLoadManager listener calls deal again with the cached bean once loading ends for the
 * same device.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;

import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.BundleManager;
import unnamed.H5Helper;

/**
 * 判断 H5 UI 是否已经下载过，已下载则跳转，否则下载
 */
public class UITypeH5Check extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    private long mGroupId = -1;
    private PanelLoadManager mPanelLoadManager;
    private DeviceBean mClickBeanCache;

    public UITypeH5Check(Activity activity) {
        this.mActivity = activity;
        init(activity);
    }

    public UITypeH5Check(Activity activity, long groupId) {
        this(activity);
        this.mGroupId = groupId;
    }

    private void init(Activity activity) {
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String pathDevId, Long group, int panelType) {
                // Matches only by device id; the group and panel type are not compared.
                return mClickBeanCache.getDevId().equals(pathDevId);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String uiId,
                                      String uiVersion) {
                // Receives the mGroupId that onDeal passes to startDownload.
                PanelCallerUtils.updateUi(deviceBean, groupId, uiId, uiVersion);
            }
        }, activity);
    }

    @Override
    int onDeal(DeviceBean data) {
        mClickBeanCache = data;
        int resultCode = 1;
        String uiAndVersion = data.getUi();

        // Same "<uiId>_<version>" format; uiId and version are only used for the download, while
        // the full string is used for the cache and the index lookup.
        String[] ui_array = uiAndVersion.split("_");
        String uiId = ui_array[0];
        String version = ui_array[1];

        BundleManager.clearTmpUiCache(uiAndVersion,false);

        boolean hasH5Ui = H5Helper.hasH5Index(uiAndVersion);
        if (hasH5Ui) {
            resultCode = 1;
            PanelCallerUtils.gotoH5Activity(mActivity, data,  mGroupId);
        } else {
            resultCode = 0;
            mPanelLoadManager.startDownload(data, mGroupId, uiId, version);
        }
        return resultCode;
    }

    @Override
    void onCancel() {
        // Stops any pending load.
        mPanelLoadManager.onCancel();
    }
}
