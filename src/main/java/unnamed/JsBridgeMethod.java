/*
 * Holder that pairs a reflected method and its target with one request's web view, token and
 * signature.
 */
package unnamed;

import android.webkit.WebView;

import java.lang.reflect.Method;

public class JsBridgeMethod {
    // method 信息
    String objectName;
    String methodName;
    Object target;
    Method method;

    WebView webView;

    // 请求时信息
    String token;
    String signature;

    JsBridgeMethod() {}

}
