/*
 * Gathers device and process metrics: network type, local IPv4 address, Wi-Fi signal and DHCP
 * details, memory, disk and CPU usage. Android services are looked up through
 * CollectAgent.context. CPU usage samples cumulative tick counters from /proc twice, 360 ms apart,
 * and divides the deltas; both CPU methods go through readSystemCpuTime, which stores its parsed
 * fields in the shared static cpuTimes. The network and Wi-Fi readers catch their own exceptions,
 * print the stack trace and fall back to an empty string, null or a default code.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;

import com.talletia.androidsdk.collect.CollectAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class SystemInfo {
    /**
     * Shared, mutable snapshot of the last parsed /proc/stat counters; readSystemCpuTime
     * overwrites it on each successful parse, and getSystemCpuUsage reads its idle field between
     * calls.
     */
    static CpuTimes cpuTimes = new CpuTimes();

    // 获取时间戳
    public static String getUtcTimestamp() {
        // A new formatter is built per call, so concurrent callers never share one; the result is
        // UTC time with dots between date parts and no zone suffix.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    // 获取网络类型
    public static int getNetworkType2() {
        // Folds the mapped type into four codes: -101 (Wi-Fi) becomes 1, 2 (3G) stays 2, 3 (4G)
        // stays 3, and everything else, including 1 (2G), -1 (disconnected) and 0 (unknown or
        // failure), becomes 4.
        int netNumber = getRawNetworkType();
        int netstate;
        switch (netNumber) {
            case -101:
                netstate = 1;//wifi
                break;
            case 2:
                netstate = 2;//3G
                break;
            case 3:
                netstate = 3;//4G
                break;
            default:
                netstate = 4;// 2G、断网及其他
                break;
        }
        return netstate;
    }

    /*-------------------- 获取网络类型开始    ---------------------*/
    private static int getRawNetworkType(){
        int netType = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) CollectAgent.context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active, available and connected network yields -1, which mapNetworkType passes
            // through unchanged.
            if (info == null || !info.isAvailable() || !info.isConnected()) {
                netType = -1;
            }else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = -101;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                TelephonyManager telephonyManager =
                        ( TelephonyManager)CollectAgent.context
                                .getSystemService(Context.TELEPHONY_SERVICE);
                // The raw TelephonyManager subtype is passed on; a connected network that is
                // neither Wi-Fi nor mobile keeps 0.
                netType = telephonyManager.getNetworkType();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            netType = 0;
        }

        // Every path, the exception path included, goes through mapNetworkType, so LTE becomes 3
        // and GPRS becomes 1.
        return mapNetworkType(netType);
    }

    /**
     * 映射网络类型
     */
    private static int mapNetworkType(int nettype)
    {

        int retnettype = 0;
        // Collapses radio subtypes to 1 (2G), 2 (3G) or 3 (4G), passes -101 and -1 through, and
        // sends every other value, known or not, to 0.
        switch (nettype)
        {

        case TelephonyManager.NETWORK_TYPE_1xRTT://7
        case TelephonyManager.NETWORK_TYPE_CDMA://4
        case TelephonyManager.NETWORK_TYPE_EDGE://2
        case TelephonyManager.NETWORK_TYPE_GPRS://1
        case TelephonyManager.NETWORK_TYPE_IDEN://11
            retnettype = 1;//2G
            break;
        case TelephonyManager.NETWORK_TYPE_UMTS://3
        case TelephonyManager.NETWORK_TYPE_EVDO_0://5
        case TelephonyManager.NETWORK_TYPE_EVDO_A://6
        case TelephonyManager.NETWORK_TYPE_HSDPA://8
        case TelephonyManager.NETWORK_TYPE_HSPA://10
        case TelephonyManager.NETWORK_TYPE_HSPAP://15
        case TelephonyManager.NETWORK_TYPE_HSUPA://9
        case TelephonyManager.NETWORK_TYPE_EHRPD://14
        case TelephonyManager.NETWORK_TYPE_EVDO_B://12
            retnettype = 2;//3G
            break;
        case TelephonyManager.NETWORK_TYPE_LTE:
            retnettype = 3;//4G
            break;
        case -101:
            retnettype = -101;//wifi
            break;
        case -1:
            retnettype = -1;//断网
            break;
        case 0:
        default:
            retnettype = 0;

        }
        return retnettype;
    }
    /*-------------------   获取网络类型结束        -------------------*/


    /*-------------------   获取本机IP开始        -------------------*/
    public static InetAddress getLocalIpAddress() {
        // Stays null unless a suitable address is found, which is what the caller gets when none
        // qualifies or enumeration throws.
        InetAddress ipaddr = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    ipaddr = enumIpAddr.nextElement();
                    if (!ipaddr.isLoopbackAddress()) {
                        // Only a non-loopback address whose text has no colon, that is an IPv4
                        // address, ends the inner loop with ipaddr still set.
                        if (ipaddr.getHostAddress().indexOf(":") == -1) {
                            break;
                        }
                    }
                    // Reached for every rejected address, clearing it so the outer check below
                    // sees only a kept one.
                    ipaddr = null;
                }
                if (ipaddr != null)
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ipaddr;
    }
    /*-------------------   获取本机IP结束        -------------------*/

    /*-------------------   获取WIFI信号强度开始        -------------------*/
    //获取Wifi信号强度
    public static String getWifiSignalLevel() {
        String level = "";

        try {
            WifiManager wifiManager = ( WifiManager)CollectAgent.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // calculateSignalLevel with 5 levels buckets the RSSI into 0 to 4, returned as text;
            // any failure leaves the empty string.
            level = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return level;
    }
    /*-------------------   获取WIFI信号强度结束        -------------------*/
    public static float getTotalMemoryMb() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        // totalMemory is the heap this runtime has currently reserved, not device RAM; 50331648
        // bytes gives 48.0.
        double result = total * 1 * 1.0 / (1024 * 1024);

        return (float)result;
    }
    /*-------------------   获取WiFi Gateway 开始        -------------------*/
    // 获取网关
    public static String getWifiGateway() {
        String gateway = "";
        try {
            WifiManager wifiManager = (WifiManager)CollectAgent.context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // DhcpInfo stores addresses as ints that formatIpAddress turns into dotted strings;
            // any failure, such as an unset context, leaves the empty string.
            gateway = formatIpAddress(dhcpInfo.gateway);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return gateway;
    }

    private static String formatIpAddress(int ip){
        // Formatter.formatIpAddress expects the little-endian int layout that DhcpInfo uses and
        // handles IPv4 only.
        return Formatter.formatIpAddress(ip);
    }
    /*-------------------   获取WiFi Gateway 结束        -------------------*/


    /*-------------------   获取WiFi Netmask 开始        -------------------*/
    // 获取掩码
    public static String getWifiNetmask() {
        String netmask = "";
        try {
            WifiManager wifiManager = (WifiManager)CollectAgent.context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            netmask = formatIpAddress(dhcpInfo.netmask);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return netmask;
    }
    /*-------------------   获取WiFi Netmask 结束        -------------------*/

    /*-------------------   获取WiFi dns1 开始        -------------------*/
    // 获取DNS
    public static String getWifiDns1() {
        String dns1 = "";
        try {
            WifiManager wifiManager = (WifiManager)CollectAgent.context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            dns1 = formatIpAddress(dhcpInfo.dns1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dns1;
    }
    /*-------------------   获取WiFi dns1 结束        -------------------*/
    //磁盘空间利用率
    public static float getDiskUsage() {
        File data = Environment.getDataDirectory();
        // Statistics cover the partition holding the data directory; only block counts are
        // compared, so block size cancels out of the ratio.
        StatFs sf = new StatFs(data.getPath());
        long blockCount = sf.getBlockCount();
        long availCount = sf.getAvailableBlocks();

        // Returns the used fraction from 0 to 1 rounded to two decimals, not a percentage: 250
        // free of 1000 blocks gives 1 - 0.25 = 0.75, rounded as 75 / 100.
        double result = (double)availCount / blockCount;
        //可用空间占比

        return Math.round((1-result)*100)/100.0F;
    }

    //内存利用率
    public static float getMemoryUsage(){
        ActivityManager manager = (ActivityManager) CollectAgent.context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        //获取可用内存
        long memSize = info.availMem;
        //获取总内存
        BigInteger memTotal = readTotalMemory();
        // availMem is in bytes and readTotalMemory also returns bytes; 1 GiB free of 4 GiB gives
        // 0.25, so the result is 0.75, a fraction like getDiskUsage.
        double result = memSize / memTotal.doubleValue();
        return Math.round((1 - result) * 100) / 100.0F;
    }

    //获取总内存
    private static BigInteger readTotalMemory() {
        FileReader fileReader = null;
        String memTotal = "";
        // Stays zero when the file cannot be read or no MemTotal line is found.
        BigInteger totalMemory = new BigInteger("0");
        BufferedReader reader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
            reader = new BufferedReader(fileReader, 2048);
            while (true) {
                String line = reader.readLine();
                if (null == line) {
                    break;
                }
                if (line.contains("MemTotal:")) {
                    int indexTotal = line.indexOf("MemTotal:");
                    // Keeps the text from the label onward, such as "MemTotal:  3891234 kB".
                    memTotal = line.substring(indexTotal);
                    break;
                }
            }
            String regEx = "^[0-9]+$";
            Pattern pattern = Pattern.compile(regEx);
            // Stripping every non-digit leaves 3891234 in that example; an empty result fails the
            // all-digits pattern and gives zero.
            String tempTotal = memTotal.replaceAll("\\D+","");
            java.util.regex.Matcher matcher = pattern.matcher(tempTotal);
            if (matcher.find()) {
                memTotal =tempTotal;
                totalMemory = new BigInteger(memTotal);
                // /proc/meminfo reports kilobytes, so the count is scaled by 1024 to bytes.
                totalMemory = totalMemory.multiply(new BigInteger(
                        "1024"));
            } else {
                memTotal = "0";
                totalMemory = new BigInteger("0");

            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                }
                if (null != fileReader) {
                    fileReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return totalMemory;
    }

    //系统CPU利用率
    public static float getSystemCpuUsage(){
        float system_Cpu_Time_00 = 0.0f;
        float system_Cpu_Time_10 = 0.0f;
        float cpuUsage = 0.0f;

        // This first read fills cpuTimes; if no line has ever been parsed, idle is still null and
        // the method returns 0.
        BigInteger total_Time_0 = readSystemCpuTime();
        if( cpuTimes.idle == null ){
            return cpuUsage;
        }
        // The idle value is captured before the second read replaces cpuTimes.idle; BigInteger is
        // immutable, so holding the reference is enough.
        BigInteger idle_Time_0 = cpuTimes.idle;
        try{
            Thread.sleep( 360 );
        } catch ( InterruptedException e ){
            e.printStackTrace();
        }

        system_Cpu_Time_10 = readSystemCpuTime().subtract( total_Time_0 ).floatValue();
        system_Cpu_Time_00 = cpuTimes.idle.subtract( idle_Time_0 ).floatValue();
        // Busy share of the interval as a percentage from 0 to 100: a total delta of 100 ticks
        // with 75 idle gives 100 * (100 - 75) / 100 = 25.
        cpuUsage = 100*(system_Cpu_Time_10 - system_Cpu_Time_00)/system_Cpu_Time_10;
        return cpuUsage;
    }

    //Utils Function
    static class CpuTimes {
        /**
         * Cumulative tick counters from the aggregate cpu line of /proc/stat, in the order that
         * line lists them; all stay null until the first successful parse.
         */
        public BigInteger user;
        public BigInteger nice;
        public BigInteger system;
        public BigInteger idle;
        public BigInteger iowait;
        public BigInteger irq;
        public BigInteger softirq;

        /**
         * Sums the seven counters; if any is still null this throws NullPointerException, which
         * readSystemCpuTime turns into zero.
         */
        public BigInteger getTotal() {
            return user.add(nice).add(system)
                    .add(idle).add(iowait)
                    .add(irq).add(softirq);
        }
    }

    private static BigInteger readSystemCpuTime() {
        String cpuTime = null;
        FileInputStream fs = null;
        BufferedReader reader = null;
        try{
            fs = new FileInputStream("/proc/stat");
            reader = new BufferedReader(new InputStreamReader(fs),1000);
            cpuTime = reader.readLine();
        } catch( IOException e ){
            e.printStackTrace();
        } finally {
            try{
                if( null != reader ){
                    reader.close();
                }
                if( null != fs ){
                    fs.close();
                }
            } catch( IOException e ){
                e.printStackTrace();
            }
        }

        BigInteger totalTime;
        try{
            // 读取失败时沿用上一次的数值
            if(cpuTime != null){
                // The line starts with "cpu" and two spaces, so splitting on one space leaves an
                // empty token at index 1, user time at index 2 and softirq at index 8.
                String[] cpuTimeArray = cpuTime.split( " " );
                cpuTimes.user = new BigInteger( cpuTimeArray[2] );
                cpuTimes.nice = new BigInteger( cpuTimeArray[3] );
                cpuTimes.system = new BigInteger( cpuTimeArray[4] );
                cpuTimes.idle = new BigInteger( cpuTimeArray[5] );
                cpuTimes.iowait = new BigInteger( cpuTimeArray[6] );
                cpuTimes.irq = new BigInteger( cpuTimeArray[7] );
                cpuTimes.softirq = new BigInteger( cpuTimeArray[8] );
            }

            totalTime = cpuTimes.getTotal();
        } catch( Exception e ){
            // A parse error or missing field gives zero, while fields assigned before the error
            // keep their new values.
            totalTime = new BigInteger("0");
        }
        return totalTime;
    }

    //本进程CPU利用率
    public static float getProcessCpuUsage(){
        // Samples system and process ticks, waits 360 ms and samples again; the result is the
        // process delta over the system delta as a percentage, e.g. 9 of 300 ticks gives 3.0.
        BigInteger total0 = readSystemCpuTime();
        float app0 = readProcessCpuTime().floatValue();
        try{
            Thread.sleep( 360 );
        } catch( Exception e ){
            e.printStackTrace();
        }

        float total1 = readSystemCpuTime().subtract( total0 ).floatValue();
        float app1 = readProcessCpuTime().floatValue();
        float  cpuRate = 100*(app1 - app0)/total1;
        return cpuRate;
    }

    private static BigInteger readProcessCpuTime() {
        String cpuTime = null;
        FileInputStream fs = null;

        BufferedReader reader = null;
        try{
            int pid = android.os.Process.myPid();
            // The first line of this process's own stat file holds its tick counters.
            fs = new FileInputStream( "/proc/" + pid + "/stat" );
            reader = new BufferedReader( new InputStreamReader( fs ), 1000 );
            cpuTime = reader.readLine();
        } catch( IOException e ){
            e.printStackTrace();
        } finally {
            try{
                if( null != reader ){
                    reader.close();
                }
                if( null != fs ){
                    fs.close();
                }
            } catch( IOException e ){
                e.printStackTrace();
            }
        }
        BigInteger processTime = new BigInteger( "0" );
        if( cpuTime != null ){
            String[] cpuTimeArray = cpuTime.split( " " );
            // Indexes 13 to 16 are utime, stime, cutime and cstime, so the sum includes time of
            // waited-for children as well as this process.
            processTime = new BigInteger( cpuTimeArray[13] )
                    .add( new BigInteger( cpuTimeArray[14] ) )
                    .add( new BigInteger( cpuTimeArray[15] ) )
                    .add( new BigInteger( cpuTimeArray[16] ) );
        }

        return processTime;
    }
}
