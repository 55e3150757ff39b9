/*
 * Prepares the web view layer. The four-argument init rejects a null context, stores the
 * application, enables cookies, passes apiInitParams to WebAppConfig, installs a WebViewCache for
 * the directory and mode, runs WebViewSetup, and only then marks itself initialized. The
 * three-argument init only sets up the cache directory provider, and setEnvironment ignores null.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.tuyasmart.stencil.component.webview.config.EnvEnum;

public class WebViewSdk {
    private static volatile boolean initialized = false;

    public static void init(Context context, String cacheDir, int mode, ApiInitParams apiInitParams) {
        if (context == null) {
            throw new NullPointerException("init error, context is null");
        }

        WebAppConfig.application = (Application) context.getApplicationContext();
        CookieHelper.initCookieManager(context);

        WebAppConfig.getInstance().init(apiInitParams);
        WebCacheHolder.setCache(new WebViewCache(context, cacheDir, mode));

        WebViewSetup.init();

        initialized = true;
    }

    public static void init(Context context, String cacheDir, int mode) {
        CacheDirectoryProvider.getInstance().init(context, cacheDir, mode);

    }

    public static void setEnvironment(EnvEnum env) {
        if (env != null) {
            WebAppConfig.env = env;
        }
    }
}
