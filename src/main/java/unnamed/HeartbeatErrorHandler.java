package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.impl.b;

class HeartbeatErrorHandler implements b.c {
    final IptvLogin manager;

    HeartbeatErrorHandler(IptvLogin manager) {
        this.manager = manager;
    }

    @Override
    public void a(String code, String message) {
        LogEx.b(IptvLogin.TAG, "heartbeat failed, relogin");
        this.manager.login(new HeartbeatReloginListener(this));
    }
}
