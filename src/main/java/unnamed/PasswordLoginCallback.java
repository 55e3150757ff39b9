/*
 * Handles the password login reply: a failed code or null result goes to onLoginFail, while
 * success merges the values into LoginConfig and starts load balancing.
 */
package unnamed;

import java.util.HashMap;

class PasswordLoginCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.RequestCallback
{
  final TelecomLogin owner;
  final com.talletia.androidsdk.login.impl.IIPTVLoginCallback listener;
  
  PasswordLoginCallback(TelecomLogin telecomLogin, com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    owner = telecomLogin;
    listener = callback;
  }
  
  @Override
  public void onResult(String code, String message, HashMap<String, String> result)
  {
    if ((result == null) || (!"0".equals(code)))
    {
      if (listener != null) {
        listener.onLoginFail(code, message);
      }
      return;
    }
    LoginConfig.getValues().putAll(result);
    // Load balancing is skipped when no listener was given, because requestLoadBalance reports
    // failures through it without a null check.
    if (listener != null) {
      owner.requestLoadBalance(listener);
    }
  }
}
