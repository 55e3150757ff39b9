/*
 * Turns the outcome of an authentication HTTP request into a call on the object from
 * SDKAuthMgr.a(authMgr). Failures and empty replies get a code built by MathUtils.combineCode from
 * 17900000 and 1, and a non-empty reply goes to SDKAuthMgr.a(authMgr, result).
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.service.auth.SDKAuthMgr;

public class AuthResultListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
    final SDKAuthMgr authMgr;

    public AuthResultListener(SDKAuthMgr mgr) {
        this.authMgr = mgr;
    }

    @Override
    public void a(int code, String errormsg) {
        // Only the last three digits of the HTTP code are kept, so 10404 becomes 404; a negative
        // code gives a negative remainder.
        SDKAuthMgr
                .a(authMgr)
                .a(String
                        .valueOf(MathUtils.combineCode(
                                17900000,
                                1,
                                (code % 1000))), errormsg);
    }

    @Override
    public void a(String result) {
        if (TextUtils.isEmpty(result)) {
            LogEx.c("SDKAuthMgr", "return data is null");
            // This reports a failure with detail 5 and returns without processing the
            // empty or null result.
            SDKAuthMgr.a(authMgr).a(
                    String.valueOf(MathUtils.combineCode(
                            17900000,
                            1, 5)),
                    "return data is null");
            return;
        }
        SDKAuthMgr.a(authMgr, result);
    }

}
