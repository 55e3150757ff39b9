/*
 * Timer task that clears the UPnP manager's busy flag when it fires.
 */
package unnamed;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

    final UpnpManager manager;

    ResetFlagTask(UpnpManager manager) {
        this.manager = manager;
    }

    public void run() {
        manager.busy = false;
    }
}
