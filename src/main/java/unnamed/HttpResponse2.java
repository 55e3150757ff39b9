/*
 * Mutable holder for a finished HTTP response, filled in through setters: status code, headers,
 * body and error message.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse2 {

    /**
     * Stays 0 until setStatusCode is called.
     */
    private int statusCode = 0;
    private String errorMessage = null;
    private Map<String, String> headers = new HashMap<String, String>();
    private byte[] body = null;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int httpCode) {
        this.statusCode = httpCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A later put with the same key replaces the earlier value.
     */
    public void putHeader(String key, String value) {
        headers.put(key, value);

    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] responseData) {
        this.body = responseData;
    }


    public void setErrorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }

}
