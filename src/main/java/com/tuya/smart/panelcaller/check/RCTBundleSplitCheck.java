/*
 * Decides whether an RN panel should run as a split bundle and, if so, prepares it in two
 * asynchronous steps before returning 2. On the first pass onDeal links the RN path for the UI and
 * returns 0; the link callback stores the outcome in mIsLinkSuccess and calls deal again. After a
 * successful link, the next pass asks the split service whether it can run, stores success in
 * mPreloadDone and calls deal again, and the pass after that returns 2. Both fields live on the
 * instance, so each step is attempted once per instance.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppPreferencesUtil;
import unnamed.BundleManager;
import unnamed.MmkvUtils;

/**
 * 检测跳转前状态，根据多个check来判断当前RN应该如何处理(是否拆包)
 */
public class RCTBundleSplitCheck extends BaseClickDeal<DeviceBean> {

    /**
     * Preference key also read by RCTIntentDataCheck; when it is true the merged bundle is used.
     */
    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";

    private Activity mActivity;

    /**
     * Null means the link has not been tried; true or false is the result of the link callback.
     */
    private Boolean mIsLinkSuccess;

    /**
     * Stays null until the split service reports success; it is never set to false.
     */
    private Boolean mPreloadDone;

    @SuppressLint("TuyaJavaMethodName")
    public RCTBundleSplitCheck(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    int onDeal(DeviceBean data) {
        // 4 is kept when the product bean or its UiInfo is missing, and when the link has failed.
        int result = 4;
        ProductBean bean = data.getProductBean();
        UiInfo uiInfo = null;
        if (bean != null) {
            uiInfo = bean.getUiInfo();
        }
        if (uiInfo != null) {
            if (!TextUtils.equals("RN", uiInfo.getType())) {
                result = 2;
            } else {
                String currentUi = data.getProductBean().getUiInfo().getUi();
                // The ui string must have the form "<uiId>_<version>", e.g. "abc_1.2" gives uiId
                // "abc" and version "1.2"; without an underscore array[1] throws.
                String[] array = currentUi.split("_");
                final String uiId = array[0];
                final String version = array[1];

                // Split flag key, e.g. uiId "abc" and phase "release" give "abcreleasesplit"; the
                // other RN checks build the same key.
                String sharedKey = uiId + uiInfo.getPhase() + "split";
                boolean isSplit = true;

                //调试开关打开时强制使用合包
                if (!MmkvUtils.getBoolean(sharedKey) || AppPreferencesUtil.getBoolean(TYRCT_IS_RN_DEBUG, false)) {
                    // Split stays on only when the stored flag is true and the debug preference is
                    // false.
                    isSplit = false;
                }

                if (isSplit) {

                    PanelSplitCallerService panelSplitCallerService = (PanelSplitCallerService) MicroServiceManager.getInstance().findServiceByInterface(PanelSplitCallerService.class.getName());
                    //1.链接当前路径到RN目录 2.检查拆包服务是否可运行
                    if (mIsLinkSuccess == null) {
                        // Resolves the RN path from the same UI key that gotoRNActivity puts in
                        // uiPath.
                        panelSplitCallerService.linkCurrentPath(BundleManager.resolveRnPath(BundleManager.buildUiKey(uiId, version, data.getAppRnVersion())), new SymlinkCallback() {
                            @Override
                            public void onSuccess() {
                                mIsLinkSuccess = true;
                                // Re-enters onDeal with mIsLinkSuccess set, so the next pass moves
                                // on to the split service check.
                                deal(data);

                            }

                            @Override
                            public void onFailed(int code) {
                                // A failed link still calls deal below, so the next pass reaches
                                // the toast branch and returns 4.
                                mIsLinkSuccess = false;


                                //上报link 失败日志
                                Map<String, String> eventList = new HashMap<>();
                                eventList.put("uiId", uiId + "");
                                eventList.put("uiVersion", version + "");
                                eventList.put("rnVersion", data.getAppRnVersion());
                                eventList.put("dId", data.getDevId());
                                eventList.put("pId", data.getProductId());
                                eventList.put("errorCode", code + "");

                                // The failure event carries ui, RN, device and product ids plus
                                // the error code, and is only sent when a StatService is
                                // registered.
                                StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                                if (service != null) {
                                    service.event("4A2U4ymHncOgG3fCxLTNN", eventList);
                                }

                                deal(data);

                            }
                        });
                        // 0 is returned while the link callback is pending.
                        result = 0;
                    } else if (mIsLinkSuccess) {
                        if (mPreloadDone == null) {
                            // Only a success callback exists, so if the service never reports
                            // success mPreloadDone stays null and the chain is not re-run from
                            // here.
                            panelSplitCallerService.checkEnableRunSplitServer(new EnableSplitCallback() {
                                @Override
                                public void onSuccess() {
                                    mPreloadDone = true;
                                    deal(data);
                                }
                            });

                            result = 0;
                        } else {
                            // Link and split check have both succeeded.
                            result = 2;
                        }


                    } else {

                        // Shown on every pass after a failed link; the result stays 4.
                        ToastUtil.shortToast(mActivity.getBaseContext(),"split bundle no support");
                    }

                } else {
                    result = 2;
                }
            }
        }

        return result;
    }

    /**
     * Does nothing, so a pending link or split callback still calls deal when it completes.
     */
    @Override
    void onCancel() {

    }
}
