/*
 * Returns a config URL for an api name. Each URL is built once through ApiCaller with
 * ApiUrlAdapter and kept in a static table keyed by api name. Lookups check the table without
 * locking, then check again under a lock, so only one thread builds a given entry.
 */
package unnamed;

import com.tuya.smart.utils.SmartLog;

import java.util.Hashtable;
import java.util.Map;

public class ApiUrlManager {

    private static String tag = "ApiUrlManager";

    private static Map<String, String> urlCache = new Hashtable<String, String>();


    /**
     * A null api returns null. The table key is api alone, so target only affects the first call
     * for each api.
     */
    public static String getApiUrl(String api, String target) {
        if (api == null) {
            return null;
        }

        String url = urlCache.get(api);

        if (url != null) {
            return logUrl(url);
        } else {
            synchronized (tag) {
                url = urlCache.get(api);

                if (url != null) {
                    return logUrl(url);
                }

                ApiRequest request = new ApiRequest();
                request.putParam("biztype", target);
                request.putParam("api", api);

                url = ApiCaller.buildUrl(request, ApiUrlAdapter.class);
                //cache
                urlCache.put(api, url);

                return logUrl(url);
            }
        }
    }

    /**
     * Logs at debug level only when logging is on, and returns the url unchanged so callers can
     * return through this call.
     */
    private static String logUrl(String url) {
        boolean logging = SmartLog.getLogStatus();
        if (logging) {
            SmartLog.d(tag, "config url: " + url);
        }
        return url;
    }


}
