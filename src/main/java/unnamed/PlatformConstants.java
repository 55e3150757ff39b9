/*
 * Holds the platform type and name as mutable public static strings.
 */
package unnamed;

public final class PlatformConstants {
    public static String platformType = "8";
    public static String platformName = "aphone";
}
