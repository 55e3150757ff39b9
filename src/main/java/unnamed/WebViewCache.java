/*
 * Decides which web view URLs may be served from cache, using URL rules downloaded from a config
 * endpoint and saved in shared preferences. Rules load lazily from the saved copy on first use.
 * updateConfig downloads a fresh copy in the background and, when the copy parses into rules,
 * stores the text and a timestamp under keys built from the class name. isConfigExpired compares
 * against that timestamp. getResponse hands lookups to WrappedResponseInfo and wraps any hit in a
 * WebResourceResponse.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tuya.smart.utils.SmartLog;
import com.tuyasmart.stencil.component.webview.cache.URLCacheInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class WebViewCache implements URLCacheInterface {

    private String tag = WebViewCache.class.getSimpleName();

    private Map<String, UrlRule> rules;

    private boolean enabled = true;

    /**
     * Stops a second download from starting while one is running. It is set before fetch and
     * cleared in onSuccess.
     */
    boolean downloading = false;
    /**
     * Resolved once per instance, when the field initializers run before the constructor body.
     */
    private String configUrl = ApiUrlManager.getApiUrl("cacheRule.json","2");
    private String spName = "URLCacheDefault";


    public WebViewCache(Context context, String pkgName, int configResId) {
        // Cache is enabled only when the SD card is available; isCacheable checks this flag.
        this.enabled = SdCardUtils.isAvailable();
        WebViewSdk.init(context, pkgName, configResId);

    }



    @Override
    public boolean isCacheable(String url) {
        if (getRules() == null) {
            return false;
        }

        UrlRule data = CacheRuleParser.match(url, this.getRules());

        // A URL is refused when no rule matches it, or when caching is enabled and the URL is
        // excluded. With enabled false, exclusions are not checked.
        if ((enabled && UrlUtils.isExcluded(url)) || data == null) {
            return false;
        }

        return true;


    }

    @Override
    public boolean isCacheEnabled() {
        return WebViewConfig.enableCache;
    }


    @Override
    public void updateConfig() {
        if (!TextUtils.isEmpty(configUrl) && !downloading) {
            downloading = true;
            ConfigDownloader.getInstance().fetch(configUrl, new DownloadCallback<HttpResponse2>() {
                @Override
                public void onSuccess(HttpResponse2 result, int code) {

                    // A missing response or body clears the flag, so a later call can try again.
                    if (result == null || result.getBody() == null) {
                        downloading = false;
                        return;
                    }

                    try {
                        String content = new String(result.getBody(), "utf-8");
                        SmartLog.d(tag, "callback: Download config successfully.\nclass = " + getClass().getName() + "\ncontent=" + content);

                        ApiResponse json = new ApiResponse();
                        boolean success = json.parse(content).success;

                        // Rules, timestamp and saved text change only for valid JSON that yields
                        // at least one rule; otherwise the old rules stay.
                        if (success) {
                            Map<String, UrlRule> newRules = CacheRuleParser.parse(content);
                            if (newRules != null && !newRules.isEmpty()) {
                                //update time and content
                                PrefsUtils.putLong(spName, getClassKey() + "wv-time", System.currentTimeMillis());
                                PrefsUtils.putString(spName, getClassKey() + "wv-data", content);
                                rules = newRules;
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        SmartLog.e(tag, "config encoding error. " + e.getMessage());
                    } finally {
                        downloading = false;
                    }
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse getResponse(WebView view, String url, String currentUrl) {
        WrappedResponseInfo info = WrappedResponseInfo.fetchInfo(view, url, currentUrl);
        WebResourceResponse result;
        if (info != null) {
            SmartLog.d(tag, "debuginfo WebResourceResponse url ： " + url + " mimetype: " + info.mimeType + "  info.encoding:" + info.encoding );
            // Wraps the cached stream with its MIME type and encoding. Returns null when nothing
            // is found.
            result = new WebResourceResponse(info.mimeType, info.encoding, info.inputStream);
        } else {
            result = null;
        }
        return result;
    }

    protected String loadCachedConfig() {
        return PrefsUtils.getString(spName, getClassKey() + "wv-data");

    }

    @Override

    public Map<String, UrlRule> getRules() {
        // Parsed once from the saved text and then kept. If the parse leaves rules null, the next
        // call tries again.
        if (rules == null) {
            String data = loadCachedConfig();
            rules = CacheRuleParser.parse(data);
        }
        return rules;
    }

    private String getClassKey() {
        return this.getClass().getName();
    }

    @Override
    public boolean isConfigExpired(boolean startApp) {
        // Uses the same class-name key as the timestamp written in updateConfig.
        return CacheTimeChecker.isCacheExpired(startApp, spName, getClassKey());
    }
}
