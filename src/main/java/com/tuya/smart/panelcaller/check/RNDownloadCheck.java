/*
 * Makes sure an RN panel's files are present before the chain goes on: the RN runtime, the UI
 * bundle (the business bundle when split is on, otherwise the main bundle) and the language pack.
 * When something is missing it starts loading and onDeal returns 0; the PanelLoadManager listener
 * or the language-pack listener then calls deal with the cached bean so the check runs again. A
 * native UI type ends with a toast and 4, and any other type returns 2.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.manager.PanelLoadManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.upgrade.TYRCTUpdateUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.global.model.I18nUpdateModel;

import unnamed.BundleManager;
import unnamed.MmkvUtils;

/**
 * RN下载检测（jsb,ui,多语言）
 */
public class RNDownloadCheck extends BaseClickDeal<DeviceBean> {
    /**
     * UI type that gets the "native panel" toast and result 4.
     */
    private static final String UI_TYPE_NATIVE = "NA";
    private Activity mActivity;
    private long mGroupId = -1;
    /**
     * Set at the start of every onDeal; the load callbacks and panelDownloadPreDeal read it, so
     * they rely on onDeal having run first.
     */
    private DeviceBean mClickBeanCache;
    private I18nUpdateModel mI18nUpdateModel;
    private PanelLoadManager mPanelLoadManager;

    public RNDownloadCheck(Activity activity) {
        this.mActivity = activity;
        init(activity);
    }

    public RNDownloadCheck(Activity activity, long groupId) {
        this(activity);
        this.mGroupId = groupId;
    }

    private void init(Activity activity) {
        // Created in the base constructor, before the group constructor sets mGroupId; the
        // listener reads mGroupId only when called, so it sees the final value.
        mPanelLoadManager = new PanelLoadManager(new PanelLoadManager.OnPanelLoadListener() {
            @Override
            public boolean needDealWhenLoad(String pathDevId, Long group, int panelType) {
                return panelDownloadPreDeal(pathDevId, group, panelType);
            }

            @Override
            public void loadOverDeal() {
                deal(mClickBeanCache);
            }

            @Override
            public void startDownload(DeviceBean deviceBean, long groupId, String uiId,
                                      String uiVersion) {
                // Passes the mGroupId field rather than the groupId argument; they match here
                // because onDeal starts downloads with mGroupId.
                PanelCallerUtils.updateUi(deviceBean, mGroupId, uiId, uiVersion);
            }
        }, activity);
    }

    @Override
    int onDeal(DeviceBean data) {
        mClickBeanCache = data;
        int resultCode = 4;
        ProductBean bean = data.getProductBean();
        UiInfo uiInfo = null;
        if (null != bean) {
            uiInfo = bean.getUiInfo();
        }

        if (null != uiInfo) {
            if (TextUtils.equals("RN", uiInfo.getType())) {
                boolean rnFind = data.getRnFind();
                // When no RN runtime is found, only the runtime update check is started and 4 is
                // returned without touching the UI bundle.
                if (!rnFind) {
                    TYRCTUpdateUtil.getInstance(mActivity).check();
                    return resultCode;
                }
                String currentUi = bean.getUiInfo().getUi();
                String[] array = currentUi.split("_");
                String uiId = array[0];
                String version = array[1];
                // Temporary UI files for this uiId are cleared before readiness is checked.
                BundleManager.clearTmpUi(uiId);

                // 是否启用拆包
                boolean isOpenSplit = MmkvUtils.getBoolean2(uiId + uiInfo.getPhase() + "split");
                boolean isReady = false;
                if (isOpenSplit) {
                    isReady = BundleManager.isBusiBundleReady(uiId, version,
                            data.getAppRnVersion());
                } else {
                    //检查bundle是否ready
                    isReady = BundleManager.isMainBundleReady(uiId, version,
                            data.getAppRnVersion());
                }


                if (isReady) {
                    //检查是否更新多语言
                    resultCode = 2;
                    // The language-pack update returns 0; on success the loader is hidden and deal
                    // runs again, where needUpdateI18n should then be false. On failure the loader
                    // is hidden and the error is shown, with no re-run.
                    if (PanelCallerUtils.needUpdateI18n(data)) {
                        resultCode = 0;
                        mI18nUpdateModel = PanelCallerUtils.updateI18n(mActivity, data.getProductId(), data.getI18nTime());
                        mI18nUpdateModel.setUpdateListener(new I18nUpdateModel.I18nUpdateListener() {
                            @Override
                            public void onSuccess() {
                                ProgressUtils.hideLoadingViewFullPage();
                                deal(mClickBeanCache);
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                ProgressUtils.hideLoadingViewFullPage();
                                ToastUtil.showToast(MicroContext.getApplication(), error);
                            }
                        });
                    }
                } else {
                    resultCode = 0;
                    // Bundle not ready: the download is started, 0 is returned, and loadOverDeal
                    // re-runs the check afterwards.
                    mPanelLoadManager.startDownload(data, mGroupId, uiId, version);
                }
            } else if (TextUtils.equals(UI_TYPE_NATIVE, bean.getUiInfo().getType())) {
                resultCode = 4;
                ToastUtil.shortToast(mActivity.getBaseContext(), "native panel,version not support.");

            } else {
                resultCode = 2;
            }
        }
        return resultCode;
    }

    @Override
    void onCancel() {
        // The language model is null until a language update has been started.
        if (mI18nUpdateModel != null) {
            mI18nUpdateModel.cancel();
        }
        mPanelLoadManager.onCancel();
    }

    private boolean panelDownloadPreDeal(String pathDevId, Long groupId, int panelType) {
        // Panel type 1 matches by device id against the cached bean; any other type matches the
        // boxed group id against mGroupId. For example, type 2 with group 5 and mGroupId 5 gives
        // true. A null group id throws on equals.
        if (panelType == 1) {
            if (pathDevId.equals(mClickBeanCache.getDevId())) {
                return true;
            }
        } else {
            if (groupId.equals(mGroupId)) {
                return true;
            }
        }
        return false;
    }

}
