/*
 * Handles the reply to request 1163: with code "0" and a non-null map, it merges the fields into
 * LoginConfig and continues with requestPortalAuth, which reads ssoid and usertoken from them.
 * Anything else fails the caller's callback, if present.
 */
package unnamed;

import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;
import com.talletia.androidsdk.login.impl.LoginRequester;

import java.util.HashMap;

class EpgTokenCallback implements LoginRequester.RequestCallback {
    final EpgLogin login;
    final IIPTVLoginCallback callback;

    EpgTokenCallback(EpgLogin login, IIPTVLoginCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, HashMap<String, String> map) {
        if (map != null && "0".equals(code)) {
            LoginConfig.getValues().putAll(map);
            this.login.requestPortalAuth(this.callback);
        } else if (this.callback != null) {
            this.callback.onLoginFail(code, message);
        }
    }
}
