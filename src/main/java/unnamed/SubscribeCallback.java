/*
 * Passes the result of a subscription HTTP request to the object from
 * SDKSubscribeMgr.a(subscribeMgr) as a return code, a message and a SubscribeInfo or null.
 * Transport failures and unparsable replies get codes from MathUtils.combineCode with 17900000 and
 * 3. A parsed reply passes its own returncode and errormsg on, together with the bean.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.auth.SDKSubscribeMgr;
import com.talletia.androidsdk.service.bean.SubscribeInfo;

public class SubscribeCallback implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKSubscribeMgr subscribeMgr;

    public SubscribeCallback(SDKSubscribeMgr mgr) {
        this.subscribeMgr = mgr;
    }

    @Override
    public void onFailure(int code, String errormsg) {
        // The last argument is the HTTP code modulo 1000, so 503 stays 503 and 10503 becomes 503.
        SDKSubscribeMgr
                .a(subscribeMgr)
                .onDoSubscribeReturn(String
                        .valueOf(MathUtils.combineCode(
                                17900000,
                                3,
                                (code % 1000))), errormsg, null);
    }

    @Override
    public void onSuccess(final String result) {

        try {
            Gson gson = new Gson();
            SubscribeInfo ssinfo = gson.fromJson(result,
                    SubscribeInfo.class);
            // Gson returns null for an empty body, so this throw sends that case into the same
            // catch as malformed JSON, which reports detail 202 with no bean.
            if (ssinfo == null) throw new JsonParseException("empty body");
            String returncode = ssinfo.getReturncode();
            String errmsg = ssinfo.getErrormsg();
            SDKSubscribeMgr.a(subscribeMgr).onDoSubscribeReturn(returncode, errmsg,
                    ssinfo);
        } catch (JsonParseException e) {
            e.printStackTrace();
            LogEx.c(SDKSubscribeMgr.class.getSimpleName(), "json parse exception");
            SDKSubscribeMgr
                    .a(subscribeMgr)
                    .onDoSubscribeReturn(String
                            .valueOf(MathUtils.combineCode(
                                    17900000,
                                    3,
                                    202)),
                            "json parse error", null);
        }
    }
}
