package com.tuya.imageuploader.bean;

import java.util.Map;

/**
 * Where and how an image is to be uploaded, as the cloud grants it: the signed address to PUT the
 * file to and the headers that go with it (with the file's keys, cloudKey and localKey).
 */
public class StorageSign {
    private String url;
    private Map<String, Object> headers;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }
}
