/*
 * Runs a multi-step IPTV login through one LoginRequester, where each request's callback object
 * calls the next method here. The normal path sends a Login action, then a password login whose
 * authenticator uses the returned EncryToken, then load balancing, portal authentication and a
 * service-type properties fetch; message-token and one-key modes replace the first two steps. Each
 * reply is merged into the shared LoginConfig map, which later steps read. setLoginParams must
 * come before any login, since every step reads its inputs from that bundle.
 */
package unnamed;

import android.os.Bundle;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;
import com.talletia.androidsdk.login.bean.JSLogin61Req;
import com.talletia.androidsdk.login.bean.JSLogin63Req;
import com.talletia.androidsdk.login.bean.JSMessageLoginUserTokenReq;
import com.talletia.androidsdk.login.bean.JSOneKeyLoginReq;
import com.talletia.androidsdk.login.bean.LoadBalanceReq;
import com.talletia.androidsdk.login.bean.PortalAuthIemgReq;
import com.talletia.androidsdk.login.impl.IIPTVLogin;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;

public class TelecomLogin
  implements IIPTVLogin
{
  static final String TAG = "JsTelecomLogin";
  /**
   * Callback saved by doLogin and cleared by clearCallback; ReloginResultListener reports event
   * 1300 here and skips it when null.
   */
  com.talletia.androidsdk.login.impl.IIPTVLoginCallback listener;
  /**
   * Login inputs from setLoginParams; startLogin and sendLoginAction do nothing useful while it is
   * null.
   */
  private Bundle params;
  /**
   * Login server for the first requests; URL.getPort() returns -1 when no port is written, which
   * would give "host:-1", so the URL needs an explicit port.
   */
  private URL serverUrl;
  private com.talletia.androidsdk.login.impl.LoginRequester requester = null;
  /**
   * Selects the first login step; message-token mode is checked before one-key mode, so it takes
   * precedence when both are set.
   */
  private boolean messageTokenMode = false;
  private boolean oneKeyMode = false;
  /**
   * Checked both by PortalAuthCallback and by startHeartbeat before heartbeats start.
   */
  boolean heartbeatEnabled = true;
  
  /**
   * Creates the single LoginRequester used for every request and heartbeat of this instance.
   */
  public TelecomLogin(URL url)
  {
    serverUrl = url;
    requester = new com.talletia.androidsdk.login.impl.LoginRequester();
  }
  
  @Override
  public void a(int loginType, boolean flag)
  {
    LogEx.b("JsTelecomLogin", "iLoginType=" + loginType);
  }
  
  @Override
  public void stopHeartbeat()
  {
    if (requester != null) {
      requester.stopHeartbeat();
    }
  }
  
  /**
   * Sends one heartbeat to the EPG ip:port known to SDKLoginMgr; an error reply restarts login
   * through HeartbeatResponseCallback. Without an EPG IP nothing is sent.
   */
  @Override
  public void sendHeartbeat()
  {
    LogEx.e("JsTelecomLogin", "sendHeartBeatRequest");
    if (SDKLoginMgr.getInstance().getEpgIp() == null)
    {
      LogEx.c("JsTelecomLogin", "getEPGIpAddr() == null");
      return;
    }
    if (requester != null)
    {
      requester.sendHeartbeat(SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort(), new HeartbeatResponseCallback(this));
      return;
    }
    LogEx.c("JsTelecomLogin", "mPublicLoginMethod == null");
  }
  
  @Override
  public void setHeartbeatInterval(int interval)
  {
    // Negative intervals are clamped, so -5 becomes 0.
    if (interval < 0) {
      interval = 0;
    }
    if (requester != null) {
      requester.setHeartbeatInterval(interval);
    }
  }
  
  /**
   * Keeps the callback for later relogin events, then uses the same callback as the listener for
   * this attempt.
   */
  @Override
  public void doLogin(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    listener = callback;
    startLogin(callback);
  }
  
  @Override
  public void setLoginParams(Bundle bundle)
  {
    params = bundle;
  }
  
  /**
   * Sends the Logout action; LoginActionCallback routes its reply to onLogoutReturn. Nothing is
   * sent while no bundle is set.
   */
  @Override
  public void logout(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    sendLoginAction("Logout", callback);
  }
  
  @Override
  public void clearCallback()
  {
    listener = null;
  }
  
  /**
   * Entry point for first logins and relogins: it fails through the callback without a bundle,
   * stops any running heartbeat, which PortalAuthCallback restarts after a successful portal auth,
   * then picks the first step by mode.
   */
  public void startLogin(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    if (params == null)
    {
      notifyError(callback, MathUtils.add(1161, 3), "Login bundle is null.");
      return;
    }
    if (requester != null)
    {
      LogEx.b("JsTelecomLogin", "stopHeartbeat");
      requester.stopHeartbeat();
      if (messageTokenMode)
      {
        messageTokenLogin(callback);
        return;
      }
      if (oneKeyMode)
      {
        oneKeyLogin(callback);
        return;
      }
      sendLoginAction("Login", callback);
    }
  }
  
  /**
   * Builds the one-key request of type 1215: the bundle's encryptToken goes into the
   * authenticator, keyed by authcode, and OneKeyLoginCallback handles the reply.
   */
  private void oneKeyLogin(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    String uniqueId = params.getString("UniqueId");
    String terminalFlag = params.getString("TerminalFlag");
    String transactionId = params.getString("transactionID");
    String charset = params.getString("charset");
    String ipAddress = params.getString("IPAddress");
    String mac = params.getString("MAC");
    String userId = params.getString("UserID");
    String authCode = params.getString("authcode");
    String authenticator = params.getString("encryptToken");
    authenticator = buildAuthenticator(authenticator, userId, uniqueId, ipAddress, mac, authCode);
    if (authenticator == null)
    {
      LogEx.b("JsTelecomLogin", "3DES failed!");
      if (callback != null) {
        callback.onLoginFail(String.valueOf(MathUtils.add(1215, 3)), "3DES failed!");
        return;
      }
    }
    JSOneKeyLoginReq request = new JSOneKeyLoginReq();
    request.setUserID(userId);
    request.setTerminalFlag(terminalFlag);
    request.setTransactionID(transactionId);
    request.setAuthenticator(authenticator);
    String host = serverUrl.getHost() + ":" + serverUrl.getPort();
    requester.setCharset(charset);
    requester.sendRequest(request, 1215, host, new OneKeyLoginCallback(this, callback));
  }
  
  /**
   * Reports a numeric code as a string; a null callback is skipped.
   */
  private void notifyError(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback, long code, String message)
  {
    if (callback != null) {
      callback.onLoginFail(String.valueOf(code), message);
    }
  }
  
  /**
   * Uses the same inputs as the one-key step but sends a message-token user-token request of type
   * 1214, whose reply goes to MessageTokenLoginCallback.
   */
  private void messageTokenLogin(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    String uniqueId = params.getString("UniqueId");
    String terminalFlag = params.getString("TerminalFlag");
    String transactionId = params.getString("transactionID");
    String charset = params.getString("charset");
    String ipAddress = params.getString("IPAddress");
    String mac = params.getString("MAC");
    String userId = params.getString("UserID");
    String authCode = params.getString("authcode");
    String authenticator = params.getString("encryptToken");
    authenticator = buildAuthenticator(authenticator, userId, uniqueId, ipAddress, mac, authCode);
    if (authenticator == null)
    {
      LogEx.b("JsTelecomLogin", "3DES failed!");
      if (callback != null) {
        callback.onLoginFail(String.valueOf(MathUtils.add(1214, 3)), "3DES failed!");
        return;
      }
    }
    JSMessageLoginUserTokenReq request = new JSMessageLoginUserTokenReq();
    request.setUserID(userId);
    request.setAuthenticator(authenticator);
    request.setTerminalFlag(terminalFlag);
    request.setTransactionID(transactionId);
    String host = serverUrl.getHost() + ":" + serverUrl.getPort();
    requester.setCharset(charset);
    requester.sendRequest(request, 1214, host, new MessageTokenLoginCallback(this, callback));
  }
  
  /**
   * Sends the Login or Logout action as request type 1261; the action string goes to
   * LoginActionCallback so it can tell the two replies apart. Without a bundle it returns without
   * notifying anyone.
   */
  private void sendLoginAction(String action, com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    if (params != null)
    {
      String terminalFlag = params.getString("TerminalFlag");
      String userId = params.getString("UserID");
      String transactionId = params.getString("transactionID");
      String charset = params.getString("charset");
      JSLogin61Req request = new JSLogin61Req();
      request.setAction(action);
      request.setTerminalFlag(terminalFlag);
      request.setTransactionID(transactionId);
      request.setUserID(userId);
      String host = serverUrl.getHost() + ":" + serverUrl.getPort();
      requester.setCharset(charset);
      requester.sendRequest(request, 1261, host, new LoginActionCallback(this, action, callback));
    }
  }
  
  /**
   * Second step of the normal path, called from LoginActionCallback after EncryToken has been
   * merged into LoginConfig; the authenticator is keyed by the bundle's Password and sent as
   * request type 1263.
   */
  final void passwordLogin(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    String uniqueId = params.getString("UniqueId");
    String terminalFlag = params.getString("TerminalFlag");
    String transactionId = params.getString("transactionID");
    String charset = params.getString("charset");
    String ipAddress = params.getString("IPAddress");
    String mac = params.getString("MAC");
    String userId = params.getString("UserID");
    String password = params.getString("Password");
    String authenticator = buildAuthenticator((String)LoginConfig.getValues().get("EncryToken"), userId, uniqueId, ipAddress, mac, password);
    if (authenticator == null)
    {
      LogEx.b("JsTelecomLogin", "3DES failed!");
      if (callback != null)
      {
        callback.onLoginFail(String.valueOf(MathUtils.add(1263, 3)), "3DES failed!");
        return;
      }
    }
    JSLogin63Req request = new JSLogin63Req();
    request.setAuthenticator(authenticator);
    request.setTerminalFlag(terminalFlag);
    request.setTransactionID(transactionId);
    request.setUserID(userId);
    String host = serverUrl.getHost() + ":" + serverUrl.getPort();
    requester.setCharset(charset);
    requester.sendRequest(request, 1263, host, new PasswordLoginCallback(this, callback));
  }
  
  // Encrypts "random$token$user$id$ip$mac$id$CTC" with 3DES, keyed by the secret padded with '0' to 24 characters.
  private String buildAuthenticator(String token, String userId, String uniqueId, String ipAddress, String mac, String secret)
  {
    // Stays null when encoding fails, and all three callers report that as a 3DES failure.
    String result = null;
    StringBuilder plainText = new StringBuilder();
    // nextInt(100000000) yields 0 to 99999999, so repeated calls with the same inputs usually
    // produce different ciphertexts.
    SecureRandom random = new SecureRandom();
    plainText.append(random.nextInt(100000000)).append("$").append(token).append("$").append(userId).append("$").append(uniqueId).append("$").append(ipAddress).append("$").append(mac).append("$").append(uniqueId).append("$CTC");
    LogEx.b("JsTelecomLogin", "EncodeKey length: " + plainText.length());
    // secret must be non-null; a shorter key is padded, so "123456" gets eighteen '0's, while a
    // key of 24 or more characters is used unchanged.
    StringBuilder key = new StringBuilder(secret);
    while (key.length() < 24) {
      key.append("0");
    }
    byte[] encrypted;
    try
    {
      // Non-ASCII characters in the secret become '?' bytes in the key, while the plaintext uses
      // the platform default charset.
      encrypted = DesCipher.encrypt(key.toString().getBytes("ASCII"), plainText.toString().getBytes(), "DESede");
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      encrypted = null;
    }
    if (encrypted != null) {
      result = ByteEncoder.encode(encrypted);
    }
    return result;
  }
  
  /**
   * Third step, reached from each login variant's callback: it sends the load-balance request,
   * type 1080, to the host:port of EPGDomain from LoginConfig and hands the reply to
   * LoadBalanceCallback.
   */
  final void requestLoadBalance(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    String userId = params.getString("UserID");
    URL epgUrl = null;
    try
    {
      epgUrl = new URL((String)LoginConfig.getValues().get("EPGDomain"));
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
    }
    // A missing or malformed EPGDomain ends the chain here, because new URL(null) also throws
    // MalformedURLException; callback is used unchecked, so it must be non-null.
    if (epgUrl == null)
    {
      callback.onLoginFail(String.valueOf(MathUtils.add(17100000, 2)), "epgdomain is null");
      return;
    }
    String domain = epgUrl.getHost() + ":" + epgUrl.getPort();
    String terminalFlag = params.getString("TerminalFlag");
    String charset = params.getString("charset");
    LoadBalanceReq request = new LoadBalanceReq();
    request.setAccountType("0");
    request.setDomain(domain);
    request.setTerminalFlag(terminalFlag);
    request.setUserID(userId);
    request.setUserIP(params.getString("IPAddress"));
    request.setTerminalOsType(PlatformConstants.platformType);
    requester.setCharset(charset);
    requester.sendRequest(request, 1080, domain, new LoadBalanceCallback(this, callback));
  }
  
  /**
   * Fourth step: authenticates against the EPG address from SDKLoginMgr using the UserToken from
   * load balancing, as request type 1075, with the reply going to PortalAuthCallback.
   */
  final void requestPortalAuth(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    String userId = params.getString("UserID");
    String authStr = "";
    String emgInfo = "";
    String epgAddress = SDKLoginMgr.getInstance().getEpgIp();
    // AuthStr and EmgInfo are sent only when LoginConfig holds iemg equal to "1"; otherwise both
    // go as empty strings.
    if ((LoginConfig.getValues().get("iemg") != null) && (((String)LoginConfig.getValues().get("iemg")).equals("1")))
    {
      authStr = (String)LoginConfig.getValues().get("AuthStr");
      emgInfo = (String)LoginConfig.getValues().get("EmgInfo");
    }
    String userToken = (String)LoginConfig.getValues().get("UserToken");
    String uniqueId = params.getString("UniqueId");
    String stbId = uniqueId;
    // The set-top box id falls back to the MAC when UniqueId is empty.
    if (StringUtils2.isEmpty(uniqueId)) {
      stbId = params.getString("MAC");
    }
    String terminalFlag = params.getString("TerminalFlag");
    String charset = params.getString("charset");
    PortalAuthIemgReq request = new PortalAuthIemgReq();
    String epgPort = SDKLoginMgr.getInstance().getEpgPort();
    request.setDomain(epgAddress + ":" + epgPort);
    request.setSTBID(stbId);
    request.setTerminalFlag(terminalFlag);
    request.setUserID(userId);
    request.setUserToken(userToken);
    request.setTerminalOsType(PlatformConstants.platformType);
    request.setAuthStr(authStr);
    request.setEmgInfo(emgInfo);
    requester.setCharset(charset);
    requester.sendRequest(request, 1075, epgAddress + ":" + epgPort, new PortalAuthCallback(this, callback));
  }
  
  /**
   * Registers HeartbeatFailCallback for the EPG ip:port, so that a failed periodic heartbeat
   * restarts login, then starts the heartbeat in the requester.
   */
  final void startHeartbeat()
  {
    if (!heartbeatEnabled) {
      return;
    }
    if (requester != null)
    {
      String host = SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort();
      requester.setHeartbeat(new HeartbeatFailCallback(this), host);
      requester.startHeartbeat();
    }
  }
  
  /**
   * Last step: fetches Properties from the StypeUrl path on the EPG host, and StypeCallback
   * reports overall success. Without a StypeUrl in LoginConfig nothing is requested and no result
   * is reported from here.
   */
  final void requestStypeUrl(com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    String stypeUrl = (String)LoginConfig.getValues().get("StypeUrl");
    if (stypeUrl != null)
    {
      String host = SDKLoginMgr.getInstance().getEpgIp() + ":" + SDKLoginMgr.getInstance().getEpgPort();
      requester.setCharset(params.getString("charset"));
      requester.requestProperties(host, stypeUrl, new StypeCallback(this, callback));
    }
  }
  
  /**
   * Read by startLogin on each attempt, so a change applies from the next login or relogin.
   */
  public void setMessageTokenMode(boolean enabled)
  {
    messageTokenMode = enabled;
  }
  
  public void setOneKeyMode(boolean enabled)
  {
    oneKeyMode = enabled;
  }
  
  public void setHeartbeatEnabled(boolean enabled)
  {
    heartbeatEnabled = enabled;
  }
}
