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
        LogEx.b(IptvLogin.TAG, "relogin success");
        if (this.relay.manager.callback != null) {
            this.relay.manager.callback.a(1300, "0", "relogin success");
        }
    }

    @Override
    public void a(String error, String message) {
        LogEx.c(IptvLogin.TAG, "relogin failed");
        if (this.relay.manager.callback != null) {
            this.relay.manager.callback.a(1300, error, message);
        }
    }

    @Override
    public void a(int state, String token, String time) {
    }
}
