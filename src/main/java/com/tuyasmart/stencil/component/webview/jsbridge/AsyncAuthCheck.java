package com.tuyasmart.stencil.component.webview.jsbridge;

/**
 * The asynchronous permission check of the web pages' JS bridge calls; the client answers it
 * through its callback.
 */
public class AsyncAuthCheck {

    public interface AsyncAuthCheckCallBack {
    }
}
