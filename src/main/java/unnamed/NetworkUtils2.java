/*
 * Reports whether the active network is connected, using ConnectivityManager; callers need the
 * ACCESS_NETWORK_STATE permission.
 */
package unnamed;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.RequiresPermission;

/**
 * 网络判断
 */
public class NetworkUtils2 {
    @RequiresPermission(ACCESS_NETWORK_STATE) public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Having no active network, or having one that is not connected, both give false.
        return networkInfo != null && networkInfo.isConnected();
    }

    @RequiresPermission(ACCESS_NETWORK_STATE)
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
