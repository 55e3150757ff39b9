package com.tuyasmart.stencil.component.webview.connect;

/**
 * The network proxy a web page's requests may go through; NetworkProxyHolder holds one.
 */
public interface NetWorkProxyInterface {
}
