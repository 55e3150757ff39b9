/*
 * Holds device and player identity values in static fields shared across the process and renders
 * them as one flat JSON object.
 */
package unnamed;

public class BaseInfo {
    public static String sampleSecond;
    public static String deviceId;
    public static String deviceType;
    public static String vendor;
    public static String osVersion;
    public static String apkVersion;
    public static String playerInfo;
    public static String playerVersion;
    public static String subscribeId;

    /**
     * Each field is placed between quotes as it stands, so a null field is written as null;
     * sampleSecond is filled by StatsCollector.collect.
     */
    public static String toJson() {
        return "{\"samplesecond\":\"" + sampleSecond + "\",\"deviceid\":\"" + deviceId + "\",\"devicetype\":\"" + deviceType + "\",\"vendor\":\"" + vendor + "\",\"subscribeid\":\"" + subscribeId + "\",\"apkversion\":\"" + apkVersion + "\",\"osversion\":\"" + osVersion + "\",\"playerinfo\":\"" + playerInfo + "\",\"playerversion\":\"" + playerVersion + "\"}";
    }
}
