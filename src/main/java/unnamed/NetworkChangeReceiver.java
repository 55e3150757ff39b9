/*
 * Restarts the native message client on each connectivity broadcast, passing a network id taken
 * from the current connection type. The id is "1" for any mobile type, "2" for Wi-Fi and "0"
 * otherwise. The other six InitMESClient arguments are read again on every broadcast from the
 * object returned by SDKCloudMsgMgr.c().
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.mes.MesMsgNativeSDK;
import com.talletia.androidsdk.mes.SDKCloudMsgMgr;

public class NetworkChangeReceiver extends BroadcastReceiver {
    final SDKCloudMsgMgr cloudMsgMgr;

    public NetworkChangeReceiver(SDKCloudMsgMgr mgr) {
        this.cloudMsgMgr = mgr;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stays null only when context is null, and then no restart happens because no
        // connectivity service can be queried.
        String networkId = null;
        if (context != null) {
            NetworkInfo2 networkStateMonitor = new NetworkInfo2();
            switch (networkStateMonitor.getNetworkType((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE))) {// 根据网络状态，设置networkid的值：
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    networkId = "1";// 手机网络
                    break;
                case ConnectivityManager.TYPE_WIFI:// WIFI
                    networkId = "2";// WIFI网络
                    break;
                default:
                    // Any other value from getNetworkType lands here, including values outside
                    // ConnectivityManager, so the client is still restarted, with id "0".
                    networkId = "0";
                    break;
            }
        }
        if (networkId != null) {
            LogEx.b(SDKCloudMsgMgr.b(),
                    "restart mes_client");
            int ret = MesMsgNativeSDK.InitMESClient(
                    SDKCloudMsgMgr.a(SDKCloudMsgMgr.c()),
                    SDKCloudMsgMgr.b(SDKCloudMsgMgr.c()),
                    SDKCloudMsgMgr.c(SDKCloudMsgMgr.c()),
                    SDKCloudMsgMgr.d(SDKCloudMsgMgr.c()),
                    SDKCloudMsgMgr.e(SDKCloudMsgMgr.c()),
                    SDKCloudMsgMgr.f(SDKCloudMsgMgr.c()),
                    networkId);
            // The return value is only logged; a failed restart is not retried here.
            LogEx.b(SDKCloudMsgMgr.b(),
                    "ret: " + ret);
        }
    }
}
