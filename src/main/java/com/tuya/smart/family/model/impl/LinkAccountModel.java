/*
 * Links a login account to an existing home member through the SDK using a code, showing a loading
 * indicator while the request runs. Either outcome hides the indicator first, then reports failure
 * with the SDK's code and message or success with the linked account.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.model.ILinkAccountModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

public class LinkAccountModel extends BaseModel implements ILinkAccountModel {

    public static final int WHAT_LINK_ACCOUNT_FAIL = 0;
    public static final int WHAT_LINK_ACCOUNT_SUC = 1;
    public LinkAccountModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void linkAccount(long memberId, String code, final String account,final boolean enforce) {
        // Shown before the request starts so it covers the entire SDK round trip until a callback
        // hides it.
        ProgressUtil.showLoading(mContext, "");
        // enforce is passed straight to addMemberAccount; account is kept only so it can be echoed
        // back on success.
        TuyaHomeSdk.getMemberInstance().addMemberAccount(memberId, code, account, enforce, new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                resultError(WHAT_LINK_ACCOUNT_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                ProgressUtil.hideLoading();
                resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
            }
        });
    }

}
