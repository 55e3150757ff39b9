package unnamed;

class LoginErrorCallback implements com.talletia.androidsdk.login.impl.b.c {
  final LoginManager loginManager;
  
  LoginErrorCallback(LoginManager manager)
  {
    loginManager = manager;
  }
  
  @Override
  public void a(String code, String message)
  {
    loginManager.relogin(new ReloginResultListener(this));
  }
}
