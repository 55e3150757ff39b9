/*
 * Presenter for the registration screen. It fills in the country, from the default lookup or the
 * user's pick from a country list, and takes the region result from onActivityResult. It fetches
 * the service and privacy links from the SDK's common config and sends verification codes by phone
 * or email. Verification outcomes are posted to mHandler as codes 12 and 13, and handleMessage
 * forwards each one to mView.modelResult. The service and privacy results go straight to
 * onServiceResult, told apart by its last argument: 2 for service, 1 for privacy.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.AppPreferencesUtil;
import unnamed.MessageUtils;

public class RegisterPresenter extends BasePresenter {
    public static final String TAG = "RegisterPresenter";

    /**
     * What codes for verification-code outcomes; each send path posts one, and handleMessage
     * dispatches on it.
     */
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;

    /**
     * Request codes that onActivityResult switches on; REQUEST_REGION_AREA is public and also tags
     * the getService result.
     */
    private static final int REQUEST_COUNTRY_CODE = 1;
    public static final int REQUEST_REGION_AREA = 2;

    // 页面接口
    private IRegisterView mView;
    // Presenter业务层接口
    private LoginBusiness mLoginBusiness;
    private Context mContext;

    public RegisterPresenter(Context context, IRegisterView iRegisterView) {
        mContext = context;
        this.mView = iRegisterView;
        // One LoginBusiness per presenter, released in onDestroy.
        mLoginBusiness = new LoginBusiness();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLoginBusiness.onDestroy();
    }


    public void initCountryInfo() {
        CountryData countryData = CountryUtils.getCountryData(mContext);
        String countryName = countryData.getCountryName();
        String countryCode = countryData.getCountryCode();
        String countryFlagUrl = countryData.getCountryFlagUrl();
        // The final true marks this as the default fill; the user's pick in onActivityResult
        // passes false.
        mView.setCountryInfo(countryName, countryCode, countryFlagUrl, true);
        L.i(TAG, countryCode);
    }


    public void selectCountry() {

        // mContext must be an Activity or the cast throws; the chosen country arrives only if the
        // host activity forwards its onActivityResult here.
        Intent intent = new Intent(mContext, CountryListActivity.class);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_COUNTRY_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        L.i(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                // A cancelled pick leaves the view unchanged; on success the extras COUNTRY_NAME,
                // PHONE_CODE and flag_url carry the choice.
                if (resultCode == Activity.RESULT_OK) {
                    // user chooser country
                    String countryName = data.getStringExtra("COUNTRY_NAME");
                    String countryCode = data
                            .getStringExtra("PHONE_CODE");

                    String countryFlagUrl = data
                            .getStringExtra("flag_url");
                    mView.setCountryInfo(countryName, countryCode, countryFlagUrl, false);
                }
                break;
            case REQUEST_REGION_AREA:
                // Only resultCode 54321 is accepted for the region request; RESULT_OK or any other
                // code is ignored.
                if (resultCode == 54321) {
                    Region.Server server = (Region.Server) data.getSerializableExtra("server");
                    mView.showRegin(server);
                }
                break;
            default:
                break;
        }
    }

    public void getService() {
        // On success the view gets the service URL tagged 2 (REQUEST_REGION_AREA); on error it
        // gets the message, with the same tag.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String serviceUrl = commonConfigBean.getService_url();
                mView.onServiceResult(true, null, serviceUrl, REQUEST_REGION_AREA);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.onServiceResult(false, errorMessage, null, REQUEST_REGION_AREA);
                L.e(TAG, "getServiceAgreement onFailure:" + errorMessage);
            }
        });
    }

    public void getPrivacy() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean commonConfigBean) {
                String privacy = commonConfigBean.getPrivacy();
                // The privacy link is always cached. TextUtils.equals treats two nulls as equal,
                // so FAQ is rewritten only when the stored and new values differ, including null
                // versus a value.
                AppPreferencesUtil.set("common_config_privacy", privacy);
                String faq = AppPreferencesUtil.getString("common_config_faq");

                String newFaq = commonConfigBean.getFaq();
                if (!TextUtils.equals(faq, newFaq)) {
                    AppPreferencesUtil.set("common_config_faq", newFaq);
                }
                // Tag 1 lets the view tell this privacy result from the service result tagged 2.
                mView.onServiceResult(true, null, privacy, 1);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e("Guide", "get netprivate error");
                mView.onServiceResult(false, errorMessage, null, 1);
            }
        });
    }

    /**
     * The phone number is sent as the user name. Both outcomes go to mHandler rather than the
     * view, so they reach mView through handleMessage.
     */
    public void mobileCodeGet(String countryCode, String phoneNumber, String region, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phoneNumber, region, countryCode, type,
                new IResultCallback() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The error code and message are packed into the message, which
                        // handleMessage then passes on as a Result.
                        Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, errorCode, errorMsg);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Message msg = MessageUtils.obtainMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Same as mobileCodeGet, but the email address is sent as the user name.
     */
    public void emailCodeGet(String countryCode, String email, String region, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(email, region, countryCode, type,
                new IResultCallback() {

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, errorCode, errorMsg);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSuccess() {
                        Message msg = MessageUtils.obtainMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                        mHandler.sendMessage(msg);

                    }
                });
    }

    /**
     * Maps a BusinessResponse failure to the same error message the SDK callbacks build, using its
     * error code and text.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResponse, String o, String s) {
            L.i(TAG, "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String o, String s) {
            L.i(TAG, "onSuccess");
            Message msg = MessageUtils.obtainMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_SUCCESS");
                // Success and error both cast msg.obj to Result; a null obj passes through as
                // null.
                mView.modelResult(msg.what, ((Result) msg.obj));
                break;

            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG, "MSG_SEND_VALIDATE_CODE_ERROR");
                mView.modelResult(msg.what, ((Result) msg.obj));
                break;
            default:

                break;
        }
        // The base presenter still sees every message after this dispatch.
        return super.handleMessage(msg);
    }
}
