package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.a;

class EpgReloginListener implements a {
    final EpgHeartbeatErrorHandler handler;

    EpgReloginListener(EpgHeartbeatErrorHandler handler) {
        this.handler = handler;
    }

    @Override
    public void b(String str, String str2) {
    }

    @Override
    public void a() {
        LogEx.b(EpgLogin.TAG, "relogin success");
        if (this.handler.login.callback != null) {
            this.handler.login.callback.a(1300, "0", "relogin success");
        }
    }

    @Override
    public void a(String state, String token) {
        LogEx.c(EpgLogin.TAG, "relogin failed");
        if (this.handler.login.callback != null) {
            this.handler.login.callback.a(1300, state, token);
        }
    }

    @Override
    public void a(int state, String token, String time) {
    }
}
