/*
 * Keeps a static list of page-visit records, each with a start time, an end time and a page name,
 * and serializes them in the same bracketed format that PlayStatsManager.toJson uses.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class PageRecorder {
    private static ArrayList<StringTriple> pageRecords = new ArrayList<>();
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyymmddHHMMSS");

    public static void clear() {
        pageRecords.clear();
    }

    public static String toJson() {
        StringBuilder j = new StringBuilder();
        j.append("{");
        for (int i = 0; i < pageRecords.size(); i++) {
            // Each record is wrapped as a one-element array and joined by commas, so two records
            // give {[{...}],[{...}]} and an empty list gives {}.
            if (i > 0) {
                j.append(",");
            }
            j.append("[{\"starttime\":\"");
            j.append(pageRecords.get(i).first);
            j.append("\",\"endtime\":\"");
            j.append(pageRecords.get(i).second);
            j.append("\",\"pagename\":\"");
            j.append(pageRecords.get(i).third);
            j.append("\"}]");
        }
        j.append("}");
        return j.toString();
    }
}
