/*
 * Turns the outcome of a relogin into event 1300 on the manager's stored listener: code "0" on
 * success and the server's code on failure. Nothing is reported when that listener has been
 * cleared, and the other two callbacks do nothing.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;

class ReloginResultListener
  implements com.talletia.androidsdk.login.impl.IIPTVLoginCallback
{
  final LoginErrorCallback errorCallback;
  
  ReloginResultListener(LoginErrorCallback loginErrorCallback)
  {
    errorCallback = loginErrorCallback;
  }
  
  @Override
  public void onLoginSuccess()
  {
    LogEx.b(TelecomLogin.TAG, "relogin success");
    if (errorCallback.loginManager.listener != null) {
      errorCallback.loginManager.listener.onLoginEvent(1300, "0", "relogin success");
    }
  }
  
  @Override
  public void onLoginEvent(int type, String code, String message) {}
  
  @Override
  public void onLoginFail(String code, String message)
  {
    LogEx.c(TelecomLogin.TAG, "relogin failed");
    if (errorCallback.loginManager.listener != null) {
      errorCallback.loginManager.listener.onLoginEvent(1300, code, message);
    }
  }
  
  @Override
  public void onLogoutReturn(String code, String message) {}
}
