/*
 * Holds a mutable static timeout string, "60000", for other code to read.
 */
package unnamed;

public class TimeConfig
{
    public static String timeoutMs = "60000";

}
