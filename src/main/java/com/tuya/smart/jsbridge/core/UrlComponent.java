/*
 * Decides how the WebView handles navigation. doAction records the last page URL, decides whether
 * to take over a URL load, and reports whether a request's host is on the Constants whitelist.
 * Whitelisted https pages are reloaded with a random marker query parameter added, and
 * updateOldUrl ignores URLs carrying that marker, so the reloaded copy does not replace the stored
 * old URL. touchRandomKey creates the marker lazily, and it is then kept for the life of the
 * instance.
 */
package com.tuya.smart.jsbridge.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.Constants;
import com.tuya.smart.utils.ToastUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class UrlComponent implements INativeComponent {
    /**
     * Marker key and value, created lazily; null until touchRandomKey first runs.
     */
    private RandomKeyValue mRandomKey;

    @Override
    public Object doAction(HybridContext context, int actionID, Object params) {
        Object result = null;
        if (actionID == R.id.url_update_old_url_action) {
            String currentUrl = (String) params;
            updateOldUrl(context, currentUrl);
        } else if (actionID == R.id.url_is_override_url_action) {
            String url = (String) params;
            result = shouldOverriderUrl(context, url);
        } else if (actionID == R.id.url_is_intercept_url_action) {
            String url = (String) params;
            result = shouldInterceptRequest(url);
        }
        return result;
    }

    /**
     * 更新 旧的url
     */
    private void updateOldUrl(HybridContext context, String currentUrl) {
        if (context != null) {
            touchRandomKey();
            // 带有标志参数的链接不记录
            if (currentUrl.startsWith("http")) {
                Uri uri = Uri.parse(currentUrl);
                // Skips only http URLs whose marker parameter equals this instance's value; every
                // other URL, including all non-http URLs, is stored.
                if (mRandomKey.value.equals(uri.getQueryParameter(mRandomKey.key))) {
                    return;
                }
            }
            context.getContainerInstance().setOldUrl(currentUrl);
        }
    }

    /**
     * 检查 URL是否需要拦截 重载
     */
    private boolean shouldOverriderUrl(HybridContext context, String url) {
        // Returns true when this component has handled the URL itself and false to let the WebView
        // load it. A null context returns false.
        boolean isOverrider = true;
        if (context != null) {
            if (url.startsWith("weixin")) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_download_latest_wechat));
                }
            } else if (url.startsWith("alipay")) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtil.shortToast(context, context.getString(R.string.tuyaHybrid_alipay_app_no_find_download));
                }
            } else if (url.toLowerCase().startsWith(UrlRouter.getScheme().toLowerCase())) {
                if (!context.getContainerInstance().routeExecute(url)) {
                    String newUrl =  url.replaceFirst("^(?i)tuyasmart", UrlRouter.getScheme());
                    UrlRouter.execute(context, newUrl);
                }
            } else if (url.startsWith("tel")) {
                String url1 = url.replace("//","");
                try {
                    context.startActivity(new Intent("android.intent.action.DIAL",
                            Uri.parse(url1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    isOverrider =  intent.resolveActivity(context.getPackageManager()) != null;
                    if (isOverrider) {
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    isOverrider = false;
                }
            } else {
                return maybeInterceptHead(context, url);
            }
            return isOverrider;
        }
        return false;
    }

    /**
     * 白名单内的 https 链接添加标志参数后重新加载
     */
    private boolean maybeInterceptHead(HybridContext context, String url) {
        // Only whitelisted https URLs are taken over; http URLs and other hosts return false, so
        // the WebView loads them normally.
        if (url.startsWith("https")) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            //在白名单里
            if (Constants.containsWhiteList(host)) {
                touchRandomKey();
                //添加标志
                if (TextUtils.isEmpty(uri.getQueryParameter(mRandomKey.key))) {
                    Uri.Builder builder = uri.buildUpon().appendQueryParameter(mRandomKey.key, mRandomKey.value);
                    uri = builder.build();
                }
                //加载 url
                context.getComponentManager().doAction(R.id.webview_component, R.id.webview_load_url_action, uri.toString());
                return true;
            }
        }
        return false;
    }

    /**
     * 检查 URL是否需要代理
     */
    private boolean shouldInterceptRequest(String url) {
        // A URL that java.net.URL cannot parse, or whose host is not whitelisted, yields false.
        try {
            URL u = new URL(url);
            String host = u.getHost();
            if (!Constants.containsWhiteList(host))
                return false;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 产生 随机key
     */
    private void touchRandomKey() {
        if (mRandomKey == null) {
            mRandomKey = new RandomKeyValue();
            Random r = new Random();
            // Key and value are each the absolute value of a random int followed by one character
            // picked at random from a fixed string; for example, 12345 plus "8" gives "123458".
            mRandomKey.key = new StringBuffer().append(Math.abs(r.nextInt())).append("271828182845904523".charAt(Math.abs(r.nextInt() % "271828182845904523".length()))).toString();
            mRandomKey.value = new StringBuffer().append(Math.abs(r.nextInt())).append("271828182845904523".charAt(Math.abs(r.nextInt() % "271828182845904523".length()))).toString();
        }
    }

    @Override
    public int getId() {
        return R.id.url_component;
    }

    public static class RandomKeyValue {
        String key;
        String value;

        @Override
        public String toString() {
            return "key:" + key + " value:" + value;
        }
    }
}
