/*
 * Singleton network statistics sink that stores, for each non-blank URL, a small JSON string of
 * one-way time and total size in a synchronized map built on StatLruMap; a newer entry for the
 * same URL replaces the older one.
 */
package unnamed;

import anet.channel.util.StringUtils;

import anetwork.channel.stat.INetworkStat;
import anetwork.channel.statist.StatisticData;

import java.util.Collections;
import java.util.Map;

class NetworkStatCollector implements INetworkStat {
    private Map<String, String> statMap;

    private NetworkStatCollector() {
        statMap = Collections.synchronizedMap(new StatLruMap(this));
    }

    public static NetworkStatCollector getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void a(String url, StatisticData data) {
        if (StringUtils.isBlank(url))
            return;

        StringBuilder statistic = new StringBuilder(48);
        // For example, oneWayTime 120 and totalSize 2048 give {"oneWayTime" : 120, "totalSize" :
        // 2048}.
        statistic.append("{\"oneWayTime\" : ").append(data.oneWayTime_ANet).append(", \"totalSize\" : ").append(data.totalSize).append("}");

        statMap.put(url, statistic.toString());
    }

    /**
     * The holder defers creating the instance until getInstance first touches it, and class
     * initialization creates it once.
     */
    static class SingletonHolder {
        public static NetworkStatCollector instance = new NetworkStatCollector();
    }
}
