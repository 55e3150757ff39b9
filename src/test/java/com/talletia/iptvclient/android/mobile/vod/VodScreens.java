package com.talletia.iptvclient.android.mobile.vod;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import uni.jdxt.app.R;
import unnamed.AppInitializer;
import unnamed.FragmentTarget;
import unnamed.LoginState;

/**
 * The VOD, search and magazine screens' tests: a SupportActivity hosts the screens, and a posted
 * FragmentTarget starts its fragment there, as the client's main activity does.
 */
public class VodScreens {

    public final SupportActivity activity;

    public VodScreens() {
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
