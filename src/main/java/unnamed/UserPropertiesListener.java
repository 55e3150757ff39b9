/*
 * Interprets the reply to a user-properties request and calls onUserPropertiesReturn on the
 * listener from SDKUserMgr.getUserPropertiesListener with a return code, a message and a
 * UserProperties or null. Transport failures get codes from MathUtils.combineCode with 17600000
 * and 11. When a parsed reply has returncode "0", the whole reply string goes to
 * SDKUserMgr.parseUserProperties; any other code is passed on with null properties.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.SDKUserMgr;
import com.talletia.androidsdk.service.bean.UserProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPropertiesListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKUserMgr userMgr;

    public UserPropertiesListener(SDKUserMgr mgr) {
        this.userMgr = mgr;
    }

    @Override
    public void onFailure(int code, String errormsg) {
        // Properties are null on failure; the last argument is code % 1000, so 10401 gives 401.
        SDKUserMgr.getUserPropertiesListener(userMgr).onUserPropertiesReturn(
                String.valueOf(MathUtils.combineCode(17600000,
                        11,
                        (code % 1000))), errormsg, null);
    }

    @Override
    public void onSuccess(String result) {
        // An empty result and a parse error are both logged, and the listener is called back with
        // an empty return code and no properties.
        if (TextUtils.isEmpty(result)) {
            LogEx.c("SDKUserMgr",
                    "getUserProperties return data is empty.");
            SDKUserMgr.getUserPropertiesListener(userMgr).onUserPropertiesReturn("", "return data is empty.", null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String returncode = jsonObject.optString("returncode");
                String errormsg = jsonObject.optString("errormsg");
                // optString never returns null, so this equals call cannot throw; a missing
                // returncode becomes "" and takes the null-properties branch.
                if (returncode.equals("0")) {
                    UserProperties properties = SDKUserMgr
                            .parseUserProperties(userMgr, result);
                    SDKUserMgr.getUserPropertiesListener(userMgr).onUserPropertiesReturn(returncode, errormsg,
                            properties);
                } else {
                    SDKUserMgr.getUserPropertiesListener(userMgr).onUserPropertiesReturn(returncode, errormsg, null);
                }
            } catch (JSONException e) {
                LogEx.c("SDKUserMgr",
                        "getUserProperties json parse error");
                SDKUserMgr.getUserPropertiesListener(userMgr).onUserPropertiesReturn("", "json parse error.", null);
                e.printStackTrace();
            }
        }
    }
}
