/*
 * Runnable that asks the native DLNA layer to refresh its device list. While the UPnP manager is
 * not initialized it only logs a warning, so no refresh happens until a run finds the manager
 * initialized.
 */
package unnamed;

import com.talletia.androidsdk.cast.DlnaNativeSDK;
import com.talletia.androidsdk.log.LogEx;

class UpnpScanTask implements Runnable {

    final UpnpManager manager;

    UpnpScanTask(UpnpManager manager) {
        this.manager = manager;
    }

    public void run()  {

        if(!manager.initialized) {
            LogEx.warn("AndroidSDK", "UPNP may not init! Please check log and wait next time!");
            return;
        }

        LogEx.debug("AndroidSDK", "UPNP scan preparing");
        DlnaNativeSDK.JNI_RefreshDevList();
        LogEx.debug("AndroidSDK", "UPNP scan end");
    }
}
