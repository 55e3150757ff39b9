/*
 * Restarts login after a heartbeat error and reports the outcome through a ReloginResultListener
 * that reaches the manager's stored listener.
 */
package unnamed;

class LoginErrorCallback implements com.talletia.androidsdk.login.impl.LoginRequester.HeartbeatErrorListener {
  final TelecomLogin loginManager;
  
  LoginErrorCallback(TelecomLogin manager)
  {
    loginManager = manager;
  }
  
  @Override
  public void onHeartbeatError(String code, String message)
  {
    loginManager.startLogin(new ReloginResultListener(this));
  }
}
