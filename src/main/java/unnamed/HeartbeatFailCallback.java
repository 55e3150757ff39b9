/*
 * Handles a heartbeat error by starting a fresh login on the owning TelecomLogin, so a lost
 * session is rebuilt through the whole login chain.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;

class HeartbeatFailCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.HeartbeatErrorListener
{
  final TelecomLogin owner;
  
  HeartbeatFailCallback(TelecomLogin telecomLogin)
  {
    owner = telecomLogin;
  }
  
  @Override
  public void onHeartbeatError(String code, String message)
  {
    LogEx.b("JsTelecomLogin", "heartbeat failed, relogin");
    owner.startLogin(new HeartbeatFailReloginListener(owner));
  }
}
