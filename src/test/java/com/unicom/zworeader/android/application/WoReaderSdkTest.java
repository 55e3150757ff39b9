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

@RunWith(RobolectricTestRunner.class)
public class WoReaderSdkTest {

    @Test
    public void initKeepsTheApplicationStartsFrescoAndTracksForeground() {
        Application app = RuntimeEnvironment.getApplication();
        WoReaderSdk.init(app, "", "");

        WoReaderSdk sdk = WoReaderSdk.getInstance();
        assertSame(app, sdk.getApplication());
        assertTrue(Fresco.hasBeenInitialized());

        AppForegroundTracker tracker = sdk.getZlActivityLifecycleCallbacks();
        assertFalse(tracker.isForeground());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(tracker.isForeground());
        activity.pause().stop();
        assertFalse(tracker.isForeground());
    }
}
