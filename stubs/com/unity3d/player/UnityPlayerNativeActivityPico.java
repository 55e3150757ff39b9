/*
 * Stand-in for the Unity engine's activity for Pico VR headsets (com.unity3d.player): the engine
 * is not rebuilt, so the activity shows an empty screen; it records itself as the engine's
 * current activity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivityPico extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
