/*
 * Holds cached resource metadata plus an open stream to its content, and decides between cache and
 * network for one URL. fetchInfo reads the cache first, then branches on whether the URL is HTML.
 * HTML pages always queue a background refresh and are served only on a cache hit. Other resources
 * are served on a hit or fetched synchronously on a miss.
 */
package unnamed;

import android.text.TextUtils;
import android.webkit.WebView;

import com.tuya.smart.utils.SmartLog;

import java.io.InputStream;

public class WrappedResponseInfo extends WebResourceInfo {
    private static String tag = "WrapFileInfo";
    public InputStream inputStream;

    public long timestamp;


    /**
     * Copies the six metadata fields and leaves inputStream and timestamp unset. A null source
     * gives an empty object.
     */
    public static WrappedResponseInfo copyOf(WebResourceInfo webResourceInfo) {
        WrappedResponseInfo mWrappedResponseInfo = new WrappedResponseInfo();
        if (webResourceInfo != null) {
            mWrappedResponseInfo.expireTime = webResourceInfo.expireTime;
            mWrappedResponseInfo.fileName = webResourceInfo.fileName;
            mWrappedResponseInfo.etag = webResourceInfo.etag;
            mWrappedResponseInfo.lastModified = webResourceInfo.lastModified;
            mWrappedResponseInfo.mimeType = webResourceInfo.mimeType;
            mWrappedResponseInfo.encoding = webResourceInfo.encoding;
        }
        return mWrappedResponseInfo;
    }

    public static WrappedResponseInfo fetchInfo(WebView webView, String url, String referrer) {
        WrappedResponseInfo info = CacheDirectoryProvider.getInstance().getCachedInfo(url);
        boolean adaptHtml = UrlUtils.isHtml(url);
        if (adaptHtml) {
            SmartLog.d(tag, "debuginfo Wrap response is html, check and update in background. url: " + url);
            // The refresh is queued even on a hit. On a miss this branch returns null without
            // fetching synchronously.
            CacheDirectoryProvider.getInstance().updateInBackground(url, info, referrer);
            if (info != null) {
                SmartLog.d(tag, "debuginfo Wrap response is html, hit cache. url: " + url);
                return info;
            }
        } else if (info != null) {
            SmartLog.d(tag, "debuginfo Wrap response hit cache. url: " + url);
            // Notifies the proxy of the cache hit, if a proxy is set.
            if (NetworkProxyHolder.getInstance().getProxy() != null) {
                NetworkProxyHolder.getInstance().getProxy().onCacheHit(url);
            }
            return info;

        } else {
            SmartLog.d(tag, "debuginfo Wrap response cache not exist or expired, sync from network. url: " + url);
            // Fetches synchronously when the provider does not need the network, or when the
            // device is connected.
            if(!CacheDirectoryProvider.getInstance().requiresNetwork()|| NetworkUtils.isConnected()){
                WrappedResponseInfo result = CacheDirectoryProvider.getInstance().fetchSync(url, info, referrer, webView.getHandler());
                // A result with an empty MIME type is discarded, and null is returned.
                if (result != null && (!TextUtils.isEmpty(result.mimeType)) ){
                    info = result;
                    return info;
                }
            }

        }

        return null;
    }
}
