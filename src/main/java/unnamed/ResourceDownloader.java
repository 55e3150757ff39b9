/*
 * Fetches one resource URL on a worker thread and hands the body and headers to a listener. run
 * goes through the proxy from NetworkProxyHolder when one is set and accepts the URL, and over
 * plain HTTP otherwise. The gateway path itself falls back to plain HTTP when it gets no response
 * or a status other than 200 or 304. Only 200 and 304 yield a body. Any other result from plain
 * HTTP leaves data null and sets the SyncLock status to -1. run clears the listener after
 * delivering, so each instance reports once.
 */
package unnamed;

import com.tuya.smart.utils.SmartLog;
import com.tuyasmart.stencil.component.webview.connect.WebListenerEx;

import java.util.Map;

public class ResourceDownloader implements Runnable {

    private static String TAG = "ResDownloader";
    /**
     * Shared by all instances, so listener callbacks from concurrent downloads run one at a time.
     */
    private static Object LOCK = new Object();
    private WebListenerEx listener;
    private String url;
    private Map<String, String> requestHeaders;
    private SyncLock syncLock;

    public ResourceDownloader(String resUrl, Map<String, String> httpHeaders, WebListenerEx listener, SyncLock lock, String pageUrl) {
        this.listener = listener;
        this.url = resUrl;
        this.requestHeaders = httpHeaders;
        this.syncLock = lock;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        ResponseData2 responseData = new ResponseData2();
        if (NetworkProxyHolder.getInstance().getProxy() != null && NetworkProxyHolder.getInstance().getProxy().canHandle(WebAppConfig.application, url)) {
            responseData = fetchViaGateway(url);
        } else {
            responseData = requestNetwork(url);
        }
        long end = System.currentTimeMillis();
        long delta = end - start;
        synchronized (LOCK) {
            if(listener!=null) {
                listener.onResourceLoaded(responseData.data, responseData.headers, 1, syncLock);
            }
        }

        listener = null;
        // isHttp is false only after a successful gateway fetch, which is logged as Spdy.
        String s = responseData.isHttp ? "Http" : "Spdy";
        if (SmartLog.getLogStatus()) {
            SmartLog.d(TAG, "NetWorkType: " + s + "   url \uff1a" + url + "   cost time: " + delta);
        }
    }

    private ResponseData2 requestNetwork(String url) {
        ResponseData2 resdata = new ResponseData2();
        HttpRequest request = new HttpRequest(url);
        request.setHeaders(requestHeaders);
        request.setFollowRedirect(true);
        HttpResponse2 result = new HttpClient2().execute(request);
        // With no response, code stays at -1, so the request falls into the error branch below.
        if (result != null) {
            resdata.headers = result.getHeaders();
            resdata.headers.put("url", url);
            resdata.code = result.getStatusCode();
        }
        if (resdata.code == 200 || resdata.code == 304) {
            resdata.headers.put("response-code", String.valueOf(resdata.code));
            resdata.data = result.getBody();
        } else {
            if(syncLock!=null){
                syncLock.status=-1;// mark the request as failed
            }
            SmartLog.d(TAG, "http error url : " + url + "httpCode:" + resdata.code + "\n Header:" + resdata.headers);
        }
        return resdata;
    }

    private ResponseData2 fetchViaGateway(String url) {
        ResponseData2 resdata = new ResponseData2();
        ProxyResponse iResponse = NetworkProxyHolder.getInstance().getProxy().fetch(WebAppConfig.application, url, requestHeaders, true, false, 1);
        if (iResponse != null) {
            resdata.code = iResponse.getStatusCode();
            resdata.headers = iResponse.getHeaders();
            resdata.headers.put("url", url);
            if (resdata.code == 200 || resdata.code == 304) {
                resdata.headers.put("response-code", String.valueOf(resdata.code));
                resdata.data = iResponse.getBody();
                resdata.isHttp = false;
            } else {
                // A non-success gateway reply is discarded and the URL is fetched again directly,
                // so none of the gateway headers are kept.
                resdata = requestNetwork(url);
            }
        } else {
            resdata = requestNetwork(url);
        }
        return resdata;
    }

    /**
     * A code of -1 means no response was received. isHttp defaults to true, and only the gateway
     * success path clears it.
     */
    class ResponseData2 {
        byte[] data = null;
        int code = -1;
        Map<String, String> headers = null;
        boolean isHttp = true;

        private ResponseData2() {}
    }
}
