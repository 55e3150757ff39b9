/*
 * Drives the verification-code screen: it requests codes by SMS or email, checks them, binds a
 * phone, and logs in with a phone or email code. Each SDK or LoginBusiness callback turns its
 * outcome into a message code posted to mHandler. handleMessage then maps each code onto the
 * IVertificationInputView, so view updates come only from that dispatch and from the countdown
 * timer. A successful code send starts a 60-second countdown that keeps the get-code button
 * disabled until it ends. The constructor reads the user name and country code from the view once,
 * and onDestroy stops the timer and releases LoginBusiness.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IVertificationInputView;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.MessageUtils;
import unnamed.MmkvUtils;

public class VerificationCodeInputPresenter extends BasePresenter {

    private static final String TAG = "VerificationCodeInputPresenter";
    //发送短信验证码成功
    public static final int MSG_SEND_VALIDATE_CODE_SUCCESS = 12;
    /**
     * For the error codes and the verify, bind and login results, handleMessage casts msg.obj to
     * Result before passing it to the view.
     */
    public static final int MSG_SEND_VALIDATE_CODE_ERROR = 13;
    //成功
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_ERROR = 16;
    //手机验证码校验错误和正确
    public static final int MSG_VERTIFY_CODE_ERROR = 17;
    public static final int MSG_VERTIFY_CODE_OK = 18;
    //绑定手机号
    public static final int MSG_BIND_PHONE_ERROR = 19;
    public static final int MSG_BIND_PHONE_OK = 20;


    /**
     * Length of the resend lockout in milliseconds; Countdown ticks every 1000 ms over this span.
     */
    private static final int GET_VALIDATE_CODE_PERIOD = 60000;

    /**
     * Holds only the most recent countdown, so onDestroy can cancel it; it stays null until the
     * first successful send.
     */
    private CountDownTimer mCountDownTimer;
    private IVertificationInputView mView;

    /**
     * Dialing code and title of the device's country, set by getCountry and stored on login
     * success; they are separate from mCountryCode, which comes from the view and is the one sent
     * with requests.
     */
    protected String phoneCode;
    private String countryName;

    /**
     * Reset to false whenever a code send fails.
     */
    protected boolean mSend;

    /**
     * Used only by emailCodeLogin; it is created at the end of the constructor, after the
     * constructor's early code send has already been issued.
     */
    private LoginBusiness mBusiness;

    /**
     * Captured from the view once at construction; login() rereads the user name from the view but
     * reuses mCountryCode.
     */
    private String mUserName;

    private String mCountryCode;

    private Activity context;


    public VerificationCodeInputPresenter(Activity context, IVertificationInputView view) {
        this.context = context;
        this.mView = view;

        // With a null view, both fields stay null.
        if (mView != null) {
            mUserName = mView.getUserName();
            mCountryCode = mView.getCountryCode();
        }
        // Resolve the device country first, so phoneCode and countryName are set before any result
        // arrives.
        getCountry();
        //模式 3 在创建时直接发送验证码
        if (mView.getMode() == 3 && Constants.CHANGE_PASSWORD_FROM != 1) {
            // Mode 3 sends the code at once unless Constants.CHANGE_PASSWORD_FROM is 1; the mode
            // value is passed on as the code type.
            sendVerifyCodeWithUserName(mCountryCode, mUserName, mView.getMode());
        }
        mBusiness = new LoginBusiness();
    }

    /**
     * Uses the stored country key, or the device default when that key is empty, and derives both
     * the title and the dialing code from the same key.
     */
    private void getCountry() {
        String nationalCode = CountryUtils.getCountryKey(context);
        if (!TextUtils.isEmpty(nationalCode)) {
            countryName = CountryUtils.getCountryTitle(nationalCode);
            phoneCode = CountryUtils.getCountryNum(nationalCode);
        } else {
            nationalCode = CountryUtils.getCountryDefault(context);
            countryName = CountryUtils.getCountryTitle(nationalCode);
            phoneCode = CountryUtils.getCountryNum(nationalCode);
        }
    }
    /** 发送短信验证码*/
    public void sendBindVerifyCode(String countryCode, String phone) {
        // The outcome uses the same send-success and send-error codes as ordinary code requests,
        // so a successful bind-code send also starts the countdown.
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Message message = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, s1);
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Callbacks only post codes; every view update for their results happens here, and codes
        // not listed fall through to the superclass.
        switch (msg.what) {
            // A sent code disables the get-code button and starts a fresh 60-second countdown.
            case MSG_SEND_VALIDATE_CODE_SUCCESS:
                L.i(TAG + "", "MSG_SEND_VALIDATE_CODE_SUCCESS");
                //验证码更新为60s
                buildCountDown();
                break;
            case MSG_SEND_VALIDATE_CODE_ERROR:
                L.i(TAG + "", "FAIL");
                mView.modelResult(msg.what, (Result) msg.obj);
                // Allows another attempt after a failed send.
                mSend = false;
                break;
            case MSG_LOGIN_SUCCESS:
                L.i(TAG + "", "MSG_LOGIN_SUCCESS");
                // Success carries no Result: the view is told first, then the login flow continues
                // through LoginHomeHelper and the device country is saved.
                mView.modelResult(msg.what, null);
                LoginHomeHelper.login(context);
                saveCountryCodeAndName();
                break;
            case MSG_LOGIN_ERROR:
                L.i(TAG + "", "MSG_LOGIN_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_ERROR:
                L.i(TAG + "", "MSG_VERTIFY_CODE_ERROR");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_VERTIFY_CODE_OK:
                L.i(TAG + "", "MSG_VERTIFY_CODE_OK");
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_PHONE_ERROR:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
            case MSG_BIND_PHONE_OK:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        // The superclass still receives every message after it is handled here.
        return super.handleMessage(msg);
    }

    /**
     * Writes the device-derived values, not mCountryCode, under the keys countryName and
     * phoneCode.
     */
    private void saveCountryCodeAndName() {
        MmkvUtils.putString2("countryName", countryName);
        MmkvUtils.putString2("phoneCode", phoneCode);
    }

    /**
     * 登录
     */
    public void login() {
        // The user name and code are read from the view at call time, while the country code is
        // the one captured at construction.
        String userName = mView.getUserName();
        String countryCode = mCountryCode;
        String authCode = mView.getValidateCode();

        TuyaHomeSdk.getUserInstance().loginWithPhone(countryCode, userName, authCode, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);
            }

            @Override
            public void onError(String errorCode, String error) {
                Message message = MessageUtils.buildErrorMessage(MSG_LOGIN_ERROR, errorCode, error);
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Email-code login goes through LoginBusiness rather than the SDK user instance; a failure
     * reports the response's error code and message.
     */
    public void emailCodeLogin(String countryCode, String userName, String vertificationCode) {
        mBusiness.emailCodeLogin(countryCode, userName, vertificationCode, new Business.ResultListener<User>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, User user, String s) {
                Message message = MessageUtils.buildErrorMessage(MSG_LOGIN_ERROR,
                        businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, User user, String s) {
                mHandler.sendEmptyMessage(MSG_LOGIN_SUCCESS);

                // After posting success, records the time-stamp start and stores the returned user
                // with the SDK.
                TimeStampManager.instance().onCreated();
                TuyaHomeSdk.getUserInstance().saveUser(user);
            }
        });
    }

    /**
     * Shared failure path for code sends made through codeGetListener: it posts the error and
     * clears mSend.
     */
    protected void getValidateCodeFail(String s, String error) {
        Message message = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, error);
        mHandler.sendMessage(message);
        mSend = false;
    }

    //获取验证码倒计时
    class Countdown extends CountDownTimer {
        public Countdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms remaining shows 59.
            mView.setCountdown((int) (millisUntilFinished / 1000));

        }

        @Override
        public void onFinish() {
            // When time runs out, the button is enabled again and the view rechecks the entered
            // code.
            mView.enableGetValidateCode();
            mView.checkValidateCode();
        }

    }

    /**
     * On success it starts the countdown like the other send paths; its error path only logs, so
     * the view gets no error and mSend is not cleared.
     */
    private IValidateCallback mIValidateCallback = new IValidateCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }

        @Override
        public void onError(String s, String s1) {
            L.i(TAG, "onError" + s + " " + s1);
        }
    };

    /**
     * A transport failure or a result of exactly "false" both post MSG_VERTIFY_CODE_ERROR; any
     * other result counts as verified.
     */
    Business.ResultListener<String> resultListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String s, String s2) {
            Message msg = MessageUtils.buildErrorMessage(MSG_VERTIFY_CODE_ERROR, s, businessResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
            L.e(TAG, "onSuccess" + businessResponse.getResult());
            if (businessResponse.getResult().equals("false")) {
                Message msg = MessageUtils.buildErrorMessage(MSG_VERTIFY_CODE_ERROR, s, businessResponse.getErrorMsg());
                mHandler.sendMessage(msg);
            } else {
                Message msg = MessageUtils.obtainMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * A failure goes through getValidateCodeFail; a success starts the countdown through the
     * send-success code.
     */
    Business.ResultListener<String> codeGetListener = new Business.ResultListener<String>() {
        @Override
        public void onFailure(BusinessResponse businessResponse, String s, String s2) {
            L.e(TAG, "codeGetListener onFailure");
            getValidateCodeFail(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
        }

        @Override
        public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
            L.e(TAG, "codeGetListener onSuccess" + businessResponse.getResult());
            mHandler.sendEmptyMessage(MSG_SEND_VALIDATE_CODE_SUCCESS);
        }
    };


    private void buildCountDown() {

        // Each call creates a new timer, and the button stays disabled until that timer's
        // onFinish.
        mCountDownTimer = new Countdown(GET_VALIDATE_CODE_PERIOD,
                1000);
        mCountDownTimer.start();
        mView.disableGetValidateCode();
    }

    /**
     * 手机号码code 校验
     */
    public void mobileCodeVerify(String countryCode, String userName, String bizCode, String code,int type) {
        // Phone and email checks share one path; the type is passed through unchanged.
        checkCodeWithUserName(countryCode, userName, bizCode, code,type);
    }

    private void checkCodeWithUserName(String countryCode, String userName, String bizCode, String code,int type) {
        // The SDK takes the user name first and the country code third, so the arguments are
        // reordered here.
        TuyaHomeSdk.getUserInstance().checkCodeWithUserName(userName, bizCode, countryCode, code, type, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Message msg = MessageUtils.buildErrorMessage(MSG_VERTIFY_CODE_ERROR, s, s1);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageUtils.obtainMessage(MSG_VERTIFY_CODE_OK);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 校验邮箱验证码
     */
    public void emailCodeVerify(String countryCode, String email, String bizCode, String code,int type) {
        // Same call as mobileCodeVerify, with the email address in the user-name slot.
        checkCodeWithUserName(countryCode, email, bizCode, code,type);
    }

    private void sendVerifyCodeWithUserName(String countryCode, String userName, int type) {
        // Phone and email code requests both end up here; a success posts
        // MSG_SEND_VALIDATE_CODE_SUCCESS, which starts the countdown.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(userName, "", countryCode, type, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.i(TAG, "codeGetListene " + s + "   " + s1);
                Message msg = MessageUtils.buildErrorMessage(MSG_SEND_VALIDATE_CODE_ERROR, s, s1);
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
     * 获取手机动态验证码
     */
    public void mobileCodeGet(String countryCode, String phone, int type) {
        sendVerifyCodeWithUserName(countryCode, phone, type);
    }

    /**
     * 获取邮箱动态验证码
     */
    public void emailCodeGet(String countryCode, String email, int type) {
        // Identical to mobileCodeGet apart from the parameter name.
        sendVerifyCodeWithUserName(countryCode, email, type);
    }

    public void bindMobile(String countryCode, String account, String code) {
        // Bind results use their own codes, so they neither start nor reset the countdown.
        TuyaHomeSdk.getUserInstance().bindMobile(countryCode, account, code, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                Message msg = MessageUtils.buildErrorMessage(MSG_BIND_PHONE_ERROR, s, s1);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(MSG_BIND_PHONE_OK);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onTick and onFinish from calling the view after teardown.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }

}
