package unnamed;

import com.talletia.androidsdk.login.impl.a;
import com.talletia.androidsdk.login.impl.b;

import java.util.HashMap;

class LoginResultCallback implements b.a {
    final TelecomLogin manager;
    final a callback;

    LoginResultCallback(TelecomLogin manager, a callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(String code, String message, HashMap<String, String> map) {
        if (map != null && "0".equals(code)) {
            LoginConfig.getValues().putAll(map);
            this.manager.requestStypeUrl(this.callback);
            if (this.manager.heartbeatEnabled) {
                this.manager.startHeartbeat();
            }
        } else if (this.callback != null) {
            this.callback.a(code, message);
        }
    }
}
