/*
 * Finishes a registration or password reset once the user enters a password. confirm checks the
 * password against PASS_PATTERN, then registers or resets through TuyaHomeSdk, by email or by
 * phone depending on the view's platform. The account details come from the view once, at
 * construction. SDK callbacks post message codes to mHandler, and handleMessage ends the button
 * loading state. It then enters the app after registration, and after a reset it either signs in
 * at once or asks the user to log in again. Failures go to the view as a Result.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.IPasswordInputView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.MessageUtils;

public class PasswordInputPresenter extends BasePresenter {

    private static final String TAG = "PasswordInputPresenter";

    public static final int MSG_RESET_PASSWORD_SUCC = 0x0E;
    public static final int MSG_RESET_PASSWORD_FAIL = 0x0F;
    public static final int MSG_REGISTER_SUCC       = 0x10;
    public static final int MSG_REGISTER_FAIL       = 0x11;
    public static final int MSG_LOGIN_FAIL          = 0x12;

    private IPasswordInputView mView;
    private Activity mContext;
    private String mCountryCode;
    private String mPhoneNum;
    private String mEmail;
    private String mRegion;
    private String vertificationCode;
    /**
     * Accepts six to twenty characters of any kind, but needs at least one ASCII letter (first
     * lookahead) and at least one digit (second lookahead). For example, abc123 matches, abcdef
     * fails for having no digit, and 123456 fails for having no letter.
     */
    public static Pattern PASS_PATTERN = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).{6,20}$");

    /**
     * mPhoneNum and mEmail both take the entered user name; the platform decides which one is
     * used.
     */
    public PasswordInputPresenter(Activity mContext, IPasswordInputView mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mCountryCode = mView.getCountryCode();
        this.mPhoneNum = mView.getUserName();
        this.mEmail = mView.getUserName();
        this.mRegion = mView.getRegion();
        this.vertificationCode = mView.getVeitificationCode();
    }

    public boolean pwdPatten(String pwd) {
        Matcher matcher = PASS_PATTERN.matcher(pwd);
        return matcher.matches();
    }

    /**
     * A password that fails the pattern only shows the rule dialog, with no listener. A valid one
     * sets the button loading state and then registers in mode 1 or resets in mode 3; other modes
     * do nothing.
     */
    public void confirm() {
        Pattern pattern = PASS_PATTERN;
        Matcher matcher = pattern.matcher(mView.getPassword());

        if (!matcher.matches()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, mContext.getString(R.string.modify_password_rule), (FamilyDialogUtils.ConfirmListener) null);
        } else {
            L.i(TAG, "" + mView.getMode());
            // mode 1: register, mode 3: reset forgotten password
            switch (mView.getMode()) {
                case 1:
                    mView.btnLoading(true);
                    register();
                    break;
                case 3:
                    mView.btnLoading(true);
                    resetPassword();
                    break;
            }
        }
    }

    /**
     * Email registration reads the country code from the view at call time, while phone
     * registration uses the code cached at construction. Region and verification code come from
     * construction, and the password is read now.
     */
    private void register() {
        // platform 0: email, platform 1: phone
        switch (mView.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().registerWithUserName(mView.getUserName(),
                        mRegion, mView.getCountryCode(), vertificationCode,
                        mView.getPassword(), mIRegisterCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().registerWithUserName(mView.getUserName(),
                        mRegion, mCountryCode, vertificationCode,
                        mView.getPassword(), mIRegisterCallback);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message ends the button loading state first, whatever its code.
        mView.btnLoading(false);
        switch (msg.what) {

            case MSG_RESET_PASSWORD_SUCC:

                // password change started from the login screen: sign in right away
                if (1 == Constants.CHANGE_PASSWORD_FROM) {
                    Constants.CHANGE_PASSWORD_FROM = 0;
                    loginWithPassword();
                } else {

                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.modify_password_success), new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            AbsLoginEventService absLoginEventService=  (AbsLoginEventService)MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                            if(absLoginEventService!=null){
                                absLoginEventService.reLogin(mContext);
                            }
                        }
                    });
                }
                break;
            case MSG_RESET_PASSWORD_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;

            case MSG_REGISTER_SUCC:

                LoginHomeHelper.login(mContext);
                break;
            case MSG_REGISTER_FAIL:
                // An IS_EXISTS error on phone registration offers a choice. The positive button
                // logs in with the verification code already entered. The negative one resets the
                // password to the one just typed, using that same code. Email registrations and
                // other errors go straight to the view.
                if ("IS_EXISTS".equals(((Result) msg.obj).getErrorCode())) {
                    if (1 == mView.getPlatform()) {
                        DialogUtil.simpleConfirmDialog(mContext, mContext.getString(R.string.user_exists), mContext.getString(R.string.direct_login), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        loginWithPhoneCode();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        resetPassword();
                                        break;
                                }
                            }
                        });
                    } else {
                        mView.modelResult(msg.what, (Result) msg.obj);
                    }


                } else {
                    mView.modelResult(msg.what, (Result) msg.obj);

                }
                break;
            case MSG_LOGIN_FAIL:
                mView.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Signs in with the cached phone code, number and verification code instead of a password.
     */
    private void loginWithPhoneCode() {
        TuyaHomeSdk.getUserInstance().loginWithPhone(mCountryCode, mPhoneNum, vertificationCode,
                mILoginCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Same platform split as register: 0 resets by email and 1 by phone. Each uses the cached
     * country code and verification code with the password currently in the view.
     */
    private void resetPassword() {
        switch (mView.getPlatform()) {
            case 0:
                TuyaHomeSdk.getUserInstance().resetEmailPassword(mCountryCode, mEmail,
                        vertificationCode, mView.getPassword(),
                        mIResetPasswordCallback);
                break;
            case 1:
                TuyaHomeSdk.getUserInstance().resetPhonePassword(mCountryCode, mPhoneNum,
                        vertificationCode, mView.getPassword(),
                        mIResetPasswordCallback);
                break;
        }
    }

    /**
     * Shared by every sign-in path here. Success enters the app directly from the callback, while
     * errors are posted as MSG_LOGIN_FAIL for handleMessage.
     */
    private ILoginCallback mILoginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(User user) {
            LoginHomeHelper.login(mContext);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtils.buildErrorMessage(MSG_LOGIN_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };
    /**
     * Platform 1 signs in by phone; any other platform, not only 0, falls back to email.
     */
    private void loginWithPassword() {
        if (mView.getPlatform() == 1) {
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(mCountryCode, mPhoneNum,
                    mView.getPassword(), mILoginCallback);
        } else {
            TuyaHomeSdk.getUserInstance().loginWithEmail(mCountryCode, mEmail,
                    mView.getPassword(), mILoginCallback);
        }
    }

    /**
     * The register and reset callbacks only turn SDK results into message codes. All follow-up
     * work happens in handleMessage.
     */
    private IRegisterCallback mIRegisterCallback = new IRegisterCallback() {
        @Override
        public void onSuccess(User user) {
            mHandler.sendEmptyMessage(MSG_REGISTER_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtils.buildErrorMessage(MSG_REGISTER_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };

    private IResetPasswordCallback mIResetPasswordCallback = new IResetPasswordCallback() {
        @Override
        public void onSuccess() {
            mHandler.sendEmptyMessage(MSG_RESET_PASSWORD_SUCC);
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageUtils.buildErrorMessage(MSG_RESET_PASSWORD_FAIL, code, error);
            mHandler.sendMessage(msg);
        }
    };
}
