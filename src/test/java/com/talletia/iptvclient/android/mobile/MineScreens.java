package com.talletia.iptvclient.android.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.fragmentlib.SupportFragment;

import java.util.Properties;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.iptv.IptvServer;
import uni.jdxt.app.R;
import unnamed.ActivityTracker;
import unnamed.AppInitializer;
import unnamed.LoginState;
import unnamed.StateConstants;
import unnamed.UserPreference;

/**
 * The "mine" screens' tests: an IPTV user signed in at the server replacement (iptv001 unless a
 * test signed in before), and the client's MainActivity (with its tabs) that hosts the screens; a
 * posted FragmentTarget starts its fragment there.
 */
public class MineScreens {

    public final MainActivity activity;

    private final ActivityController<MainActivity> controller;

    public MineScreens() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        IptvServer.startOnce();
        if (!new UserPreference(RuntimeEnvironment.getApplication()).isLogin()) {
            signIn("iptv001", "123456");
        }
        controller = Robolectric.buildActivity(MainActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        waitForStartSignIn();
    }

    /**
     * Waits for the sign-in in flight: the one MainActivity starts with (the saved user's, else the
     * guest's), or the guest's after a sign-out.
     */
    public static void waitForStartSignIn() {
        waitFor(() -> ActivityTracker.getInstance().getLoginStatus() != StateConstants.stateOne);
        idle();
    }

    /** Ends the activity, so that its subscribers leave the event bus (call after each test). */
    public void close() {
        settle();
        controller.pause().stop().destroy();
    }

    /**
     * Lets the requests in flight answer the pages that sent them before a test ends the pages;
     * an answer that came later would reach them in the next test.
     */
    public static void settle() {
        ThreadPoolExecutor requests = ReflectionHelpers.getStaticField(SDKNetHTTPRequest.class, "EXECUTOR");
        for (int i = 0; i < 3 && (i == 0 || requests.getActiveCount() > 0); i++) {
            waitFor(() -> requests.getActiveCount() == 0);
            idle();
        }
    }

    public static void signIn(String user, String password) {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        LoginState.getInstance().login(user, password);
        waitFor(LoginState::isLoggedIn);
    }

    public <T extends SupportFragment> T open(T fragment) {
        activity.start(fragment);
        idle();
        return fragment;
    }

    /** Taps the tab at that place of the bottom bar (4: mine). */
    public void tapTab(int position) {
        ((ViewGroup) activity.findViewById(R.id.ll_bottom_bar)).getChildAt(position).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The client's configuration that ConfigMgr loaded, for a test to switch a setting. */
    public static Properties config() {
        return ReflectionHelpers.getStaticField(ConfigMgr.class, "config");
    }

    /** Runs the main looper until done (or 5 s), for the server's answers. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
    }
}
