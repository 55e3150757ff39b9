/*
 * Checks that starting the application has already initialised WoReaderSdk, without calling init
 * in the test. The SDK must hold the same Application instance, Fresco must be initialised, and
 * the SDK's tracker must follow whether any activity is in the foreground.
 */
package com.unicom.zworeader.android.application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uni.jdxt.app.MyApp;

@RunWith(RobolectricTestRunner.class)
public class WoReaderSdkTest {

    @Test
    public void appStartInitsTheSdkWithFrescoAndForegroundTracking() {
        // BaseApp.onCreate, under the manifest's MyApp, has called WoReaderSdk.init
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        WoReaderSdk sdk = WoReaderSdk.getInstance();
        assertSame(app, sdk.getApplication());
        assertTrue(Fresco.hasBeenInitialized());

        AppForegroundTracker tracker = sdk.getZlActivityLifecycleCallbacks();
        // Nothing has been started yet, so the tracker begins in the background.
        assertFalse(tracker.isForeground());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // setup drives the activity through resume, which makes the tracker report foreground.
        assertTrue(tracker.isForeground());
        // Pausing and stopping the only started activity returns the tracker to background.
        activity.pause().stop();
        assertFalse(tracker.isForeground());
    }
}
