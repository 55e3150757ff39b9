/*
 * Ends a TelecomLogin login with the properties reply: on code "0" the properties go to
 * LoginConfig.setProperties and the caller gets onLoginSuccess, and any other code goes to
 * onLoginFail. A null callback skips only the notification, so properties are still stored.
 */
package unnamed;

import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;
import com.talletia.androidsdk.login.impl.LoginRequester;

import java.util.Properties;

class PropertiesLoginCallback implements LoginRequester.PropertiesCallback {
    final TelecomLogin manager;
    final IIPTVLoginCallback callback;

    PropertiesLoginCallback(TelecomLogin manager, IIPTVLoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onResult(String code, String message, Properties props) {
        if ("0".equals(code)) {
            LoginConfig.setProperties(props);
            if (this.callback != null) {
                this.callback.onLoginSuccess();
            }
        } else if (this.callback != null) {
            this.callback.onLoginFail(code, message);
        }
    }
}
