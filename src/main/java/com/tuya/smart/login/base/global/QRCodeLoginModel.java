/*
 * Runs the two cloud requests behind signing in with a scanned QR code through one shared
 * QRCodeLoginBusiness. Each answer becomes one of four result codes. getInfo and tokenLogin each
 * take the token, return at once and report later through BaseModel's resultSuccess or
 * resultError. onDestroy passes teardown on to the shared business object.
 */
package com.tuya.smart.login.base.global;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.bean.QRAppInfoBean;
import com.tuya.smart.login.base.business.QRCodeLoginBusiness;
import com.tuya.smart.login.base.model.IQRCodeModel;

/**
 * Signs in with a scanned QR code's token (4 failed, 5 done) and names the app that showed it (6
 * failed, 7 its name).
 */
public class QRCodeLoginModel extends BaseModel implements IQRCodeModel {
    public static final int WHAT_TOKEN_LOGIN_FAILED = 4;
    public static final int WHAT_TOKEN_LOGIN_SUCCESS = 5;
    public static final int WHAT_APP_INFO_FAILED = 6;
    public static final int WHAT_APP_INFO_SUCCESS = 7;

    /**
     * One business object serves both requests, and onDestroy releases it.
     */
    private final QRCodeLoginBusiness mBusiness = new QRCodeLoginBusiness();

    public QRCodeLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void tokenLogin(String token) {
        mBusiness.qrTokenLogin(token, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                // Only the response's error code and message go on; the failed call's result
                // string is dropped.
                resultError(WHAT_TOKEN_LOGIN_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                // The sign-in's raw result string is passed on as it is.
                resultSuccess(WHAT_TOKEN_LOGIN_SUCCESS, result);
            }
        });
    }

    @Override
    public void getInfo(String token) {
        mBusiness.tokenInfo(token, new Business.ResultListener<QRAppInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, QRAppInfoBean result, String apiName) {
                resultError(WHAT_APP_INFO_FAILED, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, QRAppInfoBean result, String apiName) {
                // Only the app name goes on. If the answer holds no bean, code 7 is still
                // reported, with null as the name, rather than throwing.
                resultSuccess(WHAT_APP_INFO_SUCCESS, result == null ? null : result.getAppName());
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
