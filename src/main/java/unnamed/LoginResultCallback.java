/*
 * Handles a TelecomLogin request reply: with code "0" and a non-null map, the fields merge into
 * LoginConfig and the StypeUrl properties are requested, and the heartbeat starts when
 * heartbeatEnabled is set. Otherwise the failure goes to the caller's callback, if present.
 */
package unnamed;

import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;
import com.talletia.androidsdk.login.impl.LoginRequester;

import java.util.HashMap;

class LoginResultCallback implements LoginRequester.RequestCallback {
    final TelecomLogin manager;
    final IIPTVLoginCallback callback;

    LoginResultCallback(TelecomLogin manager, IIPTVLoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, HashMap<String, String> map) {
        if (map != null && "0".equals(code)) {
            LoginConfig.getValues().putAll(map);
            this.manager.requestStypeUrl(this.callback);
            if (this.manager.heartbeatEnabled) {
                this.manager.startHeartbeat();
            }
        } else if (this.callback != null) {
            this.callback.onLoginFail(code, message);
        }
    }
}
