package com.tuya.smart.jsbridge.business.bean;

/**
 * The app's scheme as the web page asks for it: {"data": {"scheme": ...}}.
 */
public class Scheme {
    public Data data;

    public static class Data {
        public String scheme;
    }
}
