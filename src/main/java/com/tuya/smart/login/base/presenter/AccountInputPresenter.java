/*
 * Drives an account input screen. It keeps the selected country (name, dialing code, flag URL),
 * shows it in the view, opens a country picker, and sends verification codes for email, phone or
 * phone binding. SDK callbacks post code 12 or 13 to the inherited handler, and handleMessage
 * turns them into view calls, clearing the button loading state for every message.
 * onActivityResult copies a picked country from the picker's result extras, and closes the screen
 * when a confirm or bind-phone step reports success.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryActivity;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.ActivityJumper;
import unnamed.MessageUtils;

public class AccountInputPresenter extends BasePresenter {

    public static final String TAG = "AccountInputPresenter";

    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;  // 发送验证码成功
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;  // 发送验证码失败

    private static final String KEY_PHONE = "phone";
    private static final String KEY_COUNTRY_CODE = "country_code";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, together with
     * the request codes 1 and REQUEST_BIND_PHONE.
     */
    private static final int REQUEST_CONFIRM = 999;
    private static final int REQUEST_COUNTRY_CODE = 998;
    private Activity mContext;
    private IAccountInputView mView;

    /**
     * Current country state, set by either constructor, by the setters, or by a picker result.
     */
    private String mCountryCode;
    private String mCountryName;
    private String mFlagUrl;

    private LoginBusiness mBusiness;
    public static final int REQUEST_BIND_PHONE = 1001;


    /**
     * mView must be assigned before initCountryInfo, because that method pushes the stored country
     * to the view.
     */
    public AccountInputPresenter(Activity context, IAccountInputView iAccountInputView) {
        mContext = context;
        mView = iAccountInputView;
        initCountryInfo();
        mBusiness = new LoginBusiness();
    }

    /**
     * Takes the country from the caller instead of stored data; the view gets a null flag URL and
     * mFlagUrl is left unset.
     */
    public AccountInputPresenter(Activity context, IAccountInputView iAccountInputView, String countryCode, String countryName) {
        mContext = context;
        mView = iAccountInputView;
        mView.setCountryInfo(countryName, countryCode, null, true);
        mBusiness = new LoginBusiness();
        mCountryCode = countryCode;
        mCountryName = countryName;
    }

    /**
     * The setters change only the stored fields; the view is not refreshed.
     */
    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    /**
     * 初始化国家code等相关信息
     */
    private void initCountryInfo() {
        // Initial setup passes true as the last setCountryInfo argument, while a picker result
        // passes false.
        CountryData countryData = CountryUtils.getCountryData(mContext);
        mCountryName = countryData.getCountryName();
        mCountryCode = countryData.getCountryCode();
        mFlagUrl = countryData.getCountryFlagUrl();
        mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, true);
        L.i(TAG, mCountryCode);
    }

    public void selectCountry() {
        Intent countryIntent = new Intent(mContext, CountryListActivity.class);
        // Passes the current code to the picker; the answer comes back under REQUEST_COUNTRY_CODE.
        countryIntent.putExtra("country_code", mCountryCode);
        mContext.startActivityForResult(countryIntent, REQUEST_COUNTRY_CODE);
    }

    public void selectCountryTemplate() {
        Intent countryIntent = new Intent(mContext, CountryActivity.class);
        countryIntent.putExtra("country_code", mCountryCode);
        // Uses the same request code as selectCountry, so both pickers share one result branch.
        ActivityJumper.startActivityForResult(mContext, countryIntent, REQUEST_COUNTRY_CODE, 3, false);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.i(TAG, "onActivityResult " + requestCode + "   " + resultCode);
        switch (requestCode) {
            case REQUEST_COUNTRY_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // These extra keys are the ones CountryPresenter.onItemClick writes. A
                    // cancelled pick skips this block and keeps the current country.
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            // Request code 1 gets the same country handling as REQUEST_COUNTRY_CODE.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mFlagUrl = data.getStringExtra("flag_url");
                    mView.setCountryInfo(mCountryName, mCountryCode, mFlagUrl, false);
                }
                break;
            case  REQUEST_CONFIRM:
                if (resultCode == Activity.RESULT_OK){
                    // A confirmed follow-up step closes this screen as well.
                    mContext.finish();
                }
                break;
            case REQUEST_BIND_PHONE:
                if (resultCode == Activity.RESULT_OK) {
                    // Hands the typed account and the view's country code back to this screen's
                    // caller before it closes.
                    Intent intent = new Intent();
                    intent.putExtra("phone", mView.getAccount());
                    intent.putExtra("country_code", mView.getCountryCode());
                    mContext.setResult(Activity.RESULT_OK, intent);
                    ActivityJumper.finishActivity(mContext, 1);
                }
                break;
        }
    }

    /**
     * 邮箱获取验证码
     */
    public void emailCodeGet(String country, String email, int codeType) {

        // Email and phone codes go through the same SDK call, with the address or number passed as
        // the user name.
        sendVerifyCodeWithUserName(country, email, codeType);

    }

    private void sendVerifyCodeWithUserName(String country, String user, int codeType) {
        // The SDK takes the user name first, then an empty string, then the country code and code
        // type.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(user, "", country, codeType, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Success posts code 12 with no payload; failure posts 13 carrying the error code
                // and message for the view.
                Message msg = MessageUtils.obtainMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                L.i(TAG, "codeGetListene " + code + "   " + error);
                Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    public void sendBindVerifyCode(String countryCode, String phone) {
        // The loading state set here is cleared in handleMessage when either result message
        // arrives.
        mView.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, new IResultCallback() {
            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }

            @Override
            public void onError(String code, String error) {
                Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, code, error);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 手机号获取验证码
     */
    public void mobileCodeGet(String countryCode, String userName, int codeType) {

        sendVerifyCodeWithUserName(countryCode, userName, codeType);
    }


    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse bizResp, String d, String apiName) {
            L.i(TAG, "codeGetListene " + bizResp.getErrorMsg() + "   " + bizResp.getErrorCode());
            Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, bizResp.getErrorCode(), bizResp.getErrorMsg());
            mHandler.sendMessage(msg);

        }

        @Override
        public void onSuccess(BusinessResponse bizResp, String d, String apiName) {
            L.i(TAG, "onSuccess:" + bizResp.getErrorMsg());

            Message msg = MessageUtils.obtainMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // Loading is turned off for every message, including codes the switch ignores.
        mView.btnLoading(false);
        switch (msg.what) {
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                // Code 12 moves on to code entry; code 13 hands the error Result to the view.
                mView.gotoVertifyCodeActivity();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            default:
                break;
        }
        // The superclass result is returned so its own handling still runs.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Releases the LoginBusiness after the superclass cleanup.
        super.onDestroy();
        if (mBusiness != null){
            mBusiness.onDestroy();
        }
    }
}
