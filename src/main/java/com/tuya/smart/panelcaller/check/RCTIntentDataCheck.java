/*
 * Last RN step: decides split mode from the same stored flag and debug preference as
 * RCTBundleSplitCheck, nests the launch and context bundles under fixed keys, and opens the RN
 * screen through PanelCallerUtils.gotoRNActivity. Non-RN UI types return 2 without routing, and RN
 * types return 1 after routing.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tuya.smart.sdk.bean.DeviceBean;

import unnamed.AppPreferencesUtil;
import unnamed.MmkvUtils;

public class RCTIntentDataCheck extends BaseClickDeal<DeviceBean> {

    private Activity mActivity;
    private Bundle mLaunchExtraData;
    private Bundle mContextExtraData;
    /**
     * -1 means no group; it is kept unless the four-argument constructor supplies a group id.
     */
    private long mGroupId = -1;

    public RCTIntentDataCheck(Activity activity, @Nullable Bundle launchBundle, @Nullable Bundle contextBundle) {
        mLaunchExtraData = launchBundle;
        mContextExtraData = contextBundle;
        this.mActivity = activity;
    }

    public RCTIntentDataCheck(Activity activity, @Nullable Bundle launchBundle, @Nullable Bundle contextBundle, long groupId) {
        this(activity, launchBundle, contextBundle);
        mGroupId = groupId;
    }


    @Override
    int onDeal(DeviceBean data) {
        int result = 1;

        // Requires a product bean with UiInfo; nothing here checks them for null.
        if (!TextUtils.equals("RN", data.getProductBean().getUiInfo().getType())) {
            result = 2;
        } else {
            // Same "<uiId>_<version>" format as the other RN checks; a ui string without an
            // underscore throws on uiInfo[1].
            String[] uiInfo = data.getProductBean().getUiInfo().getUi().split("_");
            String uiId = uiInfo[0];
            String version = uiInfo[1];

            String sharedKey = uiId + data.getProductBean().getUiInfo().getPhase() + "split";
            boolean isSplit = false;

            //调试开关打开时强制使用合包
            if (MmkvUtils.getBoolean2(sharedKey) && !AppPreferencesUtil.getBoolean(RCTBundleSplitCheck.TYRCT_IS_RN_DEBUG, false)) {
                isSplit = true;
            }


            Bundle bundle = new Bundle();


            // Launch extras go under extraInfo and context extras under panel_transmission;
            // gotoRNActivity then copies this bundle before adding the device keys.
            if (mLaunchExtraData != null) {

                bundle.putBundle("extraInfo", mLaunchExtraData);

            }

            if (mContextExtraData != null) {
                bundle.putBundle("panel_transmission", mContextExtraData);
            }

            PanelCallerUtils.gotoRNActivity(mActivity, data, mGroupId, uiId, version, isSplit, bundle);

        }

        return result;
    }

    @Override
    void onCancel() {

    }
}
