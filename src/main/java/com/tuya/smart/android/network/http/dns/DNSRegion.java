/*
 * Holds one region string and one IP string behind a lazily created singleton, starting as empty
 * strings; both live in static fields, so every caller reads and writes the same pair.
 */
package com.tuya.smart.android.network.http.dns;

public class DNSRegion {

    private static String region = "";
    private static String ip = "";

    private volatile static DNSRegion instance;

    /**
     * Double-checked creation: the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static DNSRegion getInstance() {
        if (instance == null) {
            synchronized (TuyaDNS.class) {
                if (instance == null) {
                    instance = new DNSRegion();
                }
            }
        }
        return instance;
    }

    public void setRegion(String reg) {
        region = reg;
    }

    public String getRegion() {
        return region;
    }

    public void setIp(String dnsIp) {
        ip = dnsIp;
    }
    public String getMqttIP() {
        return ip;
    }
}
