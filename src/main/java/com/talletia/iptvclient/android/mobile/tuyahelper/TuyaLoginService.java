package com.talletia.iptvclient.android.mobile.tuyahelper;

import android.content.Context;
import android.os.Bundle;

import com.talletia.androidsdk.log.LogEx;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import unnamed.LoginState;
import unnamed.UserPreference;

/**
 * Signs the IPTV client's user in to the smart-home part under the IPTV user name and password,
 * then goes on with the smart-home route that asked for it (bundle key "target").
 */
public class TuyaLoginService extends AbsLoginEventService {
    private static final String TAG = "TuyaLoginService";
    private static final String COUNTRY_CODE = "86";

    @Override
    public void goLogin(Context context, Bundle bundle) {
        login(context, bundle);
    }

    @Override
    public void reLogin(Context context) {
        login(context, null);
    }

    private void login(final Context context, final Bundle route) {
        if (!LoginState.isLoggedIn()) {
            LogEx.warn(TAG, "no IPTV user signed in");
            return;
        }
        UserPreference preference = new UserPreference(context);
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(COUNTRY_CODE, preference.getUserName(),
                preference.getPassword(), new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        if (route != null && route.getString("target") != null) {
                            UrlRouter.execute(UrlRouter.makeBuilder(context, route.getString("target"), route));
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        LogEx.e(TAG, "smart-home sign-in failed: " + code + " " + error);
                    }
                });
    }
}
