/*
 * Lazily created singleton that holds an optional network proxy.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.connect.NetWorkProxyInterface;

public class NetworkProxyHolder {

    private static NetworkProxyHolder instance = null;
    private NetWorkProxyInterface proxy = null;

    public static synchronized NetworkProxyHolder getInstance() {
        if (instance == null) {
            instance = new NetworkProxyHolder();
        }

        return instance;
    }

    /**
     * Starts as null, so callers such as the cache lookup check for null before using it.
     */
    public NetWorkProxyInterface getProxy() {
        return proxy;
    }
}
