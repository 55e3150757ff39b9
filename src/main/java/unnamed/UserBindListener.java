/*
 * Reports the outcome of a bind request through onBindSTBReturn on the listener from
 * SDKUserMgr.getBindSTBListener, as a return code and a message.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBindListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKUserMgr userMgr;

    public UserBindListener(SDKUserMgr mgr) {
        this.userMgr = mgr;
    }

    @Override
    public void onFailure(int code, String errormsg) {
        // The raw HTTP code is passed as the return code; it is not run through
        // MathUtils.combineCode as the sibling listeners do.
        SDKUserMgr.getBindSTBListener(userMgr).onBindSTBReturn(String.valueOf(code), errormsg);
    }

    @Override
    public void onSuccess(String result) {
        // An empty result and a parse error are both logged, and the bind listener is called
        // back with an empty return code in either case.
        if (TextUtils.isEmpty(result)) {
            LogEx.c("SDKUserMgr", "return data is empty.");
            SDKUserMgr.getBindSTBListener(userMgr).onBindSTBReturn("", "return data is empty.");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString yields "" for a missing key, so a reply without returncode reaches the
                // listener with the same empty code as an empty or unparsable reply.
                SDKUserMgr.getBindSTBListener(userMgr).onBindSTBReturn(
                        jsonObject.optString("returncode"),
                        jsonObject.optString("errormsg"));
            } catch (JSONException e) {
                e.printStackTrace();
                LogEx.c("SDKUserMgr",
                        "json parse error.");
                SDKUserMgr.getBindSTBListener(userMgr).onBindSTBReturn("", "json parse error.");
            }
        }
    }
}
