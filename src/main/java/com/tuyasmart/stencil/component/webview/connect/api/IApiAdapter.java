package com.tuyasmart.stencil.component.webview.connect.api;

import unnamed.ApiRequest;

/**
 * Makes the url of an API request.
 */
public interface IApiAdapter {

    String formatUrl(ApiRequest request);
}
