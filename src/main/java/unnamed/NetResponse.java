package unnamed;

import java.util.Map;

/**
 * What HttpHelper answers: its result code (17200000 plus the outcome: 0 success, 302 a redirect,
 * others an error), the body, the headers and the charset the body was read in.
 */
public class NetResponse {
    private final int code;
    private final String data;
    private Map<String, String> headers;
    private String charset;

    public NetResponse(int code) {
        this(code, null);
    }

    public NetResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }
}
