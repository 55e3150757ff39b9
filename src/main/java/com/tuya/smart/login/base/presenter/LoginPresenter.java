/*
 * Drives the login screen. It takes the starting country from CountryUtils, lets the user change
 * it through an activity result with request code 1, and signs in by phone or email with that
 * country's phone code. SDK callbacks post MSG_LOGIN_SUCCESS or MSG_LOGIN_FAILURE to mHandler.
 * handleMessage then saves the country to MMKV and hands off to LoginHomeHelper on success.
 * Agreements are loaded through LoginModel, which shares mHandler, and each opens as a web page.
 * The presenter stays on the SDK event bus from construction until onDestroy, and a
 * LoginCloseModel event finishes the hosting activity.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.model.LoginCloseModel;
import com.tuya.smart.login.base.model.LoginModel;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;

import unnamed.ActivityJumper;
import unnamed.AppEnvironment;
import unnamed.MessageUtils;
import unnamed.MmkvUtils;
import unnamed.AppPreferencesUtil;
import unnamed.TempUnitUtils;
import unnamed.PushHelper;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {

    /**
     * These codes are switched on in handleMessage alongside the 101 to 104 codes used for
     * LoginModel results, so all of them must stay distinct.
     */
    public static final int MSG_LOGIN_SUCCESS = 0x0F;
    public static final int MSG_LOGIN_FAILURE = 0x10;

    protected Activity mContext;
    protected ILoginView mView;
    private LoginModel model;
    private String mCountryName, mCountryCode;
    private String mFlagUri;

    /**
     * The context is cast to Activity, so only an Activity may be passed; it is needed for
     * startActivityForResult and finish. initCountryInfo already calls into the view, so the view
     * must accept calls before this constructor returns.
     */
    public LoginPresenter(Context context, ILoginView view) {
        this.mContext = (Activity) context;
        this.mView = view;

        initCountryInfo();
        TuyaSmartSdk.getEventBus().register(this);
        model = new LoginModel(context, mHandler);

    }

    private void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUri = countryData.getCountryFlagUrl();
        mView.initCountryForSocialLogin();
        mView.setCountry(mCountryName, mCountryCode, mFlagUri, true);
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    /**
     * Both country pickers use request code 1 and pass the current phone code as countryCode. That
     * lets onActivityResult handle either result in the same case.
     */
    public void selectCountry() {
        Intent intent = new Intent(mContext, CountryListActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        mContext.startActivityForResult(intent, 1);
    }

    public void selectCountryTemplate() {
        PushHelper.trackEvent(mContext, "login_country");
        Intent intent = new Intent(mContext, CountryActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        ActivityJumper.startActivityForResult(mContext,intent,1,3,false);
    }

    /**
     * On request code 1 with RESULT_OK, the picked name, phone code and flag URL replace the
     * current country. Every result, whatever its request code, is then also passed to the Twitter
     * and Facebook login handlers when they exist and report support.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    this.mCountryName = data.getStringExtra("COUNTRY_NAME");
                    this.mCountryCode = data.getStringExtra("PHONE_CODE");
                    this.mFlagUri = data.getStringExtra("flag_url");
                    mView.setCountry(mCountryName, mCountryCode, mFlagUri, false);
                }
                break;
        }
        ITuyaTwitterLogin twitterLogin = SocialLoginManager.getTwitterLoginInstance();
        if (twitterLogin != null && twitterLogin.supportTwitter(mContext)) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }
        ITuyaFacebookLogin facebookLogin = SocialLoginManager.getFacebookLoginInstance();
        if (facebookLogin != null && facebookLogin.supportFacebook(mContext)) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void login(final String userName, final String password, int type) {
        if (AppEnvironment.isDebug) {
            AppPreferencesUtil.set("cache_username", userName);
            AppPreferencesUtil.set("cache_password", password);
        }
        // Type 0 signs in with a phone number and type 1 with an email address. Any other type
        // sends nothing and shows no loading.
        if (type == 0) {
            mView.showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, userName, password, loginCallback);
        } else if (type == 1) {
            mView.showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginWithEmail(mCountryCode, userName, password, loginCallback);
        }
    }

    /**
     * Success is posted before the temperature unit is applied. A unit of 1 selects Celsius, 2
     * selects Fahrenheit, and any other value leaves the stored unit as it was. Errors become a
     * MSG_LOGIN_FAILURE message whose obj handleMessage reads as a Result.
     */
    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            if (user.getTempUnit() == 1) {
                TempUnitUtils.setTempUnit("℃");
            } else if (user.getTempUnit() == 2) {
                TempUnitUtils.setTempUnit("℉");
            }
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtils.buildErrorMessage(MSG_LOGIN_FAILURE, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Stores the country of a successful login under countryName and phoneCode. mCountryCode holds
     * the phone code from the PHONE_CODE extra.
     */
    private void saveCountryCodeAndName() {
        MmkvUtils.putString2("countryName", mCountryName);
        MmkvUtils.putString2("phoneCode", mCountryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN_SUCCESS:
                saveCountryCodeAndName();
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(mContext);
                break;
            case MSG_LOGIN_FAILURE:
                mView.hideLoginLoading();
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            // privacy agreement config loaded
            case 101:
                Result result = (Result) msg.obj;
                CommonConfigBean response = (CommonConfigBean) result.getObj();
                mView.hideLoading();
                gotoWebView(response.getPrivacy(),mContext.getString(R.string.privacy));
                break;
            // service agreement config loaded
            case 103:
                mView.hideLoading();
                Result resultService = (Result) msg.obj;
                CommonConfigBean responseService = (CommonConfigBean) resultService.getObj();
                gotoWebView(responseService.getService_url(),mContext.getString(R.string.service_agreement));
                break;
            // For 102 and 104, only the loading indicator is dismissed and no page opens.
            case 102:
            case 104:
                mView.hideLoading();
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops LoginCloseModel events from reaching a presenter whose model
        // is already destroyed.
        TuyaSmartSdk.getEventBus().unregister(this);
        model.onDestroy();
        super.onDestroy();
    }


    @Override
    public void onEvent(LoginCloseModel event) {
        mContext.finish();
    }

    /**
     * LoginModel received mHandler in the constructor, and handleMessage opens the privacy page on
     * code 101. If the model is null, neither the request nor the loading indicator happens.
     */
    public void getPrivacyAgreement(String countryCode) {
        if (model != null) {
            mView.showLoading();
            model.getPrivacyAgreement(countryCode);
        }
    }

    public void getServiceAgreement(String countryCode) {
        if (model != null) {
            mView.showLoading();
            model.getServiceAgreement(countryCode);
        }
    }

    void gotoWebView(String url,String title) {
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(mContext,url,bundle);
    }
}
