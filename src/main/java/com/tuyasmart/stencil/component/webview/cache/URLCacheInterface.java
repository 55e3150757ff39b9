package com.tuyasmart.stencil.component.webview.cache;

/**
 * The cache of the web pages' resources; WebCacheHolder holds the one the process uses.
 */
public interface URLCacheInterface {
}
