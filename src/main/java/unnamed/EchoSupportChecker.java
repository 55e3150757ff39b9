/*
 * Reports Echo support only when the app config enables it, the device is non-null and bit 0x80 of
 * the device attribute mask is set.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

public class EchoSupportChecker {

    public static boolean supportsEcho(Context context, DeviceBean dev) {
        return AppConfigManager.getConfig(context).isSupportEcho()
                && dev != null
                && (dev.getAttribute() & 0x80L) != 0L;
    }

}
