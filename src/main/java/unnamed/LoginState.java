package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.login.SDKLoginMgr;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's sign-in: login signs in through SDKLoginMgr and posts the outcome as a ResultBean
 * ("0" for success) on the EventBus; logout posts a LogoutReturnEvent. A successful sign-in keeps
 * the user's name, password and the nickname the sign-in answered in the UserPreference. The
 * guest's sign-in leaves the client signed out, and its result says "guestphone logined.".
 */
public class LoginState implements SDKLoginMgr.ISDKLoginReturnListener {

    private static final LoginState INSTANCE = new LoginState();

    private int loginState = StateConstants.stateZero;

    private String userName;

    private String password;

    public static LoginState getInstance() {
        return INSTANCE;
    }

    public static boolean isLoggedIn() {
        return INSTANCE.loginState == StateConstants.stateTwo;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * StateConstants.stateZero signed out, stateOne signing in, stateTwo signed in.
     */
    public void setLoginState(int state) {
        loginState = state;
        ActivityTracker.getInstance().setLoginStatus(state);
    }

    public void login(String userName, String password) {
        this.userName = userName;
        this.password = password;
        setLoginState(StateConstants.stateOne);
        Context context = SDKMgr.getContext();
        Bundle params = new Bundle();
        params.putString("UserID", userName);
        params.putString("Password", password);
        params.putString("TerminalFlag", "2");
        params.putString("UniqueId", ContextUserIdHelper.getAndroidId(context));
        params.putString("MAC", ContextUserIdHelper.getMacAddress(context));
        params.putString("IPAddress", "");
        params.putString("transactionID", String.valueOf(System.currentTimeMillis()));
        params.putString("charset", "UTF-8");
        SDKLoginMgr.getInstance().login(params, this);
    }

    /**
     * Signs in again with the name and password of the last sign-in, so that what the server
     * changed for the account (such as a set-top box bound to it) comes with the new sign-in.
     */
    public void refreshLogin() {
        login(userName, password);
    }

    /** Reads the user's orders again (OrderRecordManager). */
    public void refreshOrderList() {
        OrderRecordManager.getInstance().refresh();
    }

    public void logout() {
        SDKLoginMgr.getInstance().logout(this);
    }

    @Override
    public void onLoginReturn(String strErrorCode, String strErrorMsg) {
        if ("0".equals(strErrorCode)) {
            // The guest (ConfigMgr "GuestName") is signed in at the platform, but no user is.
            boolean guest = userName != null && userName.equals(ConfigMgr.getConfigValue("GuestName"));
            setLoginState(guest ? StateConstants.stateZero : StateConstants.stateTwo);
            UserPreference preference = new UserPreference(SDKMgr.getContext());
            preference.setUserName(userName);
            preference.setPassword(password);
            preference.setNickname(LoginInfoHelper.getLoginValueStatic("NickName"));
            preference.setLogin(!guest);
            if (guest) {
                strErrorMsg = userName + " logined.";
            }
        } else {
            setLoginState(StateConstants.stateZero);
        }
        ResultBean result = new ResultBean();
        result.setReturnCode(strErrorCode);
        result.setErrorMsg(strErrorMsg);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onLogoutReturn(String strErrorCode, String strErrorMsg) {
        setLoginState(StateConstants.stateZero);
        new UserPreference(SDKMgr.getContext()).setLogin(false);
        EventBus.getDefault().post(new LogoutReturnEvent());
    }

    @Override
    public void onHeartbeatReturn(String strErrorCode, String strErrorMsg) {
    }

    @Override
    public void onOtherRecvReturn(int iMsgID, String strErrorCode, String strErrorMsg) {
    }

    @Override
    public void onRefreshUserTokeReturn(int errorCode, String newUserToken, String userTokenExpiredTime) {
    }
}
