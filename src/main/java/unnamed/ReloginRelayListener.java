package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.a;

class ReloginRelayListener implements a {
    final ReloginErrorHandler relay;

    ReloginRelayListener(ReloginErrorHandler relay) {
        this.relay = relay;
    }

    @Override
    public void b(String str, String str2) {
    }

    @Override
    public void a() {
        LogEx.b(TelecomLogin.TAG, "relogin success");
        if (this.relay.manager.listener != null) {
            this.relay.manager.listener.a(1300, "0", "relogin success");
        }
    }

    @Override
    public void a(String error, String message) {
        LogEx.c(TelecomLogin.TAG, "relogin failed");
        if (this.relay.manager.listener != null) {
            this.relay.manager.listener.a(1300, error, message);
        }
    }

    @Override
    public void a(int state, String token, String time) {
    }
}
