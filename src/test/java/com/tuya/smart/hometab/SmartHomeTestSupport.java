package com.tuya.smart.hometab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The way into the smart home: a signed-in user follows a tuyasmart:// route to the home, which
 * opens behind the expiry page (the cloud grants no app key). close() destroys what was opened, so
 * that its presenters stop listening to the services the next test uses.
 */
public class SmartHomeTestSupport {
    private static final List<ActivityController<? extends Activity>> sOpened = new ArrayList<>();

    public static void signIn(String uid) {
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", uid, "pw", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    public static FamilyHomeActivity openHome(String route) {
        Activity host = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(host, "tuyasmart://" + route);
        Intent started = shadowOf(host).getNextStartedActivity();
        FamilyHomeActivity home = open(FamilyHomeActivity.class, started);
        assertEquals(ExpireActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        return home;
    }

    /**
     * Starts the activity the given one started last, as Android would.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sOpened.add(0, controller);
        return controller.get();
    }

    public static void close() {
        for (ActivityController<? extends Activity> controller : sOpened) {
            controller.pause().stop().destroy();
        }
        sOpened.clear();
    }
}
