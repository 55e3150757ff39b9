/*
 * Loads the common config from the user SDK and reports it to the handler given at construction.
 * Both public methods share one request helper and differ only in their pair of result codes:
 * 101/102 for the privacy agreement and 103/104 for the service agreement. Those codes are how the
 * receiver tells which request answered.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;

public class LoginModel extends BaseModel {
    public static final int RESULT_GET_PRIVACY_OK = 101;
    public static final int RESULT_GET_PRIVACY_FAIL = 102;
    public static final int RESULT_GET_SERVICE_OK = 103;
    public static final int RESULT_GET_SERVICE_FAIL = 104;

    public LoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Initialized after the superclass constructor returns, and released in onDestroy.
     */
    private LoginBusiness loginBusiness = new LoginBusiness();

    @Override
    public void onDestroy() {
        loginBusiness.onDestroy();
    }

    public void getPrivacyAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_PRIVACY_OK, RESULT_GET_PRIVACY_FAIL);
    }

    private void getServiceBusiness(String countryCode, final int reslutOk, final int resultFail){
        // When loginBusiness is null the request is skipped and no result code is sent.
        if (loginBusiness != null) {
            TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
                @Override
                public void onSuccess(CommonConfigBean commonConfigBean) {
                    // The whole CommonConfigBean is passed on, so the receiver picks the field it
                    // needs.
                    resultSuccess(reslutOk, commonConfigBean);
                }

                @Override
                public void onError(String errorCode, String error) {
                    resultError(resultFail, errorCode, error);
                }
            });
        }
    }

    public void getServiceAgreement(String countryCode) {
        getServiceBusiness(countryCode, RESULT_GET_SERVICE_OK, RESULT_GET_SERVICE_FAIL);
    }
}
