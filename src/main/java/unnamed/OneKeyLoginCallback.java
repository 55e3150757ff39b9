/*
 * Handles the reply to the one-key login request the same way as the message-token path: a failed
 * code or missing result is reported, while a success has its transactionToken decoded, is merged
 * into LoginConfig and leads to the load-balance request.
 */
package unnamed;

import android.util.Base64;

import com.talletia.androidsdk.log.LogEx;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

class OneKeyLoginCallback
  implements com.talletia.androidsdk.login.impl.LoginRequester.RequestCallback
{
  final TelecomLogin owner;
  final com.talletia.androidsdk.login.impl.IIPTVLoginCallback listener;
  
  OneKeyLoginCallback(TelecomLogin telecomLogin, com.talletia.androidsdk.login.impl.IIPTVLoginCallback callback)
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
    }
    else
    {
      LogEx.b("LINKAGEUserTokenRsp", "encrypt is " + (String)result.get("transactionToken"));
      try
      {
        // The token arrives URL-encoded (gbk) and Base64-encoded, encrypted with a fixed 3DES key.
        String token = new String(DesCipher.decrypt("PLACEHOLDER_DESEDE_KEY24".getBytes(), Base64.decode(URLDecoder.decode((String)result.get("transactionToken"), "gbk"), 0), "DESede"));
        // Storing the decoded token back into result means the putAll below carries the plain
        // value, not the encoded one.
        result.put("transactionToken", token);
        LogEx.b("LINKAGEUserTokenRsp", "encrypt2 length " + token.length());
      }
      catch (UnsupportedEncodingException e)
      {
        // On an encoding failure the encoded token is kept and the flow continues.
        e.printStackTrace();
      }
      LoginConfig.getValues().putAll(result);
      owner.requestLoadBalance(listener);
    }
  }
}
