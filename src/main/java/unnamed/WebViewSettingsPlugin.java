/*
 * Handles four named actions from a web page bridge that clear or toggle the web view cache and
 * switch remote content debugging. execute() routes each action name to its handler and returns
 * false only for names it does not know. Cache on or off is not a separate flag: a cache size of
 * zero means disabled. When caching is disabled, the old size is kept in a static field so that
 * enabling it again can restore it.
 */
package unnamed;

import android.os.Build;

import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

import org.json.JSONObject;

public class WebViewSettingsPlugin extends PluginBase {

    /**
     * Zero means there is no size to restore; static, so the value is shared by every instance of
     * this plugin.
     */
    private static int savedCacheSize=0;
    private boolean debugEnabled = false;

    @Override
    public boolean execute(String action, String rawArgs, CallBackContext callbackContext) {
        // Known actions return true even when their handler reports an error through the callback.
        boolean validAction = true;
        if ("clearTuyaWebViewCache".equals(action)) {
            clearCache(rawArgs,callbackContext);
        } else if ("setTuyaWebViewCacheEnabled".equals(action)) {
            setCacheEnabled(rawArgs,callbackContext);
        } else if ("isTuyaWebViewCacheEnabled".equals(action)) {
            isCacheEnabled(rawArgs,callbackContext);
        } else if ("setWebViewDebugEnabled".equals(action)) {
            setDebugEnabled(rawArgs, callbackContext);
        } else {
            validAction = false;
        }
        return validAction;
    }


    public final void clearCache(String rawArgs,CallBackContext callbackContext){
        CacheDirectoryProvider.getInstance().clearCache(mContext);
        callbackContext.sendDefaultResult();
    }

    public final void setCacheEnabled(String rawArgs,CallBackContext callbackContext){
        try {
            // Null or malformed JSON throws here and is answered with an empty error.
            JSONObject args = new JSONObject(rawArgs);
            boolean enabled = args.optBoolean("enabled",false);
            CacheDirectoryProvider wm = CacheDirectoryProvider.getInstance();
            if(enabled){
                // Restores only when the cache is off and a size was saved. Example: disabling at
                // size 20 saves 20 and sets 0, and enabling then sets 20 again.
                if(wm.getCacheSize() == 0 && savedCacheSize != 0){
                    wm.setCacheSize(savedCacheSize);
                }
            }else {
                // Skipping a zero size keeps a second disable call from overwriting the saved
                // size.
                if(wm.getCacheSize() != 0){
                    savedCacheSize = wm.getCacheSize();
                }
                wm.setCacheSize(0);
            }
            callbackContext.sendDefaultResult();
        }catch (Exception ex){
            callbackContext.sendEmptyError();
        }
    }

    public final void isCacheEnabled(String rawArgs,CallBackContext callbackContext){
        PluginResult pr = new PluginResult();
        CacheDirectoryProvider wm = CacheDirectoryProvider.getInstance();
        if(wm.getCacheSize() == 0){
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            pr.addData("enabled","false");;
        }else {
            pr.addData("enabled","true");
        }
        callbackContext.sendResult(pr);
    }

    public final void setDebugEnabled(String rawArgs,CallBackContext callbackContext){
        PluginResult pr = new PluginResult();
        try {
            JSONObject args = new JSONObject(rawArgs);
            boolean enabled = args.optBoolean("enabled",false);
            // Debugging is not changed below API 19, and the caller gets an error result instead.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                pr.addData("error","api level < 19");
                callbackContext.sendErrorResult(pr);
                return;
            }
            TuyaWebView.setWebContentsDebuggingEnabled(enabled);
            debugEnabled = enabled;
            callbackContext.sendDefaultResult();
        }catch (Throwable ex){
            pr.addData("error", "failed to enable debugging");
            callbackContext.sendErrorResult(pr);
        }
    }
}
