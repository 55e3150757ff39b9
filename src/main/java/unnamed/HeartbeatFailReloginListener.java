/*
 * Forwards the outcome of a re-login to the owning TelecomLogin's listener. Success passes code
 * "0", and failure passes the failure's own code and message. Logout returns and other login
 * events are dropped.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;

/**
 * Hears how signing in again after a lost heartbeat went, and tells the sign-in's own callback
 * as event 1300.
 */
class HeartbeatFailReloginListener implements com.talletia.androidsdk.login.impl.IIPTVLoginCallback {

    final TelecomLogin owner;

    HeartbeatFailReloginListener(TelecomLogin telecomLogin) {
        owner = telecomLogin;
    }

    @Override
    public void onLoginSuccess() {
        LogEx.b("JsTelecomLogin", "relogin success");
        // The listener is read at callback time, so one set or cleared after construction is
        // honoured; with none set, the outcome is only logged.
        if (owner.listener != null) {
            owner.listener.onLoginEvent(1300, "0", "relogin success");
        }
    }

    @Override
    public void onLoginFail(String code, String message) {
        LogEx.c("JsTelecomLogin", "relogin failed");
        if (owner.listener != null) {
            owner.listener.onLoginEvent(1300, code, message);
        }
    }

    @Override
    public void onLogoutReturn(String code, String message) {
    }

    @Override
    public void onLoginEvent(int type, String code, String message) {
    }
}
