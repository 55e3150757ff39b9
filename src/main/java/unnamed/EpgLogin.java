/*
 * Drives a chain of login requests through one LoginRequester: login() checks the parameter Bundle
 * and calls requestEpg63Login, whose reply callback calls requestPortalAuth, whose reply callback
 * requests the StypeUrl properties and starts the heartbeat. requestEpg61Login sends request 1161,
 * whose reply also leads to request 1163. Reply maps collect in the shared LoginConfig values, and
 * the ssoid is kept in the LoginInfo preferences so later steps and callbacks can read it.
 * setLoginParams must come before doLogin, because the request steps read the stored Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.talletia.androidsdk.SDKMgr;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.androidsdk.login.bean.EPG61forTrueE1Req;
import com.talletia.androidsdk.login.bean.EPG63forTrueE2Req;
import com.talletia.androidsdk.login.bean.PortalAuthIemgReq;
import com.talletia.androidsdk.login.impl.IIPTVLogin;
import com.talletia.androidsdk.login.impl.IIPTVLoginCallback;
import com.talletia.androidsdk.login.impl.LoginRequester;

import java.io.UnsupportedEncodingException;
import java.net.URL;

public class EpgLogin implements IIPTVLogin {
    /**
     * Log tag shared with the callback and relogin classes in this package.
     */
    static final String TAG = EpgLogin.class.getSimpleName();
    /**
     * Callback from the last doLogin call; relogin listeners send onLoginEvent to it. Calling
     * login() directly does not change it.
     */
    com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback;
    /**
     * Preferences named LoginInfo; they hold the ssoid written by login() and requestPortalAuth
     * and read by requestEpg63Login and EpgAuthCallback.
     */
    public PreferenceHelper storage = null;
    /**
     * True by default; checked by startHeartbeat and by the 1175 reply callback before the
     * heartbeat starts.
     */
    boolean heartbeatEnabled = true;
    /**
     * Null until setLoginParams is called, which makes login() fail at once.
     */
    private Bundle bundle;
    private LoginRequester publicLogin = null;
    /**
     * Its host and port address requests 1161 and 1163; later steps use the EPG address from
     * SDKLoginMgr instead.
     */
    private URL homePage;

    public EpgLogin(URL url) {
        this.homePage = url;
        this.publicLogin = new LoginRequester();
        this.storage = new PreferenceHelper(SDKMgr.getContext(), "LoginInfo");
    }

    @Override
    public void setHeartbeatInterval(int serverType) {
        // A negative interval is clamped to 0 before it reaches LoginRequester.
        if (serverType < 0) {
            serverType = 0;
        }
        if (this.publicLogin != null) {
            this.publicLogin.setHeartbeatInterval(serverType);
        }
    }

    @Override
    public void setLoginParams(Bundle extras) {
        this.bundle = extras;
    }

    @Override
    public void doLogin(IIPTVLoginCallback callback) {
        // Stored before the chain starts so relogin listeners created later can still reach the
        // caller.
        this.callback = callback;
        login(callback);
    }

    /**
     * Checks the Bundle and starts the chain, with the terminal flag choosing the path. Called by
     * doLogin and, with a relogin listener, after a heartbeat failure; a failed check is reported
     * and no request is sent.
     */
    public void login(IIPTVLoginCallback callback) {
        if (this.bundle == null) {
            reportError(callback, MathUtils.add(1161, 3), "Login bundle is null.");
            return;
        }
        String identidy = this.bundle.getString("UniqueId", "");
        String terminalflag = this.bundle.getString("TerminalFlag", "");
        String mac = this.bundle.getString("MAC", "");
        String userID = this.bundle.getString("UserID", "");
        String password = this.bundle.getString("Password", "");
        String accesstoken = this.bundle.getString("accesstoken", "");
        String ssoID = this.bundle.getString("ssoid", "");
        // Saved before any check, so requestEpg63Login reads the ssoid from this call's Bundle, an
        // empty string when the key is absent.
        this.storage.saveString("ssoid", ssoID);
        LogEx.e(TAG, "ssoid:" + ssoID);
        // Flags 2, 8 and 1 need only a non-empty access token and go straight to request 1163.
        if (StringUtils2.isEqual(terminalflag, "2") || StringUtils2.isEqual(terminalflag, "8") || StringUtils2.isEqual(terminalflag, "1")) {
            if (TextUtils.isEmpty(accesstoken)) {
                callback.onLoginFail(String.valueOf(MathUtils.add(1161, 3)), "accesstoken is invalid.");
            } else if (this.publicLogin != null) {
                LogEx.b(TAG, "stopHeartbeat");
                // A running heartbeat is stopped before the chain restarts; startHeartbeat sets it
                // up again after request 1175 succeeds.
                this.publicLogin.stopHeartbeat();
                requestEpg63Login(callback);
            }
        } else if (StringUtils2.isEqual(terminalflag, "1")) {
            if (TextUtils.isEmpty(identidy) || TextUtils.isEmpty(terminalflag) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(userID) || TextUtils.isEmpty(password)) {
                reportError(callback, MathUtils.add(1161, 3), "param has null value");
            } else if (this.homePage == null) {
                LogEx.d(TAG, "HomePage is null");
                reportError(callback, MathUtils.add(1161, 101), "HomePage is invalid!");
            } else if (this.publicLogin != null) {
                LogEx.b(TAG, "stopHeartbeat");
                this.publicLogin.stopHeartbeat();
                requestEpg61Login(callback);
            }
        } else {
            // Any other flag, including an empty one, fails without sending a request.
            callback.onLoginFail(String.valueOf(MathUtils.add(1161, 3)), "terminalflag is invalid.");
        }
    }

    @Override
    public void a(int startupMode, boolean autoStartup) {
        LogEx.b(TAG, "iLoginType=" + startupMode);
    }

    @Override
    public void logout(IIPTVLoginCallback callback) {
    }

    /**
     * Sends request 1161 with the user ID and a password encrypted with the 3DESKey value as a
     * DESede key, then encoded by ByteEncoder; EpgAuthCallback handles the reply. Nothing happens
     * when no Bundle is set.
     */
    private void requestEpg61Login(IIPTVLoginCallback callback) {
        if (this.bundle != null) {
            String userID = this.bundle.getString("UserID");
            String password = this.bundle.getString("Password");
            String clientid = this.bundle.getString("clientid");
            String clientsecret = this.bundle.getString("clientsecret");
            String deskey = this.bundle.getString("3DESKey");
            try {
                // If the ASCII charset is unsupported, the step ends through reportError before
                // any request is sent.
                password = ByteEncoder.encode(DesCipher.encrypt(deskey.getBytes(), password.getBytes("ASCII"), "DESede"));
            } catch (UnsupportedEncodingException e) {
                LogEx.c(TAG, "Encrypt password failed!" + e.getMessage());
                reportError(callback, MathUtils.add(1161, 101), "Encrypt password failed!");
                return;
            }
            // An empty encrypted result is also treated as an encryption failure.
            if (StringUtils2.isEmpty(password)) {
                reportError(callback, MathUtils.add(1161, 101), "Encrypt password failed!");
                return;
            }
            EPG61forTrueE1Req req = new EPG61forTrueE1Req();
            req.setClientid(clientid);
            req.setClientsecret(clientsecret);
            req.setPassword(password);
            req.setTrueid(userID);
            // RequestConfigManager must hold a config under the key "1161" before the request can
            // be sent.
            if (RequestConfigManager.getInstance().getConfig(Integer.toString(1161)) == null) {
                LogEx.d(TAG, "1161 request config not config.");
                reportError(callback, MathUtils.add(1161, 101), "1161 request config not config.");
                return;
            }
            // URL.getPort() returns -1 when the URL has no explicit port, so such a home page
            // yields "host:-1".
            String requester = this.homePage.getHost() + ":" + this.homePage.getPort();
            this.publicLogin.sendRequest(req, 1161, requester, new EpgAuthCallback(this, callback));
        }
    }

    /**
     * Sends request 1163, built from the Bundle and the stored ssoid, to the home page;
     * EpgTokenCallback continues with requestPortalAuth on success. Reached from login() and from
     * EpgAuthCallback.
     */
    final void requestEpg63Login(IIPTVLoginCallback listner) {
        EPG63forTrueE2Req req = new EPG63forTrueE2Req();
        String terminaltype = this.bundle.getString("TerminalFlag");
        String accesstoken = null;
        String terminalostype = null;
        // Read from preferences rather than the Bundle, so the value saved by login() is used.
        String userID = this.storage.getString("ssoid", "");
        if (StringUtils2.isEqual(terminaltype, "2") || StringUtils2.isEqual(terminaltype, "8") || StringUtils2.isEqual(terminaltype, "1")) {
            accesstoken = this.bundle.getString("accesstoken");
            // Flag 1 maps to OS type 32, and flags 2 and 8 map to 8; any other flag leaves access
            // token and OS type null.
            terminalostype = StringUtils2.isEqual(terminaltype, "1") ? "32" : "8";
            // With this access token an ssoid is required: for example, flag 2, token 88888888 and
            // an empty stored ssoid fail here and send nothing.
            if (StringUtils2.isEqual(accesstoken, "88888888") && StringUtils2.isEmpty(userID)) {
                LogEx.d(TAG, "mobile pad ssoid is null");
                reportError(listner, MathUtils.add(1163, 103), "ssoid is null!");
                return;
            }
        }
        String maccode = this.bundle.getString("MAC");
        String stbcode = this.bundle.getString("UniqueId");
        req.setAccesstoken(accesstoken);
        req.setSsoid(userID);
        req.setStbcode(stbcode);
        req.setStbmac(maccode);
        req.setTerminalostype(terminalostype);
        req.setTerminaltype(terminaltype);
        req.setThirdsystype("1");
        this.publicLogin.sendRequest(req, 1163, this.homePage.getHost() + ":" + this.homePage.getPort(), new EpgTokenCallback(this, listner));
    }

    /**
     * Sends request 1175 to the EPG address from SDKLoginMgr, using the ssoid and usertoken that
     * earlier replies put in LoginConfig; EpgPortalCallback handles the reply.
     */
    final void requestPortalAuth(IIPTVLoginCallback listner) {
        String userID = (String) LoginConfig.getValues().get("ssoid");
        // Replaces the stored ssoid with the one from the replies; login() overwrites it again
        // from the Bundle.
        this.storage.saveString("ssoid", userID);
        String token = (String) LoginConfig.getValues().get("usertoken");
        String stbId = this.bundle.getString("UniqueId");
        String authstr = "";
        String emginfo = "";
        // authstr and emginfo are sent only when iemg is "1"; otherwise both stay empty strings.
        if (StringUtils2.isEqual((String) LoginConfig.getValues().get("iemg"), "1")) {
            authstr = (String) LoginConfig.getValues().get("authstr");
            emginfo = (String) LoginConfig.getValues().get("emginfo");
        }
        String terminalflag = this.bundle.getString("TerminalFlag");
        String terminalOsType = null;
        // Uses the same flag-to-OS-type mapping as requestEpg63Login.
        if (StringUtils2.isEqual(terminalflag, "2") || StringUtils2.isEqual(terminalflag, "8") || StringUtils2.isEqual(terminalflag, "1")) {
            terminalOsType = StringUtils2.isEqual(terminalflag, "1") ? "32" : "8";
        }
        PortalAuthIemgReq req = new PortalAuthIemgReq();
        req.setDomain(SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort());
        req.setSTBID(stbId);
        req.setTerminalFlag(terminalflag);
        req.setTerminalOsType(terminalOsType);
        req.setUserID(userID);
        req.setUserToken(token);
        req.setAuthStr(authstr);
        req.setEmgInfo(emginfo);
        this.publicLogin.sendRequest(req, 1175, SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort(), new EpgPortalCallback(this, listner));
    }

    /**
     * Registers an EpgHeartbeatErrorHandler for the EPG address and starts the heartbeat, so a
     * heartbeat error reruns login(). Does nothing when disabled or when there is no requester.
     */
    final void startHeartbeat() {
        if (this.heartbeatEnabled && this.publicLogin != null) {
            String epgDomain = SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort();
            this.publicLogin.setHeartbeat(new EpgHeartbeatErrorHandler(this), epgDomain);
            this.publicLogin.startHeartbeat();
        }
    }

    /**
     * Requests properties from the StypeUrl gathered from earlier replies; when it is absent
     * nothing is sent and the callback is never called.
     */
    final void requestStypeUrl(IIPTVLoginCallback callback) {
        String stypeurl = (String) LoginConfig.getValues().get("StypeUrl");
        if (stypeurl != null) {
            String epgDomain = SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort();
            this.publicLogin.requestProperties(epgDomain, stypeurl, new EpgStypeUrlCallback(this, callback));
        }
    }

    /**
     * Sends the numeric code as text and skips a null callback.
     */
    private void reportError(IIPTVLoginCallback callback, long error, String message) {
        if (callback != null) {
            callback.onLoginFail(String.valueOf(error), message);
        }
    }

    @Override
    public void stopHeartbeat() {
        if (this.publicLogin != null) {
            this.publicLogin.stopHeartbeat();
        }
    }

    @Override
    public void sendHeartbeat() {
        LogEx.e(TAG, "sendHeartBeatRequest");
        // Without an EPG IP from SDKLoginMgr, no heartbeat is sent and only a log line is written.
        if (SDKLoginMgr.getInstance().getEpgIp() == null) {
            LogEx.c(TAG, "getEPGIpAddr() == null");
        } else if (this.publicLogin != null) {
            this.publicLogin.sendHeartbeat(SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort(), new EpgHeartbeatResultHandler(this));
        } else {
            LogEx.c(TAG, "mPublicLoginMethod == null");
        }
    }

    /**
     * Affects only later startHeartbeat calls; a heartbeat that is already running is not stopped.
     */
    public void setHeartbeatEnabled(boolean heartbeatEnabled) {
        this.heartbeatEnabled = heartbeatEnabled;
    }

    @Override
    public void clearCallback() {
        this.callback = null;
    }
}
