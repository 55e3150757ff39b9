/*
 * Receives the outcome of a login rerun after a heartbeat failure and forwards it as event 1300 to
 * the callback saved by EpgLogin.doLogin. The state is "0" on success, or the failure code and
 * message otherwise; nothing is forwarded when that callback is null.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;

class EpgReloginListener implements IIPTVLoginCallback {
    final EpgHeartbeatErrorHandler handler;

    EpgReloginListener(EpgHeartbeatErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLogoutReturn(String str, String str2) {
    }

    @Override
    public void onLoginSuccess() {
        LogEx.b(EpgLogin.TAG, "relogin success");
        if (this.handler.login.callback != null) {
            this.handler.login.callback.onLoginEvent(1300, "0", "relogin success");
        }
    }

    @Override
    public void onLoginFail(String state, String token) {
        LogEx.c(EpgLogin.TAG, "relogin failed");
        if (this.handler.login.callback != null) {
            this.handler.login.callback.onLoginEvent(1300, state, token);
        }
    }

    @Override
    public void onLoginEvent(int state, String token, String time) {
    }
}
