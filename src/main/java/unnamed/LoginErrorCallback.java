package unnamed;

class LoginErrorCallback implements com.talletia.androidsdk.login.impl.b.c {
  final TelecomLogin loginManager;
  
  LoginErrorCallback(TelecomLogin manager)
  {
    loginManager = manager;
  }
  
  @Override
  public void a(String code, String message)
  {
    loginManager.startLogin(new ReloginResultListener(this));
  }
}
