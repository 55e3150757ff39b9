/*
 * Sends plugin results and events back to a web page by formatting a JavaScript call and running
 * it on the web view's thread. Each instance carries the token of one bridge call, so the page can
 * match success and failure replies. The static fireEvent serves callers that have no token. Every
 * path goes through evaluate, which escapes the payload and places it inside a single-quoted
 * string argument.
 */
package unnamed;

import android.text.TextUtils;

import com.tuya.smart.utils.SmartLog;
import com.tuyasmart.stencil.component.webview.webview.TuyaWebView;

public class CallBackContext {
    private String objectName;
    private String methodName;
    private String token;
    private TuyaWebView webView;

    public CallBackContext(TuyaWebView webView) {
        this.webView = webView;
    }

    public CallBackContext(TuyaWebView webView, String token, String objectName, String methodName) {
        this.webView = webView;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
    }

    public TuyaWebView getWebView() {
        return webView;
    }

    /**
     * Formatting happens in two stages. The first fills in the event and token and turns %%s into
     * %s; evaluate later fills that %s with the escaped data.
     */
    public void fireEvent(String event, String data) {
        SmartLog.d("CallBackContext", "call fireEvent ");

        evaluate(webView, String.format("window.TuyaWebView && window.TuyaWebView.fireEvent " +
                "&& window.TuyaWebView.fireEvent('%s', '%%s', %s);", event, token), data);
    }

    public static void fireEvent(TuyaWebView webView, String event, String data) {
        SmartLog.d("CallBackContext", "call fireEvent ");

        // A null token formats as the word null, so the page receives null as the third argument.
        evaluate(webView, String.format("window.TuyaWebView && window.TuyaWebView.fireEvent && " +
                "window.TuyaWebView.fireEvent('%s', '%%s', %s);", event, null), data);
    }

    public void sendDefaultResult() {
        sendResult(PluginResult.SUCCESS);
    }

    /**
     * Marks the result as successful before serializing it. A null result sends nothing.
     */
    public void sendResult(PluginResult result) {
        if (result != null) {
            result.markSuccess();
            sendSuccess(result.toJsonString());
        }
    }

    public void sendSuccess(String retString) {
        SmartLog.d("CallBackContext", "call success");
        evaluate(webView, String.format("javascript:window.TuyaWebView.onSuccess(%s,'%%s');", new Object[]{token}), retString);
    }


    public void sendEmptyError() {
        sendError("{}");
    }

    /**
     * Unlike sendResult, this does not mark the result, and a null result sends nothing.
     */
    public void sendErrorResult(PluginResult result) {
        if (result != null) {
            sendError(result.toJsonString());

        }
    }

    public void sendError(String retString) {
        SmartLog.d("CallBackContext", "call error ");
        evaluate(webView, String.format("javascript:window.TuyaWebView.onFailure(%s,'%%s');", new Object[]{token}), retString);
    }

    /**
     * Backslashes are escaped first and single quotes second, so the backslashes added for quotes
     * are not doubled. For example, it's becomes it\'s.
     */
    private static String escapeJs(String str) {
        str = str.replace("\\", "\\\\");
        str = str.replace("'", "\\'");
        return str;
    }

    /**
     * 回调js函数
     * @param webView
     * @param js
     * @param retString
     */
    private static void evaluate(final TuyaWebView webView, String js, String retString) {
        // A null or empty payload becomes an empty JSON object.
        if (TextUtils.isEmpty(retString)) {
            retString = "{}";
        }

        retString = escapeJs(retString);

        final String finalJS;

        try {
            finalJS = String.format(js, retString);

            // The script runs on the view's thread. A format failure, such as a % in the event or
            // token, is logged instead of thrown.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(finalJS);
                }
            });
        } catch (Exception exception) {
            SmartLog.e("CallBackContext", (new StringBuilder()).append("callback error. ").append(exception.getMessage()).toString());
        }
    }
}
