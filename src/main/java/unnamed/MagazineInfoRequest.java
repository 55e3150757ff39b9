/*
 * Sends a GET request for magazine info to the EPG server whose host, port and frame come from
 * ServerConfig. Callers set the user and magazine ids and then call sendRequest. sendRequest
 * checks the server settings, adds cookie and charset headers and the two ids as parameters, then
 * starts the request with the caller's listener. If any server setting is empty it only logs, and
 * the listener is never called.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MagazineInfoRequest {
    private String userid;
    private String magzid;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setMagzid(String magzid) {
        this.magzid = magzid;
    }

    private String buildUrl(String epgIp, String epgPort, String frame) {
        return String.format("http://%s:%s/iptvepg/%s/getmagazineinfo.jsp", epgIp, epgPort, frame);
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> paraMap = new HashMap<>();
        // Ids that were never set stay null and go into the map as null values.
        paraMap.put("mUserid", userid);
        paraMap.put("mMagzid", magzid);
        return paraMap;
    }

    public void sendRequest(SDKNetHTTPRequest.IHTTPRequestReturnListener listener) {
        if (TextUtils.isEmpty(ServerConfig.getEpgIp()) || TextUtils.isEmpty(ServerConfig.getEpgPort())
                || TextUtils.isEmpty(ServerConfig.getFrame())) {
            LogEx.log("GetMagazineInfoRequest", "epgIp/epgPort/frame is empty");
            return;
        }

        SDKNetHTTPRequest request = new SDKNetHTTPRequest();
        request.setHeader("Cookie", ServerConfig.getCookie());
        request.setHeader("charset", "utf-8");
        HashMap<String, String> paraMap = buildParams();
        Iterator<Map.Entry<String, String>> entries = paraMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            request.addParam(entry.getKey(), entry.getValue());
        }
        request.startRequest(buildUrl(ServerConfig.getEpgIp(), ServerConfig.getEpgPort(), ServerConfig.getFrame()),
                "Get", listener);
    }
}
