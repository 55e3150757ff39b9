/*
 * On a heartbeat failure reported by LoginRequester, logs it and restarts the TelecomLogin login
 * through startLogin, with a HeartbeatReloginListener that reports the outcome as a relogin event.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.LoginRequester;

class HeartbeatErrorHandler implements LoginRequester.HeartbeatErrorListener {
    final TelecomLogin manager;

    HeartbeatErrorHandler(TelecomLogin manager) {
        this.manager = manager;
    }

    @Override
    public void onHeartbeatError(String code, String message) {
        LogEx.b(TelecomLogin.TAG, "heartbeat failed, relogin");
        this.manager.startLogin(new HeartbeatReloginListener(this));
    }
}
