package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * An HTTP request as HttpHelper sends it: the method ("Get" or "Post"), the address, the headers,
 * the parameters (in the address for a GET, form fields for a POST), the body of a POST, whether
 * redirects are followed, and whether it was cancelled before it went out.
 */
public class NetRequest {
    private String method;
    private String url;
    private Map<String, String> headers;
    private HashMap<String, String> params;
    private String body;
    private boolean allowRedirect;
    private boolean cancelled;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public String getBody() {
        return body;
    }

    public boolean isAllowRedirect() {
        return allowRedirect;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
