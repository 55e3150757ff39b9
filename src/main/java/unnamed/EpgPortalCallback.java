package unnamed;

import com.talletia.androidsdk.login.impl.a;
import com.talletia.androidsdk.login.impl.b;

import java.util.HashMap;

class EpgPortalCallback implements b.a {
    final EpgLogin login;
    final a callback;

    EpgPortalCallback(EpgLogin login, a callback) {
        this.login = login;
        this.callback = callback;
    }

    @Override
    public void a(String code, String message, HashMap<String, String> map) {
        if (map == null || !"0".equals(code)) {
            if (this.callback != null) {
                this.callback.a(code, message);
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
