/*
 * Builds pipe-separated statistics records and sends them as GET requests to the server's report
 * page, taking the cookie and address from ServerConfig. A shared instance counts minutes on a
 * Timer while the given activity is alive, adding to a foreground count whenever the static
 * isForeground flag is set. Every reportInterval minutes it sends a network record with the
 * foreground time in seconds, and a confirmed send subtracts the reported minutes from that count.
 * A confirmed market report is stored in UserPreference. getInstance must run first, since it sets
 * the static context the other methods read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.android.mobile.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStatisticsReporter {

    private static DataStatisticsReporter instance;
    /**
     * Replaced on every getInstance call and read by getDeviceId, getMarketName, getNetworkType
     * and updateForegroundState; getNetworkType needs it set.
     */
    private static Context appContext;
    private static UserPreference deviceStore;
    /**
     * Set by onBackground and updateForegroundState, and read once per timer tick.
     */
    private static boolean isForeground;
    /**
     * Counted in timer ticks of one minute: a network record is sent whenever totalTimes reaches a
     * multiple of 30.
     */
    private static int reportInterval = 30;
    /**
     * Foreground minutes not yet confirmed by the server; both the timer thread and the HTTP
     * callback change it under the instance lock.
     */
    private int foregroundTimes = 0;
    /**
     * Minutes counted while the activity was alive, used only to pace reports.
     */
    private int totalTimes = 0;
    private Timer timer;
    private TimerTask timerTask;

    public static DataStatisticsReporter getInstance(Context context) {
        appContext = context;
        // appContext was already overwritten above even when the instance exists, so the latest
        // caller's context is the one used.
        if (instance == null) {
            instance = new DataStatisticsReporter();
        }
        if (deviceStore == null) {
            deviceStore = new UserPreference(context);
        }
        return instance;
    }

    /**
     * Each call schedules another task on the same Timer, with the first tick after one minute and
     * then one each minute; the task counts only while the activity is neither finishing nor
     * destroyed.
     */
    public void startTimer(final MainActivity activity) {
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    totalTimes++;
                    synchronized (DataStatisticsReporter.this) {
                        if (isForeground) foregroundTimes++;
                    }
                    LogEx.debug("DataStatisticsUtil", "miTotalTimes++ : " + totalTimes + "   miForegroundTimes = " + foregroundTimes);
                    // E.g. at ticks 30, 60 and 90 a record is sent, carrying whatever foreground
                    // minutes are still unconfirmed.
                    if (totalTimes % reportInterval == 0) sendNetworkStats();
                }
                // 当前activity被销毁或者完成时 取消定时器更新
                if (activity.isFinishing() || activity.isDestroyed()) {
                    // Cancels only this task; the Timer itself stays until stopTimer.
                    this.cancel();
                }
            }
        };
        timer.schedule(timerTask, 60000, 60000);
    }

    private void stopTimer() {
        if (timer != null){
            // A cancelled Timer cannot schedule again, so it is dropped here and the next
            // startTimer builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 网络流量	networkstat
     1：自定义消息
     2：当前时间
     3：终端ID
     4：终端类型
     5：网络类型     1:2G 2:3G 3:Wifi 4:4G
     6：前台时长(秒)
     */
    private void sendNetworkStats() {
        StringBuffer sb = new StringBuffer();
        sb.append("networkstat").append("|");
        sb.append(getCurrentTime()).append("|");
        sb.append(getDeviceId()).append("|");
        sb.append("1").append("|");
        // Foreground minutes are sent as seconds, e.g. 12 minutes gives a last field of 720;
        // sendReport relies on this field being last.
        sb.append(getNetworkType())
                .append("|")
                .append(foregroundTimes * 60);
        sendReport(sb.toString(), 0);
    }


    /**
     * 下载  download
     1：自定义消息
     2：当前时间
     3：终端ID
     4：终端类型
     5：渠道名称
     */
    public void sendAppMarketReport() {
        LogEx.debug("DataStatisticsUtil", "sendAppMarket");
        StringBuffer sb = new StringBuffer();
        sb.append("download").append("|");
        sb.append(getCurrentTime()).append("|");
        sb.append(getDeviceId()).append("|");
        sb.append("1").append("|");
        // May be null when there is no APP_MARKET meta-data, in which case StringBuffer appends
        // the text null.
        sb.append(getMarketName());
        sendReport(sb.toString(), 1);
    }

    /**
     * 杂志  magz
     1：自定义消息
     2：当前时间
     3：终端ID
     4、5：固定值
     6：杂志ID
     7：frame编码
     */
    public void sendMagzReport(String magzId, String frameCode) {
        StringBuffer sb = new StringBuffer();
        sb.append("magz").append("|");
        sb.append(getCurrentTime()).append("|");
        sb.append(getDeviceId()).append("|");
        sb.append("2").append("|");
        sb.append("1").append("|");
        sb.append(magzId).append("|");
        sb.append(frameCode);
        sendReport(sb.toString(), 2);
    }


    /**
     * type selects what happens on success: 0 for network records, 1 for market records, and 2 for
     * magz records, which have no follow-up.
     */
    private void sendReport(String reportData, final int type) {
        LogEx.debug("DataStatisticsUtil", "sdkSendDataReport data = " + reportData);
        SDKNetHTTPRequest httpRequest = new SDKNetHTTPRequest();
        httpRequest.addHeader("Cookie", ServerConfig.getCookie());
        String url = "http://{ipadd:port}/iptvepg/{frame}/sdk_reporthotinfo.jsp";
        url = url.replace("{ipadd:port}", ServerConfig.getServerIp() + ":" + ServerConfig.getServerPort());
        url = url.replace("{frame}", ServerConfig.getFrame());
        // The record goes into the hotinfo parameter as it is.
        url += "?hotinfo=" + reportData + "&stattype=other";
        LogEx.debug("DataStatisticsUtil", "sdkSendDataReport url = " + url);
        // Read before sending because foregroundTimes may grow before the reply; e.g. a last field
        // of 720 gives 12, so only those 12 minutes are removed and minutes added meanwhile stay
        // for the next record.
        final int sentTimes = type == 0
                ? Integer.parseInt(reportData.substring(reportData.lastIndexOf('|') + 1)) / 60 : 0;
        httpRequest.sendRequest(url, "GET", new SDKNetHTTPRequest.IHTTPRequestReturnListener() {
            @Override
            public void onDataReturn(String s) {
                LogEx.debug("DataStatisticsUtil", "onDataReturn s = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only returncode "0" counts as success; any other code, an unparsable reply
                    // or a request failure leaves the count and the flag untouched, so the next
                    // network record repeats the unconfirmed minutes.
                    if ("0".equals(jsonObject.optString("returncode"))) {
                        // 网络流量汇报用时间表示
                        if (type == 0) {
                            // Removing the sent minutes after a confirmed send means the next
                            // report covers only the minutes since then.
                            synchronized (DataStatisticsReporter.this) {
                                foregroundTimes -= sentTimes;
                            }
                        }
                        // 应用市场用是否下载过作为条件
                        else if (type == 1 && deviceStore != null) {
                            deviceStore.setAppMarketReported(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailReturn(int i, String s) {
                LogEx.debug("DataStatisticsUtil", "onFailReturn s = " + s);
            }
        });
    }


    /**
     * 获取设备ID
     */
    private String getDeviceId() {
        // Built from appContext if getInstance has not yet set it.
        if (deviceStore == null) {
            deviceStore = new UserPreference(appContext);
        }
        return deviceStore.getDeviceId();
    }


    public void onBackground() {
        isForeground = false;
    }


    public void updateForegroundState() {
        // Takes the current state from DensityUtil2.isAppInBackground, so it can turn the flag
        // back on after onBackground.
        isForeground = !DensityUtil2.isAppInBackground(appContext);
    }


    public void stop() {
        stopTimer();
    }


    /**
     * Returns null when there is no context, the package is not found, or the application
     * meta-data holds no APP_MARKET value.
     */
    public static String getMarketName() {
        String channel = null;
        if (appContext == null) {
            return channel;
        }
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = appContext.getPackageManager();
            if (packageManager != null) {
                applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    channel = applicationInfo.metaData.getString("APP_MARKET");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


    public static String getNetworkType() {
        String strNetworkType = "";
        ConnectivityManager manager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Codes follow the javadoc above: 1 for 2G, 2 for 3G, 3 for Wi-Fi, 4 for 4G; no
        // connection, or a type other than Wi-Fi or mobile, gives an empty string.
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "3";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String strSubTypeName = networkInfo.getSubtypeName();
                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        strNetworkType = "1";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:

                    case TelephonyManager.NETWORK_TYPE_UMTS:

                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    // Subtype 14 is grouped with the 3G codes.
                    case 14:
                        strNetworkType = "2";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4";
                        break;
                    default:
                        // Mobile subtypes not listed above are classed by subtype name, and any
                        // other name gives an empty string.
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "2";
                        } else {
                            strNetworkType = "";
                        }
                        break;
                }
            }
        }
        return strNetworkType;
    }


    public static String getCurrentTime() {
        // Gives a 14-digit local time stamp running from year to seconds, using a new formatter on
        // each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return format.format(new Date());
    }
}
