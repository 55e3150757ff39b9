package com.tuyasmart.stencil.component.webview.cache;

/**
 * The check of the urls the web cache serves; WebCacheHolder holds the one the process uses.
 */
public interface URLSecurityHandler {
}
