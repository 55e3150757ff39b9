package unnamed;

import com.talletia.androidsdk.log.LogEx;

class ReloginResultListener
  implements com.talletia.androidsdk.login.impl.a
{
  final LoginErrorCallback errorCallback;
  
  ReloginResultListener(LoginErrorCallback loginErrorCallback)
  {
    errorCallback = loginErrorCallback;
  }
  
  @Override
  public void a()
  {
    LogEx.b(TelecomLogin.TAG, "relogin success");
    if (errorCallback.loginManager.listener != null) {
      errorCallback.loginManager.listener.a(1300, "0", "relogin success");
    }
  }
  
  @Override
  public void a(int type, String code, String message) {}
  
  @Override
  public void a(String code, String message)
  {
    LogEx.c(TelecomLogin.TAG, "relogin failed");
    if (errorCallback.loginManager.listener != null) {
      errorCallback.loginManager.listener.a(1300, code, message);
    }
  }
  
  @Override
  public void b(String code, String message) {}
}
