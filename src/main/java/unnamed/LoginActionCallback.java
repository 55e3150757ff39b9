/*
 * Handles the reply to a Login or Logout action request. A logout reply goes straight to
 * onLogoutReturn whatever its code, while a login reply with a non-null result is merged into
 * LoginConfig and leads into the password login step when it carries an EncryToken.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;

import java.util.HashMap;

class LoginActionCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.RequestCallback
{
  final TelecomLogin owner;
  final String action;
  final com.talletia.androidsdk.login.impl.IIPTVLoginCallback listener;
  
  LoginActionCallback(TelecomLogin telecomLogin, String loginAction, com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    owner = telecomLogin;
    action = loginAction;
    listener = callback;
  }
  
  @Override
  public void onResult(String code, String message, HashMap<String, String> result)
  {
    if ("Logout".equals(action))
    {
      if (listener != null) {
        listener.onLogoutReturn(code, message);
      }
      return;
    }
    if (result == null)
    {
      if (listener != null) {
        listener.onLoginFail(code, message);
      }
      return;
    }
    LoginConfig.getValues().putAll(result);
    String encryToken = (String)result.get("EncryToken");
    if (!StringUtils2.isEmpty(encryToken)) {
      owner.passwordLogin(listener);
    } else {
      LogEx.c("JsTelecomLogin", "encryptToken is empty");
      if (listener != null) {
        // A code of "0" here would read as success, so it is reported as "-1"; any other code,
        // such as "5", is passed on unchanged.
        listener.onLoginFail("0".equals(code) ? "-1" : code, message);
      }
    }
  }
}
