package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.a;

class HeartbeatReloginListener implements a {
    final HeartbeatErrorHandler handler;

    HeartbeatReloginListener(HeartbeatErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void b(String str, String str2) {
    }

    @Override
    public void a() {
        LogEx.b(TelecomLogin.TAG, "relogin success");
        if (this.handler.manager.listener != null) {
            this.handler.manager.listener.a(1300, "0", "relogin success");
        }
    }

    @Override
    public void a(String error, String message) {
        LogEx.c(TelecomLogin.TAG, "relogin failed");
        if (this.handler.manager.listener != null) {
            this.handler.manager.listener.a(1300, error, message);
        }
    }

    @Override
    public void a(int state, String token, String time) {
    }
}
