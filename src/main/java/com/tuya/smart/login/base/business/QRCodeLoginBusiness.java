/*
 * Wraps the four QR-code login APIs, each sent at version 1.0 through the inherited asynchronous
 * request helper. getQRToken and tokenUserGet run without a session, while qrTokenLogin and
 * tokenInfo require one. The three methods that take a token post it under the key token.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.login.base.bean.QRAppInfoBean;

public class QRCodeLoginBusiness extends Business {
    /**
     * The API names are instance fields rather than static constants, and each method reads one
     * when it builds its ApiParams.
     */
    private String API_QR_TOKEN_CREATE = "tuya.m.user.qr.token.create";
    private String API_QR_TOKEN_LOGIN = "tuya.m.user.qr.token.login";
    private String API_QR_TOKEN_USER_GET = "tuya.m.user.qr.token.user.get";
    private String API_QR_TOKEN_INFO = "tuya.m.user.qr.token.info";

    /**
     * Get QR login token.
     */
    public void getQRToken(ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_CREATE, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Verify QR key info.
     */
    public void qrTokenLogin(String token, ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_LOGIN, "1.0");
        // Unlike token creation and the user fetch, this request is marked as requiring a session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Login smart app with token for user info response.
     */
    public void tokenUserGet(String token, ResultListener<User> listener) {
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_USER_GET, "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("token", token);
        // The response is parsed into a User, while the token create and login calls return a
        // plain String.
        asyncRequest(apiParams, User.class, listener);
    }

    /**
     * Get token info.
     */
    public void tokenInfo(String token, ResultListener<QRAppInfoBean> listener) {
        ApiParams apiParams = new ApiParams(API_QR_TOKEN_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        asyncRequest(apiParams, QRAppInfoBean.class, listener);
    }
}
