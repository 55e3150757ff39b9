/*
 * Signs the user in. The account field is prefilled with the saved user name unless that name is
 * the configured guest name. The login button checks that both fields are filled, shows a loading
 * dialog and starts the login through LoginState. The outcome arrives as a ResultBean on the
 * EventBus, for which the fragment is registered from onActivityCreated until onDestroyView.
 * mIsLoggingIn makes the fragment act only on the first result after its own request: success pops
 * the page, and a refusal writes the reason into mTxtTips.
 */
package com.talletia.iptvclient.android.mobile.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.swipeback.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uni.jdxt.app.R;

import unnamed.LoginState;
import unnamed.ResultBean;
import unnamed.UserPreference;
import unnamed.ViewUtils3;

/**
 * 登录: the user signs in with account and password (LoginState); a signed-in user leaves the
 * page, a refused one reads why. The argument "isSideMenu" tells that the page was opened from the
 * side menu.
 */
public class LoginFragment extends SupportFragment {

    /** The platform's answer to a wrong user or password. */
    private static final String CODE_WRONG_PASSWORD = "50211001";

    private EditText mEdtAccount;

    private EditText mEdtPassword;

    private TextView mTxtTips;

    /**
     * Set when this page starts a login and cleared by the first ResultBean that follows, so
     * results posted at other times are ignored.
     */
    private boolean mIsLoggingIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        mEdtAccount = (EditText) view.findViewById(R.id.edt_login_account);
        mEdtPassword = (EditText) view.findViewById(R.id.edt_login_password);
        mTxtTips = (TextView) view.findViewById(R.id.txt_login_tips);
        Button btnLogin = (Button) view.findViewById(R.id.btn_login);
        ViewUtils3.adapt(mEdtAccount);
        ViewUtils3.adapt(mEdtPassword);
        ViewUtils3.adapt(btnLogin);
        String userName = new UserPreference(_mActivity).getUserName();
        // The guest's name is no user's (MainActivity signs the guest in while no user is saved).
        if (!userName.equals(ConfigMgr.getConfigValue("GuestName"))) {
            mEdtAccount.setText(userName);
        }
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        // The page can also be closed by swiping from the edge.
        return attachToSwipeBack(view, SwipeBackLayout.EdgeLevel.MED);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroyView, so events reach the fragment only while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void login() {
        // Only the account is trimmed; spaces in the password are kept.
        String account = mEdtAccount.getText().toString().trim();
        String password = mEdtPassword.getText().toString();
        // A blank account or password stops here with a tip, and no request is sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mTxtTips.setText(R.string.password_empty);
            return;
        }
        hideSoftInput();
        mTxtTips.setText("");
        // Set before the login call, so a result posted during that call still finds the flag set.
        mIsLoggingIn = true;
        _mActivity.showGifLoadingDialog();
        LoginState.getInstance().login(account, password);
    }

    /**
     * Delivered on the main thread, so the dialog and the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultBean event) {
        if (!mIsLoggingIn) {
            return;
        }
        // Cleared first, so a second ResultBean can neither close the dialog again nor pop the
        // page again.
        mIsLoggingIn = false;
        _mActivity.closeDialog();
        // "0" is success. The wrong-password code gets its own text, and any other code is placed
        // into the general failure message.
        if ("0".equals(event.getReturnCode())) {
            pop();
        } else if (CODE_WRONG_PASSWORD.equals(event.getReturnCode())) {
            mTxtTips.setText(R.string.password_error);
        } else {
            mTxtTips.setText(getString(R.string.login_failed, event.getReturnCode()));
        }
    }
}
