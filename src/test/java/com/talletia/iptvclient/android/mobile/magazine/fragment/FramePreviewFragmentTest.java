/*
 * Robolectric test of the frame preview page, a WebView that exposes a JavaScript bridge named
 * androidObj. The class rule runs the IPTV server, @Before signs in, and VodScreens hosts the
 * fragment and finds shown popup windows. The test checks the loaded portal URL, then calls the
 * bridge's addVideos to raise the add dialog. It cancels once, raises the dialog again, goes to
 * search, picks the first result and confirms. It then expects the preview back on top with the
 * programme passed into the page through callWebFun.
 */
package com.talletia.iptvclient.android.mobile.magazine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.talletia.iptvclient.android.mobile.vod.VodScreens;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.ServerConfig;

@RunWith(RobolectricTestRunner.class)
public class FramePreviewFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    /**
     * JUnit makes a new instance for each test, so each test has its own VodScreens, which close()
     * tears down afterwards.
     */
    private final VodScreens screens = new VodScreens();

    @Before
    public void signIn() {
        VodScreens.signIn("iptv001", "123456");
    }

    @After
    public void close() {
        screens.close();
    }

    @Test
    public void programmesFoundBySearchAreAddedToTheFramesPage() throws Exception {
        FramePreviewFragment preview = new FramePreviewFragment();
        Bundle bundle = new Bundle();
        // With IsMagazine false, the loaded URL is expected to carry magzid=0.
        bundle.putBoolean("IsMagazine", false);
        preview.setArguments(bundle);
        screens.open(preview);
        WebView page = (WebView) preview.getView().findViewById(R.id.webview);
        // The path segment comes from ServerConfig.getFrame(); the query parameters are compared
        // as literal text.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(
                "/" + ServerConfig.getFrame() + "/portal.jsp?terminalflag=2&operationtype=3&magzid=0"));

        // The page asks for videos; the add dialog offers search.
        Object bridge = shadowOf(page).getJavascriptInterface("androidObj");
        // The bridge is only known as an Object, so addVideos is found by name through reflection.
        // setAccessible lets invoke succeed even when the bridge's class is not public.
        Method addVideos = bridge.getClass().getMethod("addVideos");
        addVideos.setAccessible(true);
        addVideos.invoke(bridge);
        VodScreens.waitFor(() -> screens.window(R.id.txt_add_search) != null);
        // Cancel closes it and lifts the dimming; the page asks again.
        screens.window(R.id.txt_cancel).findViewById(R.id.txt_cancel).performClick();
        // After cancel, no shown window holds txt_cancel, so window() yields null.
        assertNull(screens.window(R.id.txt_cancel));
        // An alpha of exactly 1.0 (delta 0) means the activity window is no longer dimmed.
        assertEquals(1.0f, screens.activity.getWindow().getAttributes().alpha, 0f);
        addVideos.invoke(bridge);
        VodScreens.waitFor(() -> screens.window(R.id.txt_add_search) != null);
        screens.window(R.id.txt_add_search).findViewById(R.id.txt_add_search).performClick();
        VodScreens.waitFor(() -> screens.activity.getTopFragment() instanceof MagazineSearchAddFragment);
        MagazineSearchAddFragment search = (MagazineSearchAddFragment) screens.activity.getTopFragment();
        // The search page builds asynchronously, so the test waits until its view exists and its
        // pager has a child before typing.
        VodScreens.waitFor(() -> search.getView() != null
                && ((ViewPager) search.getView().findViewById(R.id.viewpager)).getChildCount() > 0);

        ((EditText) search.getView().findViewById(R.id.edtSearch)).setText("白鹿原");
        search.getView().findViewById(R.id.search_image).performClick();
        VodScreens.waitFor(() -> search.getView().findViewById(R.id.search_vod_gv) != null
                && ((GridView) search.getView().findViewById(R.id.search_vod_gv)).getCount() > 0);
        GridView results = (GridView) search.getView().findViewById(R.id.search_vod_gv);
        assertTrue(results.getCount() > 0);
        // getView with a null convertView builds a fresh row bound to item 0, so the click goes
        // through whatever listener the adapter set on that row.
        View first = results.getAdapter().getView(0, null, results);
        first.findViewById(R.id.rl_del_selected1).performClick();
        search.getView().findViewById(R.id.txt_ok).performClick();

        VodScreens.waitFor(() -> screens.activity.getTopFragment() == preview);
        // The last script the WebView evaluated is the one sent after returning to the preview;
        // its JSON object must carry the searched programme's name.
        String script = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(script.startsWith("javascript:callWebFun({"));
        assertTrue(script.contains("\"programname\":\"白鹿原\""));
        assertEquals(preview, screens.activity.getTopFragment());
    }
}
