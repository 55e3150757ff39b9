package com.tuya.smart.jsbridge.mvp;

import java.util.Map;

/**
 * The web page of the container: loading its address with the request headers given.
 */
public interface IMainView {
    void webViewLoad(Map<String, String> headers);
}
