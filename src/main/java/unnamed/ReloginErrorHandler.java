package unnamed;

import com.talletia.androidsdk.login.impl.b;

class ReloginErrorHandler implements b.c {
    final IptvLogin manager;

    ReloginErrorHandler(IptvLogin manager) {
        this.manager = manager;
    }

    @Override
    public void a(String error, String str2) {
        this.manager.login(new ReloginRelayListener(this));
    }
}
