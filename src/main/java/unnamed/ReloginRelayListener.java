/*
 * Relays the result of a relogin started by ReloginErrorHandler to the TelecomLogin listener as
 * event 1300: state "0" on success, or the failure code and message on failure. It reaches that
 * listener through the relay's manager field, and a null listener drops the event.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;

class ReloginRelayListener implements IIPTVLoginCallback {
    final ReloginErrorHandler relay;

    ReloginRelayListener(ReloginErrorHandler relay) {
        this.relay = relay;
    }

    @Override
    public void onLogoutReturn(String str, String str2) {
    }

    @Override
    public void onLoginSuccess() {
        LogEx.b(TelecomLogin.TAG, "relogin success");
        if (this.relay.manager.listener != null) {
            this.relay.manager.listener.onLoginEvent(1300, "0", "relogin success");
        }
    }

    @Override
    public void onLoginFail(String error, String message) {
        LogEx.c(TelecomLogin.TAG, "relogin failed");
        if (this.relay.manager.listener != null) {
            this.relay.manager.listener.onLoginEvent(1300, error, message);
        }
    }

    @Override
    public void onLoginEvent(int state, String token, String time) {
    }
}
