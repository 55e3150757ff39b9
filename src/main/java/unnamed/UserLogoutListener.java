/*
 * Reports a logout outcome through the listener from SDKUserMgr.getLogoutListener. Transport
 * failures get codes from MathUtils.combineCode with 17600000 and 2, and a parsed reply passes its
 * returncode and errormsg through.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogoutListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKUserMgr userMgr;

    public UserLogoutListener(SDKUserMgr mgr) {
        this.userMgr = mgr;
    }

    @Override
    public void onFailure(int code, String errormsg) {
        SDKUserMgr.getLogoutListener(userMgr).onLogoutReturn(
                String.valueOf(MathUtils.combineCode(17600000,
                        2, (code % 1000))), errormsg);
    }

    @Override
    public void onSuccess(String result) {
        // Both an empty reply and a reply that is not JSON are only logged; in either case
        // onLogoutReturn is not called.
        if (TextUtils.isEmpty(result)) {
            LogEx.c("SDKUserMgr", "return data is empty.");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Missing keys come through as empty strings from optString.
                SDKUserMgr.getLogoutListener(userMgr).onLogoutReturn(
                        jsonObject.optString("returncode"),
                        jsonObject.optString("errormsg"));
            } catch (JSONException e) {
                e.printStackTrace();
                LogEx.c("SDKUserMgr",
                        "json parse error.");
            }
        }
    }
}
