package unnamed;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The ids of the user and of this device.
 */
public class ContextUserIdHelper {

    /**
     * The id the user signed in with; "" when nobody has.
     */
    public static String getUserId(Context context) {
        return new UserPreference(context).getUserName();
    }

    /**
     * The Wi-Fi MAC address; null when the system gives none.
     */
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null ? null : info.getMacAddress();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
