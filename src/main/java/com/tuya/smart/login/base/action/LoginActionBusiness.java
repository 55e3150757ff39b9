/*
 * Finishes a login: opens the home route with killOther set to true, then hands the same context
 * to the registered LoginService.
 */
package com.tuya.smart.login.base.action;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginService;
import com.tuya.smart.api.router.UrlRouter;

/**
 * 登录Action管理类
 */
public class LoginActionBusiness {

    /**
     * 进行Home首页的跳转，关闭登录signIn页面
     */
    public void loginSuccess(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "home").putString("killOther", "true"));

        LoginService loginService = (LoginService) MicroContext.getServiceManager()
                .findServiceByInterface(LoginService.class.getName());
        // The lookup may return null when no LoginService is registered, and the callback is then
        // skipped.
        if (loginService != null) {
            loginService.loginSuccess(context);
        }
    }

}
