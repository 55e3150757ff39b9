/*
 * Runs the Unity player activity and lets other code turn keep-screen-on on or off for the current
 * Unity activity through a static Handler. On creation it hands the launch intent's extras, when
 * there are any, to the UnityPluginBridge singleton.
 */
package com.talletia.iptvclient.android.common.player.vr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivityPico;
import com.talletia.androidsdk.log.LogEx;

import unnamed.UnityPluginBridge;

public class JSVrActivity extends UnityPlayerNativeActivityPico{

    private static final String TAG = "JSVrActivity";

    public static final int SETON_KEEP_SCREEN_ON =0;
    public static final int SETOFF_KEEP_SCREEN_ON =1;

  /**
   * Created when the class is initialized, so it binds to that thread's Looper. A message with
   * what 0 sets FLAG_KEEP_SCREEN_ON and 1 clears it; other values and a null window are ignored.
   * Returning false lets Handler.handleMessage run as well.
   */
  public static Handler mHandler = new Handler(new Handler.Callback() {
       @Override
       public boolean handleMessage(Message msg) {
           Window w = UnityPlayer.currentActivity.getWindow();
           if (w != null) {
               switch (msg.what) {
                   case SETON_KEEP_SCREEN_ON:
                       LogEx.b(TAG, "set on keep Screen on");
                       w.setFlags(
                               WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                               WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                       break;
                   case SETOFF_KEEP_SCREEN_ON:
                       LogEx.b(TAG, "set off keep Screen on");
                       w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                       break;
               }
           }
           return false;
       }
   });

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A launch without extras skips the bridge call entirely.
        if(bundle != null) {
            UnityPluginBridge.getInstance().setBundle(bundle);
        }
    }

}
