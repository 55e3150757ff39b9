/*
 * Wraps the user SDK calls behind the data-region screen: regions for a country code, the service
 * and privacy URLs from the common config, and switching the user's region. Each result is posted
 * to the handler given at construction. The message code matches a constant in
 * DataAreaSelectPresenter (14 to 20), and that presenter unpacks the message on its handler.
 * getPrivacy also stores the privacy and FAQ URLs in app preferences.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;

import unnamed.MessageUtils;
import unnamed.AppPreferencesUtil;

public class DataAreaSelectModel extends BaseModel {
    private LoginBusiness mBusiness;


    public DataAreaSelectModel(Context context, SafeHandler handler) {
        super(context, handler);
        mBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    public void getRegionList(String countryCode) {
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(countryCode, new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                // Code 15 carries the Region, which the presenter reads back as the Result's
                // object.
                Message msg = MessageUtils.buildResultMessage(15, region);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                // Code 14 carries the SDK error code and message.
                Message msg = MessageUtils.buildErrorMessage(14, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void getService(String countryCode) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String serServiceUrl = commonConfigBean.getService_url();
                // Code 16 carries only the service URL string, not the whole config.
                resultSuccess(16, serServiceUrl);
            }

            @Override
            public void onError(String errorCode, String error) {
                // getService and getPrivacy both report failure as 18, so the receiver cannot tell
                // which request failed.
                resultError(18, errorCode, error);
            }
        });
    }


    public void getPrivacy(String countryCode) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String serPrivacyUrl = commonConfigBean.getPrivacy();
                // The privacy URL is stored on every success, even when it has not changed.
                AppPreferencesUtil.set("common_config_privacy", serPrivacyUrl);

                String localServiceUrl = AppPreferencesUtil.getString("common_config_faq");
                String serServiceUrl = commonConfigBean.getFaq();
                // The FAQ URL is written only when it differs from the stored one.
                // TextUtils.equals treats two nulls as equal, so a value missing on both sides
                // causes no write.
                if (!TextUtils.equals(localServiceUrl, serServiceUrl)) {
                    AppPreferencesUtil.set("common_config_faq", serServiceUrl);
                }

                // Preferences are written before code 17 is posted, so a handler that reads them
                // on 17 sees the new values.
                resultSuccess(17, serPrivacyUrl);

            }

            @Override
            public void onError(String errorCode, String error) {
                resultError(18, errorCode, error);

            }
        });
    }

    public void changeRegion(String region) {
        TuyaHomeSdk.getUserInstance().switchUserRegion(region, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The payload is a bare Object, and on code 19 the presenter ignores it and only
                // calls switchRegionSuc.
                resultSuccess(19, new Object());
            }

            @Override
            public void onError(String code, String error) {
                resultError(20, code, error);
            }
        });
    }
}
