/*
 * Builds names from an optional class name, an optional API name and a counter shared by all
 * calls.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class UniqueNameUtil {
    private static AtomicInteger sequence = new AtomicInteger(0);

    public static String generateName(String clsName, String apiName) {
        StringBuilder buf = new StringBuilder(16);
        // With both parts given, the first call returns "Cls.api1". A null apiName leaves just
        // "Cls." and does not advance the counter, and two nulls give an empty string.
        if (clsName != null) {
            buf.append(clsName).append('.');
        }
        if (apiName != null) {
            // Past Integer.MAX_VALUE the counter wraps to a negative int; the mask clears the sign
            // bit, so the suffix after 2147483647 is 0.
            buf.append(apiName).append(sequence.incrementAndGet() & 0x7FFFFFFF);// make it positive
        }
        return buf.toString();
    }
}
