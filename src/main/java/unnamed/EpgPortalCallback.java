/*
 * Handles the reply to request 1175: a null map or any code other than "0" fails the caller's
 * callback. Otherwise the fields join LoginConfig, the StypeUrl properties are requested, and the
 * heartbeat starts if enabled.
 */
package unnamed;

import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;
import com.talletia.androidsdk.login.impl.LoginRequester;

import java.util.HashMap;

class EpgPortalCallback implements LoginRequester.RequestCallback {
    final EpgLogin login;
    final IIPTVLoginCallback callback;

    EpgPortalCallback(EpgLogin login, IIPTVLoginCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, HashMap<String, String> map) {
        if (map == null || !"0".equals(code)) {
            if (this.callback != null) {
                this.callback.onLoginFail(code, message);
            }
            return;
        }
        LoginConfig.getValues().putAll(map);
        this.login.requestStypeUrl(this.callback);
        if (this.login.heartbeatEnabled) {
            this.login.startHeartbeat();
        }
    }
}
