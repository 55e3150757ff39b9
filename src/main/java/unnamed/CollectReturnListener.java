/*
 * HTTP request callback that ignores successful responses and, on failure, logs one fixed warning
 * under the CollectAgent tag without the error code or message.
 */
package unnamed;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

public final class CollectReturnListener
        implements SDKNetHTTPRequest.IHTTPRequestReturnListener {

    @Override
    public void onSuccessReturn(String response) {
    }

    @Override
    public void onFailReturn(int errorCode, String message) {
        LogEx.warn("CollectAgent", "SDKNetHTTPRequest onFailReturn");
    }
}
