/*
 * Checks the player's readiness over its lifetime. Built without a surface it is not ready, initVR
 * with a GLSurfaceView makes it ready, and release ends that. The display mode switches from 101
 * to 102 in between, so release runs on a player whose mode has changed.
 */
package com.vr.mediaplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.talletia.ZtePlayerSDK.ZTEPlayerSDK;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZTEVRPlayerTest {

    @Test
    public void videoPlayerIsReadyFromInitUntilRelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTEVRPlayer player = ZTEVRPlayer.newBuilder(activity).setPlayerType(1).setAntiDistortionEnabled(false)
                .setDisplayMode(101).setInteractiveMode(1)
                .setPlayerSDK(ZTEPlayerSDK.getInstance(new ArrayList<String>())).build2();
        assertFalse(player.isReady());

        player.initVR(new GLSurfaceView(activity), null);
        assertTrue(player.isReady());
        player.setDisplayMode(102);
        player.release();
        assertFalse(player.isReady());
    }
}
