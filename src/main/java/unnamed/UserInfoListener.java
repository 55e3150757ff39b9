/*
 * Passes the user-info reply to the listener from SDKUserMgr.getUserInfoListener. Transport
 * failures get codes from MathUtils.combineCode with 17600000 and 5; otherwise the reply's own
 * returncode and errormsg are used.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKUserMgr userMgr;

    public UserInfoListener(SDKUserMgr mgr) {
        this.userMgr = mgr;
    }

    @Override
    public void onFailure(int code, String errormsg) {
        SDKUserMgr.getUserInfoListener(userMgr).onUserInfoReturn(
                String.valueOf(MathUtils.combineCode(17600000,
                        5, (code % 1000))), errormsg);
    }

    @Override
    public void onSuccess(String result) {

        // The empty case is only logged, and execution continues into the parse below. There an
        // empty string fails as JSON and, like any parse error, is only logged without calling the
        // listener.
        if (TextUtils.isEmpty(result)) {
            LogEx.c("SDKUserMgr",
                    "return data is empty");
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            SDKUserMgr.getUserInfoListener(userMgr).onUserInfoReturn(jsonObject.optString("returncode"),jsonObject.optString("errormsg"));
        } catch (JSONException e) {
            e.printStackTrace();
            LogEx.c("SDKUserMgr",
                    "json parse error.");

        }

    }
}
