// Stand-in for the smart-home cloud SDK's user account service (a server that commands devices,
// not rebuilt): accounts kept in memory; the host's user signs in under its own id.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;

import java.util.HashMap;
import java.util.Map;

public class ITuyaUser {
    private final Map<String, String> passwords = new HashMap<>();
    private User user;

    public synchronized boolean isLogin() {
        return user != null;
    }

    public synchronized User getUser() {
        return user;
    }

    /**
     * Signs in the account of uid, made on its first sign-in; a known account needs its password.
     */
    public synchronized void loginOrRegisterWithUid(String countryCode, String uid, String password, ILoginCallback callback) {
        if (uid == null || uid.isEmpty()) {
            callback.onError("USER_NAME_IS_EMPTY", "empty user id");
            return;
        }
        String known = passwords.get(uid);
        if (known != null && !known.equals(password)) {
            callback.onError("USER_PASSWD_WRONG", "wrong password");
            return;
        }
        passwords.put(uid, password);
        User signedIn = new User();
        signedIn.setUid(uid);
        signedIn.setUsername(uid);
        signedIn.setNickName(uid);
        signedIn.setPhoneCode(countryCode);
        user = signedIn;
        callback.onSuccess(signedIn);
    }

    /**
     * Keeps the signed-in user's details as the app changed them.
     */
    public synchronized void saveUser(User changed) {
        if (user != null && changed != null && user.getUid().equals(changed.getUid())) {
            user = changed;
        }
    }

    public synchronized void reRickName(String nickName, IReNickNameCallback callback) {
        if (user == null) {
            callback.onError("USER_SESSION_INVALID", "not signed in");
            return;
        }
        if (nickName == null || nickName.trim().isEmpty()) {
            callback.onError("NICKNAME_IS_EMPTY", "empty nickname");
            return;
        }
        user.setNickName(nickName);
        callback.onSuccess();
    }

    public synchronized void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        if (user == null) {
            callback.onError("USER_SESSION_INVALID", "not signed in");
            return;
        }
        user.setTempUnit(unit.getType());
        callback.onSuccess();
    }

    public synchronized void updateTimeZone(String timezoneId, IResultCallback callback) {
        if (user == null) {
            callback.onError("USER_SESSION_INVALID", "not signed in");
            return;
        }
        user.setTimezoneId(timezoneId);
        callback.onSuccess();
    }

    /**
     * The cloud keeps the picture where the app saved it and gives its address as the head picture.
     */
    public synchronized void uploadUserAvatar(File picture, IBooleanCallback callback) {
        if (user == null || !picture.isFile()) {
            callback.onError("UPLOAD_FAILED", "no picture");
            return;
        }
        user.setHeadPic(picture.toURI().toString());
        callback.onSuccess();
    }

    /**
     * Closes the signed-in user's account: the cloud forgets it (a later sign-in makes it anew).
     */
    public synchronized void cancelAccount(IResultCallback callback) {
        if (user == null) {
            callback.onError("USER_SESSION_INVALID", "not signed in");
            return;
        }
        passwords.remove(user.getUid());
        callback.onSuccess();
    }

    public synchronized void logout(ILogoutCallback callback) {
        user = null;
        callback.onSuccess();
    }

    /**
     * The data regions open to a country's users: the stand-in cloud is one region.
     */
    public void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback) {
        callback.onSuccess(new Region());
    }

    /**
     * Moves the signed-in user's data to another region; with one region, the user stays where
     * they are.
     */
    public synchronized void switchUserRegion(String region, ILoginCallback callback) {
        if (user == null) {
            callback.onError("USER_SESSION_INVALID", "not signed in");
            return;
        }
        callback.onSuccess(user);
    }

    /**
     * The cloud's common settings; the stand-in cloud has no help pages, so it gives no links.
     */
    public void getCommonServices(ICommonConfigCallback callback) {
        callback.onSuccess(new com.tuya.smart.android.user.bean.CommonConfigBean());
    }

    /**
     * The address of a page of the cloud (by business code and key); the stand-in cloud has none.
     */
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        callback.onError("DOMAIN_NOT_FOUND", bizCode + "/" + key);
    }

    /**
     * The same address from what the cloud sent before; the stand-in cloud has none, so null.
     */
    public String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        return null;
    }
}
