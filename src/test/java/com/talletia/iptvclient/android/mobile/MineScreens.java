package com.talletia.iptvclient.android.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;

import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uni.jdxt.app.R;
import unnamed.AppInitializer;
import unnamed.FragmentTarget;
import unnamed.LoginState;

/**
 * The "mine" screens' tests: an IPTV user signed in at the server replacement, and a
 * SupportActivity that hosts the screens; a posted FragmentTarget starts its fragment there, as
 * the client's main activity does.
 */
public class MineScreens {

    public final SupportActivity activity;

    public MineScreens() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        activity.loadRootFragment(android.R.id.content, new SupportFragment());
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(FragmentTarget target) {
        activity.start(target.getToFragment());
    }

    /** Ends the hosting of posted targets (call after each test). */
    public void close() {
        EventBus.getDefault().unregister(this);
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
