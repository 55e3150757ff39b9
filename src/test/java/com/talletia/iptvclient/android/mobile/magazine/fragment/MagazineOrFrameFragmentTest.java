package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.talletia.fragmentlib.SupportActivity;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.common.javabean.MagazineFrameInfoBean;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.AppInitializer;

@RunWith(RobolectricTestRunner.class)
public class MagazineOrFrameFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private SupportActivity activity;

    @Before
    public void openHost() {
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ActivityController<SupportActivity> controller = Robolectric.buildActivity(SupportActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = controller.setup().get();
        activity.loadRootFragment(android.R.id.content, new SupportFragment());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theTemplateTagsListTheirFrames() throws InterruptedException {
        MagazineOrFrameFragment frames = new MagazineOrFrameFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMagazine", false);
        frames.setArguments(bundle);
        activity.start(frames);
        final ViewPager pager = (ViewPager) frames.getView().findViewById(R.id.magazine_view_vpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        // The recommended templates, then the server's two template tags.
        assertEquals(3, pager.getAdapter().getCount());

        final GridView recommended = (GridView) pager.getChildAt(0).findViewById(R.id.pull_refresh_grid);
        waitFor(() -> recommended.getAdapter().getCount() == 2);
        assertEquals("简约模板", ((MagazineFrameInfoBean) recommended.getAdapter().getItem(0)).getFramename());
        TextView title = (TextView) recommended.getAdapter().getView(1, null, recommended).findViewById(R.id.title_txt);
        assertEquals("海报模板", title.getText().toString());
    }
}
