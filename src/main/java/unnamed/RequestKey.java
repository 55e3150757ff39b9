/*
 * Map key whose equality and hash delegate to the wrapped request; two keys with null requests are
 * equal and hash to 0, and cachedKey takes no part in either.
 */
package unnamed;

import com.talletia.androidsdk.common.BaseRequest;

public class RequestKey {
    private BaseRequest request;
    private String cachedKey = null;

    @Override
    public int hashCode() {
        return request == null ? 0 : request.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof RequestKey) {
            RequestKey key = (RequestKey) object;
            result = request == null ? key.request == null : request.equals(key.request);
        }

        return result;
    }
}
