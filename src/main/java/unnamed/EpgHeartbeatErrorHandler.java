/*
 * Reacts to a heartbeat failure by running EpgLogin.login again, with an EpgReloginListener that
 * reports the outcome as a relogin event.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.LoginRequester;

class EpgHeartbeatErrorHandler implements LoginRequester.HeartbeatErrorListener {
    final EpgLogin login;

    EpgHeartbeatErrorHandler(EpgLogin login) {
        this.login = login;
    }

    @Override
    public void onHeartbeatError(String str, String str2) {
        LogEx.b(EpgLogin.TAG, "heartbeat failed, relogin");
        this.login.login(new EpgReloginListener(this));
    }
}
