/*
 * Starts a bare SupportActivity with an empty root fragment, then starts MobileWebFragment with
 * FragmentType "FAQFragment". It runs the main looper until idle and checks that the page's
 * WebView loaded the asset page named after that type.
 */
package com.talletia.iptvclient.android.mobile.webview.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class MobileWebFragmentTest {

    @Test
    public void aHelpPageLoadsTheClientsOwnPage() {
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        // The AppCompat theme is set before setup, because AppCompat views fail to inflate under a
        // non-AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        SupportActivity activity = controller.setup().get();
        // A root fragment gives start a stack to push the web page onto.
        activity.loadRootFragment(android.R.id.content, new SupportFragment());
        MobileWebFragment page = new MobileWebFragment();
        Bundle args = new Bundle();
        args.putString("FragmentType", "FAQFragment");
        page.setArguments(args);
        activity.start(page);
        // Running the looper until idle carries out the queued fragment transaction, so the page's
        // view and load exist.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment's view is itself the WebView, and the asset file name repeats the
        // FragmentType value.
        assertEquals("file:///android_asset/web/FAQFragment.html",
                shadowOf((WebView) page.getView()).getLastLoadedUrl());
    }
}
