/*
 * Handles the portal authentication reply; on success it merges the values into LoginConfig, then
 * fetches the service-type properties and, when enabled, starts periodic heartbeats.
 */
package unnamed;

import java.util.HashMap;

class PortalAuthCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.RequestCallback
{
  final TelecomLogin owner;
  final com.talletia.androidsdk.login.impl.IIPTVLoginCallback listener;
  
  PortalAuthCallback(TelecomLogin telecomLogin, com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
  {
    owner = telecomLogin;
    listener = callback;
  }
  
  @Override
  public void onResult(String code, String message, HashMap<String, String> result)
  {
    if ((result == null) || (!"0".equals(code)))
    {
      // listener is used without a null check, so this step needs a non-null callback.
      listener.onLoginFail(code, message);
      return;
    }
    LoginConfig.getValues().putAll(result);
    owner.requestStypeUrl(listener);
    if (owner.heartbeatEnabled) {
      owner.startHeartbeat();
    }
  }
}
