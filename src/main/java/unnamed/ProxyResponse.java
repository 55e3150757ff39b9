/*
 * Read-only holder for a proxied response's status code, headers and body; none of the fields has
 * a setter.
 */
package unnamed;

import java.util.Map;

public class ProxyResponse {

    private int statusCode;
    private Map<String, String> headers;
    private byte[] body;

    public byte[] getBody() {
        return this.body;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

}
