package com.talletia.androidsdk.login;

import android.os.Bundle;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.IIPTVLogin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import unnamed.LoginConfig;
import unnamed.TelecomLogin;

import uni.jdxt.app.R;

/**
 * Signs the user in to the IPTV platform at the EPG server of the settings (the string
 * iptv_epg_server, host:port) and keeps what the platform answered: the EPG server that serves
 * the user ("EPGIP", "EPGPort"), the session ("JSESSIONID"), the user token and the platform's
 * properties. The listener set by setLoginReturnListener hears of
 * sign-outs, heartbeats and the events after a sign-in.
 */
public class SDKLoginMgr {

    private static final String TAG = "SDKLoginMgr";

    private static final SDKLoginMgr INSTANCE = new SDKLoginMgr();

    public interface ISDKLoginReturnListener {
        void onLoginReturn(String strErrorCode, String strErrorMsg);

        void onLogoutReturn(String strErrorCode, String strErrorMsg);

        void onHeartbeatReturn(String strErrorCode, String strErrorMsg);

        void onOtherRecvReturn(int iMsgID, String strErrorCode, String strErrorMsg);

        void onRefreshUserTokeReturn(int errorCode, String newUserToken, String userTokenExpiredTime);
    }

    private ISDKLoginReturnListener listener;

    private IIPTVLogin login;

    public static SDKLoginMgr getInstance() {
        return INSTANCE;
    }

    public void setLoginReturnListener(ISDKLoginReturnListener listener) {
        this.listener = listener;
    }

    /**
     * Signs in with the user's parameters: "UserID", "Password", "TerminalFlag", "UniqueId",
     * "MAC", "IPAddress", "transactionID", "charset". The result goes to resultListener's
     * onLoginReturn, "0" for success.
     */
    public void login(Bundle params, final ISDKLoginReturnListener resultListener) {
        if (login != null) {
            login.stopHeartbeat();
            login.clearCallback();
        }
        LoginConfig.clearAll();
        URL server;
        try {
            server = new URL("http://" + SDKMgr.getContext().getString(R.string.iptv_epg_server));
        } catch (MalformedURLException e) {
            LogEx.error(TAG, "iptv_epg_server is no host:port: " + e.getMessage());
            resultListener.onLoginReturn("-1", e.getMessage());
            return;
        }
        final String userId = params.getString("UserID");
        login = new TelecomLogin(server);
        login.setLoginParams(params);
        login.doLogin(new com.talletia.androidsdk.login.impl.IIPTVLoginCallback() {
            @Override
            public void onLoginSuccess() {
                LoginConfig.getValues().put("UserID", userId);
                resultListener.onLoginReturn("0", "");
            }

            @Override
            public void onLoginFail(String code, String message) {
                resultListener.onLoginReturn(code, message);
            }

            @Override
            public void onLogoutReturn(String code, String message) {
                if (listener != null) {
                    listener.onLogoutReturn(code, message);
                }
            }

            @Override
            public void onLoginEvent(int type, String code, String message) {
                if (listener != null) {
                    listener.onOtherRecvReturn(type, code, message);
                }
            }
        });
    }

    /**
     * Signs out at the platform and forgets the session; the result goes to resultListener's
     * onLogoutReturn.
     */
    public void logout(final ISDKLoginReturnListener resultListener) {
        if (login == null) {
            resultListener.onLogoutReturn("0", "");
            return;
        }
        login.stopHeartbeat();
        login.logout(new com.talletia.androidsdk.login.impl.IIPTVLoginCallback() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginFail(String code, String message) {
            }

            @Override
            public void onLogoutReturn(String code, String message) {
                LoginConfig.clearAll();
                resultListener.onLogoutReturn(code, message);
            }

            @Override
            public void onLoginEvent(int type, String code, String message) {
            }
        });
    }

    /**
     * The EPG server's host, null before a sign-in.
     */
    public String getEpgIp() {
        return LoginConfig.getValues().get("EPGIP");
    }

    public String getEpgHost() {
        return getEpgIp();
    }

    public String getServerIp() {
        return getEpgIp();
    }

    public String getServerHost() {
        return getEpgIp();
    }

    /**
     * The EPG server's port, null before a sign-in.
     */
    public String getEpgPort() {
        return LoginConfig.getValues().get("EPGPort");
    }

    public String getServerPort() {
        return getEpgPort();
    }

    /**
     * The EPG server's host, null before a sign-in.
     */
    public String getEpgDomain() {
        return getEpgIp();
    }

    /**
     * The session id, null before a sign-in.
     */
    public String getSessionId() {
        return LoginConfig.getValues().get("JSESSIONID");
    }

    /**
     * The signed-in user's id.
     */
    public String getUserName() {
        return LoginConfig.getValues().get("UserID");
    }

    /**
     * A value the platform answered at sign-in.
     */
    public String getLoginValue(String key) {
        return LoginConfig.getValues().get(key);
    }

    /**
     * One of the platform's properties, else a value it answered at sign-in.
     */
    public String getPropertyValue(String key) {
        Properties properties = LoginConfig.getProperties();
        String value = properties == null ? null : properties.getProperty(key);
        return value != null ? value : getLoginValue(key);
    }

    public String getProperty(String key) {
        return getPropertyValue(key);
    }

    public String getLoginProperty(String key) {
        return getPropertyValue(key);
    }

    public String getLoginExtra(String key) {
        return getPropertyValue(key);
    }
}
