package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

/**
 * The web container's page as the web page's navigator calls reach it: its top bar, title, closing,
 * and the cloud calls the page makes.
 */
public interface IHyBridBrowserView {
    void setTopTitle(Object title);

    void startFinish();

    void apiRequest(Object request, CompletionHandler<String> handler);

    void hideTopBar();

    void showTopBar();

    void topBarBgColor(Object color);
}
