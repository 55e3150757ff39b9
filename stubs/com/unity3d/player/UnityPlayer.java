/*
 * Stand-in for the Unity engine's UnityPlayer (com.unity3d.player): the engine is not rebuilt;
 * this keeps only the activity that hosts it.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    /** The activity the engine runs in. */
    public static Activity currentActivity;
}
