/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player): the engine is not rebuilt;
 * this keeps the activity that hosts it, and logs the messages sent to the engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    /** The activity the engine runs in. */
    public static Activity currentActivity;

    /** With no engine there is no game object to receive the message: it is only logged. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
