/*
 * Static request statistics: two counters, a map of status codes and text buffers for response
 * times, IPs and download times, all cleared together and dumped as one JSON-like string.
 */
package unnamed;

import java.util.HashMap;

public class RequestStats {

    private static int reqCount = 0;

    private static int succCount = 0;

    private static HashMap<String, Integer> statusCodes = new HashMap<>();

    private static StringBuilder rspTimes = new StringBuilder();

    private static StringBuilder ips = new StringBuilder();

    private static StringBuilder downloadTimes = new StringBuilder();

    public static void resetAll() {
        reqCount = 0;
        succCount = 0;
        statusCodes.clear();
        // delete(0, length) empties each builder in place, so the same builder objects are kept
        // and reused.
        rspTimes.delete(0, rspTimes.length());
        ips.delete(0, ips.length());
        downloadTimes.delete(0, downloadTimes.length());
    }

    /**
     * Every value is wrapped in quotes and the builders are appended as they are; statuscode uses
     * HashMap.toString, so it reads like {200=5, 404=1} inside the quotes, in no set order.
     */
    public static String toJsonString() {

        StringBuilder b = new StringBuilder();
        b.append("{\"reqcount\":\"").append(reqCount).append("\",");
        b.append("\"succcount\":\"").append(succCount).append("\",");
        b.append("\"rsptime\":\"").append(rspTimes).append("\",");
        b.append("\"ip\":\"").append(ips).append("\",");
        b.append("\"downloadtime\":\"").append(downloadTimes).append("\",");
        b.append("\"statuscode\":\"").append(statusCodes).append("\"}");

        return b.toString();
    }

}
