/*
 * Reuses the phone-login presenter to bind a phone number to the current account. The code request
 * is overridden to send a bind code for the inherited phoneCode and the typed phone. login is
 * overridden to submit the phone and code to a bind request instead of logging in. Bind results
 * come back as 1111 or 1112 and are handled here; every other message goes to the inherited
 * handler.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.PersonalBusiness2;
import unnamed.MessageUtils;

public class BindCellPhonePresenter extends LoginWithPhonePresenter {


    /**
     * Client for the bind request; released in onDestroy after the superclass cleanup.
     */
    private PersonalBusiness2 mHomeBusiness = new PersonalBusiness2();
    public static final int MSG_BING_SUCC = 1111;
    public static final int MSG_BING_FAIL = 1112;

    public BindCellPhonePresenter(Context context, ILoginWithPhoneView iLoginWithPhoneView) {
        super(context, iLoginWithPhoneView);
    }

    @Override
    public void getValidateCode() {
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(phoneCode, mView.getPhone(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // A failure is passed to the inherited handling for a failed code request.
                getValidateCodeFail(code, error);
            }

            @Override
            public void onSuccess() {
                // Success posts 12 with no payload, and this class leaves that code to the
                // inherited handleMessage.
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    @Override
    public void login() {
        String phone = mView.getPhone();
        String code = mView.getValidateCode();
        mHomeBusiness.bindCellPhone(phoneCode, phone, code, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                // The failure message is built from the whole BusinessResponse; handleMessage
                // reads its obj as a Result for the view.
                Message msg = MessageUtils.buildErrorMessage(MSG_BING_FAIL, bizResponse);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                mHandler.sendEmptyMessage(MSG_BING_SUCC);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the two bind codes handled here, and otherwise whatever the inherited
        // handler returns.
        boolean fl = false;
        if (msg.what == MSG_BING_SUCC) {
            mView.modelResult(msg.what, null);
            fl = true;
        } else if (msg.what == MSG_BING_FAIL) {
            mView.modelResult(msg.what, (Result) msg.obj);
            fl = true;
        } else {
            fl = super.handleMessage(msg);
        }
        return fl;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHomeBusiness != null) {
            mHomeBusiness.onDestroy();
        }
    }
}
