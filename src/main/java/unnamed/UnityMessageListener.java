/*
 * Forwards a successful HTTP reply to a Unity scene object. On success it switches to the Unity
 * activity's UI thread and passes the raw text to the method named by methodName on
 * gameObjectName; a failure is only logged.
 */
package unnamed;

import com.unity3d.player.UnityPlayer;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import org.json.JSONException;
import org.json.JSONObject;

class UnityMessageListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {

    String gameObjectName;
    String methodName;

    @Override
    public void onSuccess(String msg){
        LogEx.b("PluginForUnity","on DataReturn the data is " + msg );
        UnityPlayer.currentActivity.runOnUiThread(
                new Runnable(){
                    @Override
                    public void run(){
                        try {
                            // The text is parsed only as a check: invalid JSON is printed and not
                            // forwarded, while valid JSON is sent unchanged.
                            JSONObject jsonObject = new JSONObject(msg);
                            LogEx.b("PluginForUnity","on DataReturn the data is " + jsonObject.toString() );
                            UnityPlayer.UnitySendMessage(gameObjectName,methodName,msg);
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }
    @Override
    public void onFailure(int arg0,String arg1){
        LogEx.b("PluginForUnity","onFailReturn "+arg0+"    "+arg1);
    }
}
