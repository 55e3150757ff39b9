package com.tuya.smart.hometab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.hometab.activity.ExpireActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class HomeRouteTest {
    @Test
    public void homeRouteOpensTheTabShellAndTheExpiryCheckStaysInForce() {
        // Both callbacks are empty, so the test never checks the sign-in outcome itself, only what
        // routing does afterwards.
        TuyaHomeSdk.getUserInstance().loginOrRegisterWithUid("86", "13800000000", "pw", new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onError(String code, String error) {
            }
        });

        // A plain Activity is enough as the router's context, and Robolectric records every intent
        // it starts.
        Activity host = Robolectric.setupActivity(Activity.class);
        UrlRouter.execute(host, "tuyasmart://smartScene");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FamilyHomeActivity.class.getName(), started.getComponent().getClassName());

        // Building the home from the exact intent the router produced keeps whatever extras the
        // route put on it.
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, started).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_tab_pages);
        assertNotNull(pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The smartScene route lands on the middle page, index 1 of the three.
        assertEquals(1, pager.getCurrentItem());
        // The expiry page is started by the home during setup, so it is read from the home's
        // recorded intents, not the host's.
        Intent expire = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpireActivity.class.getName(), expire.getComponent().getClassName());
    }

    @Test
    public void homeAliasWithAUrlOfTheHomeModuleOpensItsTab() {
        Application application = RuntimeEnvironment.getApplication();
        // The class name ends in ".alias", so the intent targets the manifest alias rather than
        // the activity class.
        Intent intent = new Intent().setClassName(application, "com.tuya.smart.hometab.activity.FamilyHomeActivity.alias")
                .putExtra("url", "tuyaSmart://profiles?from=push");
        FamilyHomeActivity home = Robolectric.buildActivity(FamilyHomeActivity.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_tab_pages);
        // The profiles route selects the last tab, index 2, and its from=push query parameter ends
        // up as a "from" extra on the home's intent.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("push", home.getIntent().getStringExtra("from"));
    }
}
