package com.talletia.iptvclient.android.mobile.vod;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MineScreens;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.iptv.IptvServer;
import uni.jdxt.app.R;
import unnamed.AppInitializer;
import unnamed.LoginState;
import unnamed.UserPreference;

/**
 * The VOD, search and magazine screens' tests: the client's MainActivity (with its tabs, for a
 * user signed in at the server replacement: iptv001 unless a test signed in before) hosts the
 * screens, and a posted FragmentTarget starts its fragment there.
 */
public class VodScreens {

    public final MainActivity activity;

    private final ActivityController<MainActivity> controller;

    public VodScreens() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        IptvServer.startOnce();
        if (!new UserPreference(RuntimeEnvironment.getApplication()).isLogin()) {
            signIn("iptv001", "123456");
        }
        controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        MineScreens.waitForStartSignIn();
    }

    /** Ends the activity, so that its subscribers leave the event bus (call after each test). */
    public void close() {
        MineScreens.settle();
        controller.pause().stop().destroy();
    }

    /** Signs the IPTV user in at the server replacement. */
    public static void signIn(String user, String password) {
        LoginState.getInstance().login(user, password);
        waitFor(LoginState::isLoggedIn);
    }

    public <T extends SupportFragment> T open(T fragment) {
        activity.start(fragment);
        waitFor(() -> fragment.getView() != null);
        return fragment;
    }

    /** Runs the main looper until done (or 5 s), for the server's answers. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The window (a pop-up's) that holds the view of this id. */
    public View window(int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(android.content.Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (window.findViewById(id) != null) {
                return window;
            }
        }
        return null;
    }
}
