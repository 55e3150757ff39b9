/*
 * Receives the reply to request 1161 sent by EpgLogin.requestEpg61Login and either continues the
 * chain with requestEpg63Login or ends it with onLoginFail on the caller's callback. A null map
 * always ends it.
 */
package unnamed;

import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;
import com.talletia.androidsdk.login.impl.LoginRequester;

import java.util.HashMap;

class EpgAuthCallback implements LoginRequester.RequestCallback {
    final EpgLogin login;
    final IIPTVLoginCallback callback;

    EpgAuthCallback(EpgLogin login, IIPTVLoginCallback callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, HashMap<String, String> map) {
        if (map == null) {
            if (this.callback != null) {
                this.callback.onLoginFail(code, message);
            }
            return;
        }
        // Reply fields join the shared LoginConfig values before the code is checked, so they stay
        // even when this step fails.
        LoginConfig.getValues().putAll(map);
        String ssoid = this.login.storage.getString("ssoid", "");
        if ("0".equals(code)) {
            this.login.requestEpg63Login(this.callback);
        } else if ("50211001".equals(code) && !StringUtils2.isEmpty(ssoid)) {
            this.login.requestEpg63Login(this.callback);
        } else if (this.callback != null) {
            this.callback.onLoginFail(code, message);
        }
    }
}
