/*
 * Lets a web page cancel the user's account through a JavaScript bridge. When the cancellation
 * succeeds, the presenter signs out locally, tracks the sign-out, and sends the user to the login
 * route. A failed cancellation is logged and its message is returned to the page through the
 * bridge's completion handler.
 */
package com.tuya.smart.personal.base.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;

import unnamed.ActivityUtils2;
import unnamed.LoginHelper;
import unnamed.PushHelper;

import wendu.dsbridge.CompletionHandler;

public class TerminateHybridBrowserPresenter {
    private final Activity mActivity;
    private static final String TAG = "TerminateHybridBrowserPresenter";

    public TerminateHybridBrowserPresenter(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Cancels the account. Only on success is the local logout run. An error is logged and
     * reported to the page through the handler.
     */
    @JavascriptInterface
    public void logoff(Object msg, CompletionHandler<String> handler) {

        // Cancellation is asynchronous; the handler is completed only in onError, with the error
        // message as the page's result.
        TuyaHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
            @Override
            @SuppressLint("LongLogTag")
            public void onError(String errorCode, String errorMsg) {
                L.i(TAG, "errorMsg is: " + errorMsg);
                handler.complete(errorMsg);
            }

            @Override
            public void onSuccess() {
                logout();
            }
        });
    }

    private void logout() {
        // The sign-out call is asynchronous, and its callbacks only track the outcome: logout 1 on
        // success, or logout 0 plus the message on error. The steps after it run at once, without
        // waiting for that outcome.
        LoginHelper.logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                HashMap<String, String> params = new HashMap<>();
                params.put("logout", "1");
                PushHelper.trackEventWithParams(mActivity, "setting_logout", params);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                HashMap<String, String> params = new HashMap<>();
                params.put("logout", "0");
                params.put("msg", errorMsg);
                PushHelper.trackEventWithParams(mActivity, "setting_logout", params);
            }
        });
        // Local cleanup and navigation in order: close other activities, clear stored login state,
        // open the login_registerstyle1 route, and finish this activity last.
        ActivityUtils2.finishOtherActivities();
        LoginHelper.clearLoginState(TuyaSdk.getApplication());
        UrlRouter.execute(new UrlBuilder(mActivity, "login_registerstyle1"));
        mActivity.finish();
    }
}
