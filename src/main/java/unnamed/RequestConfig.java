package unnamed;

/**
 * The timeouts of an HttpHelper request, in milliseconds; zero or less keeps HttpHelper's own.
 */
public class RequestConfig {
    private int connectTimeout;
    private int readTimeout;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
