/*
 * Describes one HTTP request: a parsed URI plus method, body, headers, redirect policy, timeouts
 * and retry count. Only the URI, headers and redirect flag have setters; everything else keeps its
 * default.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public class HttpRequest {

    private String method = "GET";
    private byte[] body;
    private Map<String, String> headers = null;
    private boolean followRedirect = true;
    private int connectTimeout = 5000;
    private int readTimeout = 5000;
    private String proxyMode = "NONE";
    private int retryCount = 1;
    private Uri uri;


    /**
     * A null URL throws NullPointerException. Any other string is parsed as it is, with no
     * validation here.
     */
    public HttpRequest(String targetUrl) {
        if (targetUrl == null) {
            throw new NullPointerException("HttpRequest init error, url is null.");
        }

        this.uri = Uri.parse(targetUrl);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * A null argument is ignored, and the current URI is kept.
     */
    public void setUri(Uri uri) {
        if (uri != null) {
            this.uri = uri;
        }
    }

    public byte[] getBody() {
        return body;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Stays null until setHeaders is called.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    public int getReadTimeout() {
        return this.readTimeout;
    }

    public boolean isFollowRedirect() {
        return followRedirect;
    }

    public void setFollowRedirect(boolean followRedirect) {
        this.followRedirect = followRedirect;
    }

    public int getRetryCount() {
        return this.retryCount;
    }
}
