/*
 * Answers an error from a single heartbeat sent by sendHeartbeat by restarting the whole login
 * chain on the owning TelecomLogin.
 */
package unnamed;

class HeartbeatResponseCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.HeartbeatErrorListener
{
  final TelecomLogin owner;
  
  HeartbeatResponseCallback(TelecomLogin telecomLogin)
  {
    owner = telecomLogin;
  }
  
  @Override
  public void onHeartbeatError(String code, String message)
  {
    owner.startLogin(new HeartbeatFailReloginListener(owner));
  }
}
