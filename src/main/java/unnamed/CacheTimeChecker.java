/*
 * Decides from a saved timestamp whether stored data has expired.
 */
package unnamed;

public class CacheTimeChecker {

    protected static final String tag = CacheTimeChecker.class.getSimpleName();
    public static final String logTag = tag;
    public static boolean isCacheExpired(boolean startApp, String spName, String key) {

        long time = PrefsUtils.getLong(spName, key + "wv-time");
        long nowTime = System.currentTimeMillis() - time;

        // Data counts as expired when it is older than 30 minutes at app start or 6 hours
        // otherwise, or when the saved time lies after now.
        if (!(nowTime > (startApp ? 1800000L : 21600000L) || nowTime < 0)) {
            return false;
        }
        return true;
    }
}
