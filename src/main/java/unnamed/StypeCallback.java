/*
 * Final step of the login chain: on code "0" it stores the received Properties in LoginConfig,
 * replacing any earlier ones, and reports success; any other code is reported as a failure.
 */
package unnamed;

import java.util.Properties;

class StypeCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.PropertiesCallback
{
  final TelecomLogin owner;
  final com.talletia.androidsdk.login.impl.IIPTVLoginCallback listener;
  
  StypeCallback(TelecomLogin telecomLogin, com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    owner = telecomLogin;
    listener = callback;
  }
  
  @Override
  public void onResult(String code, String message, Properties properties)
  {
    if (!"0".equals(code))
    {
      if (listener != null) {
        listener.onLoginFail(code, message);
      }
      return;
    }
    LoginConfig.setProperties(properties);
    if (listener != null) {
      listener.onLoginSuccess();
    }
  }
}
