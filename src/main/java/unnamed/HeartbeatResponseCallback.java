package unnamed;

class HeartbeatResponseCallback
  implements com.talletia.androidsdk.login.impl.b.c
{
  final TelecomLogin owner;
  
  HeartbeatResponseCallback(TelecomLogin telecomLogin)
  {
    owner = telecomLogin;
  }
  
  @Override
  public void a(String code, String message)
  {
    owner.startLogin(new HeartbeatFailReloginListener(owner));
  }
}
