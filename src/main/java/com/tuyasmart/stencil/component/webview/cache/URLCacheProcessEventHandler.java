package com.tuyasmart.stencil.component.webview.cache;

/**
 * A handler of the web cache's processing events; WebCacheHolder holds the list.
 */
public interface URLCacheProcessEventHandler {
}
