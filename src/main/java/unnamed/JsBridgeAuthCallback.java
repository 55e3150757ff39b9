/*
 * Implements the asynchronous auth-check callback interface and holds nothing but a log tag.
 */
package unnamed;

import com.tuyasmart.stencil.component.webview.jsbridge.AsyncAuthCheck;

/**
 * jsBridge权限验证客户端回调
 *
 */
public class JsBridgeAuthCallback implements AsyncAuthCheck.AsyncAuthCheckCallBack {

    String tag = "AsyncAuthCheckCallBackforJsBridge";

}
