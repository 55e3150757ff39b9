/*
 * On a heartbeat failure, restarts the TelecomLogin login with a ReloginRelayListener that reports
 * the result; unlike HeartbeatErrorHandler, it writes no log line.
 */
package unnamed;

import com.talletia.androidsdk.login.impl.LoginRequester;

class ReloginErrorHandler implements LoginRequester.HeartbeatErrorListener {
    final TelecomLogin manager;

    ReloginErrorHandler(TelecomLogin manager) {
        this.manager = manager;
    }

    @Override
    public void onHeartbeatError(String error, String str2) {
        this.manager.startLogin(new ReloginRelayListener(this));
    }
}
