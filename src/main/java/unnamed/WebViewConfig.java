/*
 * Global switches for caching, background refresh, debugging and logging, plus a URL pattern.
 */
package unnamed;

import java.util.regex.Pattern;

public class WebViewConfig {
    public static boolean enableCache = true;

    public static boolean enableBackgroundRefresh = true;

    public static boolean debugMode = false;

    public static boolean enableLogging = false;

    /**
     * Matches http or https URLs whose host is one of a fixed set of domains or a subdomain of
     * one.
     */
    public static String urlPattern = "^http[s]?://(?:[^/\\?#]+\\.)*(?:(?:examplehome|examplecloud|getexamplecam|examplecamapp)\\.example|examplecam\\.example).*";

    public static Pattern compiledUrlPattern = null;
}
