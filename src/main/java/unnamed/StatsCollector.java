/*
 * Gathers a periodic device and network snapshot into the shared collectInfo object and
 * BaseInfo.sampleSecond, then exposes that snapshot as one flat JSON object. collect reads CPU,
 * memory, disk, network and address values from SystemInfo and AddressUtil. It also reduces the
 * bandwidth samples gathered in upSamples and downSamples since the previous call to summary
 * strings, emptying both lists. toJson writes collectInfo's fields as quoted strings.
 */
package unnamed;

import com.talletia.androidsdk.collect.CollectAgent;

import java.net.InetAddress;
import java.util.ArrayList;

public class StatsCollector {
    public static CollectInfo collectInfo = new CollectInfo();
    /**
     * Samples appended between collect calls are reduced to one max,min,avg string on the next
     * collect, and the list is then cleared.
     */
    public static ArrayList<Float> upSamples = new ArrayList<>();
    public static ArrayList<Float> downSamples = new ArrayList<>();

    public static void collect() {
        BaseInfo.sampleSecond = SystemInfo.getUtcTimestamp();
        collectInfo.cpuRate = SystemInfo.getSystemCpuUsage();
        collectInfo.apkCpuRate = SystemInfo.getProcessCpuUsage();
        collectInfo.accessType = SystemInfo.getNetworkType2();
        // Both MAC fields receive the result of the same call with the same context.
        collectInfo.macAddr = AddressUtil.getMacAddress(CollectAgent.context);
        collectInfo.wifiMacAddr = AddressUtil.getMacAddress(CollectAgent.context);
        collectInfo.signalLevel = SystemInfo.getWifiSignalLevel();
        collectInfo.apkMemRate = SystemInfo.getTotalMemoryMb();
        collectInfo.diskUsage = SystemInfo.getDiskUsage();
        collectInfo.memRate = SystemInfo.getMemoryUsage();
        collectInfo.upBand = upBandStats();
        collectInfo.downBand = downBandStats();
        collectInfo.dnsIp = SystemInfo.getWifiDns1();
        collectInfo.subnetMask = SystemInfo.getWifiNetmask();
        collectInfo.defaultGateway = SystemInfo.getWifiGateway();
        // When no local address is returned, ipAddress keeps whatever value it already held.
        InetAddress localIpAddress = SystemInfo.getLocalIpAddress();
        if (localIpAddress != null) {
            collectInfo.ipAddress = localIpAddress.getHostAddress();
        }
    }

    // Returns "max,min,avg" of the collected upload samples and clears them
    private static String upBandStats() {
        // -1 marks min and max as unset. The bit comparison holds only while a value is exactly
        // -1.0, so the first sample replaces both. For samples 2.0 and 4.0 the result is
        // 4.0,2.0,3.0, and with no samples it is -1.0,-1.0,0.0.
        float max = -1.0f;
        float sum = 0.0f;
        float min = -1.0f;
        for (int i = 0; i < upSamples.size(); i++) {
            if (Double.doubleToLongBits((double) min) == Double.doubleToLongBits(-1.0d) || min > upSamples.get(i)) {
                min = upSamples.get(i);
            }
            if (Double.doubleToLongBits((double) max) == Double.doubleToLongBits(-1.0d) || max < upSamples.get(i)) {
                max = upSamples.get(i);
            }
            sum += upSamples.get(i);
        }
        // Dividing only when the sum is positive avoids a division by zero size on an empty list.
        if (sum > 0.0f) {
            sum /= (float) upSamples.size();
        }
        upSamples.clear();
        return max + "," + min + "," + sum;
    }

    // Returns "max,min,avg" of the collected download samples and clears them
    private static String downBandStats() {
        float max = -1.0f;
        float sum = 0.0f;
        float min = -1.0f;
        for (int i = 0; i < downSamples.size(); i++) {
            // |min + 1| <= 0 holds only when min is exactly -1.0, which is the same unset test as
            // in upBandStats written another way.
            if (Math.abs(min + 1.0f) <= 0.0f || min > downSamples.get(i)) {
                min = downSamples.get(i);
            }
            if (Math.abs(max + 1.0f) <= 0.0f || max < downSamples.get(i)) {
                max = downSamples.get(i);
            }
            sum += downSamples.get(i);
        }
        if (sum > 0.0f) {
            sum /= (float) downSamples.size();
        }
        downSamples.clear();
        return max + "," + min + "," + sum;
    }

    /**
     * Fields that collect does not fill, such as groupid, lat and chipmodel, are written as they
     * stand in collectInfo. A null field is written as null.
     */
    public static String toJson() {
        return "{\"groupid\":\"" + collectInfo.groupId + "\",\"langtype\":\"" + collectInfo.langType + "\",\"logintime\":\"" + collectInfo.loginTime + "\",\"loginresult\":\"" + collectInfo.loginResult + "\",\"easip\":\"" + collectInfo.easIp + "\",\"epgip\":\"" + collectInfo.epgIp + "\",\"ntpip\":\"" + collectInfo.ntpIp + "\",\"vendor\":\"" + collectInfo.vendor + "\",\"osversion\":\"" + collectInfo.osVersion + "\",\"accesstype\":\"" + collectInfo.accessType + "\",\"ipaddress\":\"" + collectInfo.ipAddress + "\",\"macaddr\":\"" + collectInfo.macAddr + "\",\"wifimacaddr\":\"" + collectInfo.wifiMacAddr + "\",\"signallevel\":\"" + collectInfo.signalLevel + "\",\"cpurate\":\"" + collectInfo.cpuRate + "\",\"apkcpurate\":\"" + collectInfo.apkCpuRate + "\",\"memrate\":\"" + collectInfo.memRate + "\",\"apkmemrate\":\"" + collectInfo.apkMemRate + "\",\"diskusage\":\"" + collectInfo.diskUsage + "\",\"upband\":\"" + collectInfo.upBand + "\",\"downband\":\"" + collectInfo.downBand + "\",\"dnsip\":\"" + collectInfo.dnsIp + "\",\"cid\":\"" + collectInfo.cid + "\",\"lng\":\"" + collectInfo.lng + "\",\"lat\":\"" + collectInfo.lat + "\",\"lac\":\"" + collectInfo.lac + "\",\"displaysize\":\"" + collectInfo.displaySize + "\",\"subnetmask\":\"" + collectInfo.subnetMask + "\",\"defaultgateway\":\"" + collectInfo.defaultGateway + "\",\"operatorname\":\"" + collectInfo.operatorName + "\",\"modeltype\":\"" + collectInfo.modelType + "\",\"chipmodel\":\"" + collectInfo.chipModel + "\"}";
    }
}
