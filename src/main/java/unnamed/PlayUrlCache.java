package unnamed;

import android.net.Uri;
import android.util.Pair;

import java.util.HashMap;

/**
 * The addresses the play URLs of channels led to, by channel code, with the time each was found,
 * so that a channel is not redirected again on every play.
 */
public class PlayUrlCache {

    private static final HashMap<String, Pair<String, Long>> sUrlCache = new HashMap<String, Pair<String, Long>>();

    public static HashMap<String, Pair<String, Long>> getUrlCache() {
        return sUrlCache;
    }

    /** HTTP play URLs may be redirected; others (rtsp, local files) are played as given. */
    public static boolean needsRedirect(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** The query parameters of a URL, by name. */
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
