/*
 * Process-wide static holders for the URL cache, its event handlers and its security handler. Only
 * the cache has a setter here; the handler list and security handler start as null.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.cache.URLCacheInterface;
import com.tuyasmart.stencil.component.webview.cache.URLCacheProcessEventHandler;
import com.tuyasmart.stencil.component.webview.cache.URLSecurityHandler;

import java.util.ArrayList;

public class WebCacheHolder {
    private static URLCacheInterface cache;
    private static ArrayList<URLCacheProcessEventHandler> eventHandlers;
    private static URLSecurityHandler securityHandler;

    public static URLCacheInterface getCache() {
        return cache;
    }

    public static void setCache(URLCacheInterface mWVURLCache) {
        cache = mWVURLCache;
    }

    public static ArrayList<URLCacheProcessEventHandler> getEventHandlers() {
        return eventHandlers;
    }

    public static URLSecurityHandler getSecurityHandler() {
        return securityHandler;
    }
}
