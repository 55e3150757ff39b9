/*
 * Logs the smart-home SDK in with the TV client's saved user name and password whenever the SDK
 * asks for a login. It logs the SDK out when the client posts a LogoutReturnEvent, which it hears
 * because the constructor registers the instance on the default EventBus. goLogin and reLogin both
 * go through login, which does nothing while the client itself is signed out. After a successful
 * login, goLogin reopens the route saved under "target".
 */
package com.talletia.iptvclient.android.mobile.tuyahelper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.LoginState;
import unnamed.LogoutReturnEvent;
import unnamed.UserPreference;

/**
 * 智能家居登录：智能家居页面需要登录用户时，用电视客户端已登录的账号登录智能家居，成功后继续原来的路由
 */
public class TuyaLoginService extends AbsLoginEventService {

    /**
     * Sent as the country code with every uid login.
     */
    private static final String COUNTRY_CODE = "86";

    public TuyaLoginService() {
        EventBus.getDefault().register(this);
    }

    /**
     * 电视客户端退出登录时智能家居也退出登录，下一个用户登录后用自己的账号登录智能家居
     */
    @Subscribe
    public void onEvent(LogoutReturnEvent event) {
        // Both outcomes of the logout are ignored.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    @Override
    public void goLogin(final Context context, final Bundle bundle) {
        login(context, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // 继续登录前要打开的页面
                String target = bundle == null ? null : bundle.getString("target");
                // The target is a route without its scheme. The app's scheme is put in front and
                // the same bundle is forwarded, so a target "home/device" opens
                // "<scheme>://home/device". A missing bundle or an empty target opens nothing.
                if (!TextUtils.isEmpty(target)) {
                    UrlRouter.execute(context, UrlRouter.getScheme() + "://" + target, bundle);
                }
            }

            @Override
            public void onError(String code, String error) {
                // The SDK's error text is shown as a toast. If the client is signed out, login
                // returns early and no callback runs at all.
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void reLogin(Context context) {
        // The callbacks do nothing, so reLogin only renews the SDK session silently.
        login(context, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    /**
     * 电视客户端未登录时不登录智能家居
     */
    private void login(Context context, ILoginCallback callback) {
        if (!LoginState.isLoggedIn()) {
            return;
        }
        UserPreference preference = new UserPreference(context);
        // The client user name serves as the uid, and the SDK call creates the account when that
        // uid is new.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid(COUNTRY_CODE, preference.getUserName(),
                preference.getPassword(), callback);
    }
}
