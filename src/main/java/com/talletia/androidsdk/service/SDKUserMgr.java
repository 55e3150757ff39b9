/*
 * Sends the user-account requests to the EPG and passes each reply to the caller's listener. Each
 * request method first keeps the caller's listener in a field. It then starts a GET that carries
 * the session cookie added by EpgServiceRequest.request, with a reply object built from this
 * manager. The static getters return whatever listener the last call of that kind stored, so a new
 * call of the same kind replaces the one before it.
 */
package com.talletia.androidsdk.service;

import com.google.gson.Gson;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.service.bean.BindSTBReq;
import com.talletia.androidsdk.service.bean.UserProperties;

import java.util.HashMap;

import unnamed.UserBindListener;
import unnamed.UserPasswordListener;
import unnamed.UserPropertiesListener;

/**
 * The signed-in user's account at the EPG: its properties (parental level and password), its
 * passwords, and the set-top box accounts bound to it.
 */
public class SDKUserMgr {

    public interface OnUserPropertiesReturnListener {
        void onUserPropertiesReturn(String returncode, String errormsg, UserProperties properties);
    }

    public interface OnChangePasswordReturnListener {
        void onChangePasswordReturn(String returncode, String errormsg);
    }

    public interface OnbindSTBReturnListener {
        void onBindSTBReturn(String returncode, String errormsg);
    }

    public interface OnUserInfoReturnListener {
        void onUserInfoReturn(String returncode, String errormsg);
    }

    public interface OnLogoutReturnListener {
        void onLogoutReturn(String returncode, String errormsg);
    }

    public interface OnRegisterReturnListener {
        void onRegisterReturn(String returncode, String errormsg);
    }

    private OnUserPropertiesReturnListener propertiesListener;

    private OnUserInfoReturnListener userInfoListener;

    private OnLogoutReturnListener logoutListener;

    private OnRegisterReturnListener registerListener;

    private OnChangePasswordReturnListener passwordListener;

    private OnbindSTBReturnListener bindListener;

    /**
     * Static so that code holding only the manager, such as the reply objects built with this, can
     * read the private field; it returns null before the first getUserProperties call, since only
     * that method sets it.
     */
    public static OnUserPropertiesReturnListener getUserPropertiesListener(SDKUserMgr mgr) {
        return mgr.propertiesListener;
    }

    public static OnChangePasswordReturnListener getChangePasswordListener(SDKUserMgr mgr) {
        return mgr.passwordListener;
    }

    public static OnbindSTBReturnListener getBindSTBListener(SDKUserMgr mgr) {
        return mgr.bindListener;
    }

    public static OnUserInfoReturnListener getUserInfoListener(SDKUserMgr mgr) {
        return mgr.userInfoListener;
    }

    public static OnLogoutReturnListener getLogoutListener(SDKUserMgr mgr) {
        return mgr.logoutListener;
    }

    public static OnRegisterReturnListener getRegisterListener(SDKUserMgr mgr) {
        return mgr.registerListener;
    }

    /** The user properties of a reply. */
    public static UserProperties parseUserProperties(SDKUserMgr mgr, String result) {
        // Gson fills limitlevel and limitpwd by matching the reply's JSON keys to the field names;
        // a key the reply lacks leaves its field null, and malformed JSON makes fromJson throw
        // JsonSyntaxException.
        return new Gson().fromJson(result, UserProperties.class);
    }

    public void getUserProperties(OnUserPropertiesReturnListener listener) {
        propertiesListener = listener;
        // Passing null is allowed: request skips the parameter loop and still adds the cookie
        // header.
        EpgServiceRequest.request(null).startRequest(EpgServiceRequest.url("sdk_getuserproperties.jsp"), "GET",
                new UserPropertiesListener(this));
    }

    /**
     * Changes a password of the user.
     *
     * @param passwordType a PasswordType
     */
    public void changePassword(String userId, String oldPassword, String newPassword, String passwordType,
            OnChangePasswordReturnListener listener) {
        // Stored before the request is started, so the listener is already in place however soon
        // the reply arrives.
        passwordListener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);
        // passwordType is sent as given; for example PasswordType.TYPE_PASSWORD_LOGIN gives
        // passwordtype=0, and a null argument goes into the map as a null value.
        params.put("passwordtype", passwordType);
        EpgServiceRequest.request(params).startRequest(EpgServiceRequest.url("sdk_changepassword.jsp"), "GET",
                new UserPasswordListener(this));
    }

    /** Binds (or unbinds) the set-top box account of the request at the binding interface's url. */
    public void bindSTB(String url, BindSTBReq req, OnbindSTBReturnListener listener) {
        bindListener = listener;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("iptvuserid", req.getIptvuserid());
        params.put("actiontype", req.getActiontype());
        // Here the address is the caller's url rather than a page built by EpgServiceRequest.url,
        // but the EPG session cookie is still attached.
        SDKNetHTTPRequest request = EpgServiceRequest.request(params);
        request.startRequest(url, "GET", new UserBindListener(this));
    }
}
