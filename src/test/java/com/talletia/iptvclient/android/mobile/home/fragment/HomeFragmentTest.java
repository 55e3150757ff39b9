/*
 * Tests the home page of a MainActivity built per test by Robolectric, with the IPTV server rule
 * up for the whole class. openApp resets static state (click timer, channel and column caches,
 * login state) and builds the activity; openHome signs in first and waits until more than two tab
 * titles are shown. Static helpers read view trees: titles gathers tab titles, texts lays a view
 * out on a tall screen and gathers visible texts, find returns the first view showing a text, and
 * openTab moves the pager. Screens reached by clicks are awaited with top. savedTags and
 * upcomingAtTheEpg ask the server directly, with the app's cookie, to check what was stored.
 */
package com.talletia.iptvclient.android.mobile.home.fragment;

import static com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talletia.iptvclient.android.mobile.LuckDraw.LuckDrawFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.entertainment.fragment.EntertainmentNewFragment;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;
import com.talletia.iptvclient.android.mobile.personaltag.fragment.PersonalizedTagFragment;
import com.talletia.iptvclient.android.mobile.user.fragment.EntertainmentNewWebFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.DetailMovieFragment;
import com.talletia.iptvclient.android.mobile.vod.fragment.NewVodSubscribeFragment;
import com.talletia.iptvclient.android.mobile.webview.fragment.HomeTabWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.AppInitializer;
import unnamed.BannerBean;
import unnamed.ChannelCacheMgr;
import unnamed.ColumnCacheMgr;
import unnamed.FastClickChecker;
import unnamed.FragmentTarget;
import unnamed.LoginState;
import unnamed.ServerConfig;
import unnamed.StateConstants;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private ActivityController<MainActivity> mPage;

    @After
    public void close() {
        // Runs after every test, so the "1" set by the PCT test never reaches a later one.
        MineScreens.config().setProperty("IsSupportPCT", "0");
        // mPage is set only once openApp has run.
        if (mPage != null) {
            MineScreens.settle();
            mPage.pause().stop().destroy();
        }
    }

    /** Starts the app (signed out, unless a user signed in before); its first tab is home. */
    private MainActivity openApp() {
        // Puts the static last click time one interval below zero, so a click recorded in an
        // earlier test does not affect this one.
        ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", -FastClickChecker.MIN_INTERVAL_MS);
        AppInitializer.init(RuntimeEnvironment.getApplication());
        // What a test before loaded and signed in is gone, as in a fresh start.
        ChannelCacheMgr.getInstance().getAllChannels().clear();
        ColumnCacheMgr.getInstance().getAllColumns().clear();
        // Resets the login state to stateZero, so the activity starts signed out unless signIn ran
        // before.
        LoginState.getInstance().setLoginState(StateConstants.stateZero);
        mPage = Robolectric.buildActivity(MainActivity.class);
        mPage.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        // setup takes the activity through create, start and resume.
        MainActivity activity = mPage.setup().get();
        MineScreens.waitForStartSignIn();
        return activity;
    }

    /** Starts the app for a user signed in before: its start's sign-in loads the home tabs. */
    private MainActivity openHome() {
        MineScreens.signIn("iptv001", "123456");
        MainActivity activity = openApp();
        // More than two titles means the tab list from the start's sign-in has arrived.
        waitFor(() -> titles(activity).size() > 2);
        return activity;
    }

    /** The titles of the home page's tabs (the Zhejiang edition hides the strip: its pages are swiped). */
    public static List<String> titles(MainActivity activity) {
        List<String> list = new ArrayList<>();
        // Starts at the indicator, which may be gone, since a hidden view still holds its
        // children.
        titles(activity.findViewById(R.id.magic_indicator), list);
        return list;
    }

    private static void titles(View v, List<String> list) {
        // A title view is taken as a whole and not searched further; null guards the root lookup
        // when the indicator is absent.
        if (v != null && v.getId() == R.id.txt_simple_title) {
            list.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                titles(((ViewGroup) v).getChildAt(i), list);
            }
        }
    }

    /** The texts a view's tree shows, laid out on a tall screen first. */
    static List<String> texts(View v) {
        // An exact 1080 by 20000 measure and layout lets a RecyclerView bind every row, not only
        // those a phone screen shows, so their texts exist.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 20000);
        List<String> list = new ArrayList<>();
        texts(v, list);
        return list;
    }

    private static void texts(View v, List<String> list) {
        // Invisible or gone views and their subtrees are left out; TextView subclasses such as
        // buttons count as texts.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            list.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), list);
            }
        }
    }

    /**
     * Depth-first and returns the first match in child order; a non-group view stops the loop at
     * once, and null means no match.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Swipes to the home tab titled so; answers its page. */
    static Fragment openTab(MainActivity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.home_viewpager);
        // The pager index of a title is its place in the tab list, since both follow the same
        // order.
        pager.setCurrentItem(titles(activity).indexOf(title));
        // Reads the page through the adapter's getItem; the tests use its view, so it must answer
        // the fragment the pager shows.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static <T extends Fragment> T top(MainActivity activity, Class<T> type) {
        waitFor(() -> type.isInstance(activity.getTopFragment()));
        return type.cast(activity.getTopFragment());
    }

    /** The recommended page's rows once they are all in. */
    public static RecyclerView recommendedRows(MainActivity activity) {
        waitFor(() -> titles(activity).size() > 2);
        // The first tab is the recommended page.
        RecyclerView rows = (RecyclerView) openTab(activity, titles(activity).get(0)).getView().findViewById(R.id.recycle_view);
        // Three programme names the server provides mark the rows as loaded.
        waitFor(() -> texts(rows).containsAll(Arrays.asList("星际归途", "精彩回看", "流浪星球")));
        return rows;
    }

    /** The names of the banners the carousel turns through (its positions repeat the list). */
    static List<String> banners(MainActivity activity) {
        AdapterView<?> carousel = (AdapterView<?>) activity.findViewById(R.id.pager);
        List<String> names = new ArrayList<>();
        // Positions repeat the banner list, so 40 positions gather each distinct name in order of
        // first appearance; the adapter must answer that many positions.
        for (int i = 0; i < 40; i++) {
            String name = ((BannerBean) carousel.getAdapter().getItem(i)).getBannerName();
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    @Test
    public void homeLoadsItsTabsAndShowsTheRecommendedPage() {
        MainActivity activity = openHome();
        // The recommended page, then one tab per column under the home column, programmes, web.
        assertEquals(Arrays.asList("点播", "电影", "电视剧", "少儿", "VIP专区", "即将上线", "全部节目", "活动", ""),
                titles(activity));
        // The strip is hidden, yet its titles are still read from its children.
        assertEquals(View.GONE, activity.findViewById(R.id.magic_indicator).getVisibility());
        assertTrue(openTab(activity, "点播") instanceof HomeWonderFulFragmentNew);
        RecyclerView page = recommendedRows(activity);
        List<String> rows = texts(page);
        // Channels, the ad row, the recommended programmes, catch-up, upcoming and the first
        // dynamic column.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("热门频道", "新闻频道", "精彩活动", "热门推荐",
                "深海", "精彩回看", "即将上线", "星际归途", "电影", "海上灯塔")));
        // The ad slogans, in turn.
        waitFor(() -> texts(page).contains("新片上线"));
        // The slogans rotate, so the second is awaited after the first appears.
        waitFor(() -> texts(page).contains("VIP专区限时优惠"));
        assertTrue(texts(page).contains("VIP专区限时优惠"));
        // The banners: the programmes online and the daily draw.
        assertTrue(banners(activity).containsAll(Arrays.asList("流浪星球", "白鹿原", "每日抽奖")));
    }

    @Test
    public void withPctTheHomeShowsTheTemplateCards() {
        // AppInitializer runs before the property is set, and openHome runs it again; the tab
        // check relies on the property surviving that second call.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        MineScreens.config().setProperty("IsSupportPCT", "1");
        MainActivity activity = openHome();
        Fragment first = openTab(activity, "点播");
        assertTrue(first instanceof HomeDefaultFragment);
        RecyclerView cards = (RecyclerView) first.getView().findViewById(R.id.home_recycle_view);
        waitFor(() -> cards.getAdapter().getItemCount() > 1);
        // A card for each home column that holds programmes, and the end row.
        assertEquals(6, cards.getAdapter().getItemCount());
    }

    @Test
    public void aColumnTabListsItsProgrammes() {
        MainActivity activity = openHome();
        Fragment column = openTab(activity, "电影");
        assertTrue(column instanceof HomeColumnFragment);
        waitFor(() -> texts(column.getView()).contains("海上灯塔"));
        List<String> shown = texts(column.getView());
        assertTrue(shown.containsAll(Arrays.asList("流浪星球", "长城守望", "海上灯塔")));
        // A programme absent from this column proves the tab lists only its own.
        assertFalse(shown.contains("熊猫历险"));
    }

    @Test
    public void aWebTabLoadsItsPage() {
        MainActivity activity = openHome();
        Fragment web = openTab(activity, "活动");
        assertTrue(web instanceof HomeTabWebView);
        WebView page = (WebView) web.getView().findViewById(R.id.webview);
        // The web tab's WebView last loaded the portal page with the terminal flag.
        assertEquals("http://127.0.0.1:17080/iptvepg/frame1075/portal.jsp?terminalflag=2", shadowOf(page).getLastLoadedUrl());
    }

    /** The user's tags as the recommend server keeps them. */
    private static List<String> savedTags() throws Exception {
        // POSTs a JSON query with the session cookie; the reply's "message" field is itself a JSON
        // string, parsed again for the "result" array.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:17080/udas/rest/query/topntags").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", ServerConfig.getCookie());
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"topn\":\"100\",\"sid\":\"2\",\"usercode\":\"iptv001\"}".getBytes(StandardCharsets.UTF_8));
        }
        String reply;
        try (InputStream in = c.getInputStream()) {
            reply = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        org.json.JSONArray tags = new org.json.JSONObject(new org.json.JSONObject(reply).getString("message")).getJSONArray("result");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tags.length(); i++) {
            // Keeps only tags whose isselected is "1".
            if ("1".equals(tags.getJSONObject(i).getString("isselected"))) {
                list.add(tags.getJSONObject(i).getString("tagvalue"));
            }
        }
        return list;
    }

    @Test
    public void personalTagsAreListedAndSavedAndACustomTabShowsEach() throws Exception {
        MainActivity activity = openHome();
        activity.findViewById(R.id.add_tab_img).performClick();
        PersonalizedTagFragment page = top(activity, PersonalizedTagFragment.class);
        ViewGroup cloud = (ViewGroup) page.getView().findViewById(R.id.hot_tag);
        waitFor(() -> cloud.getChildCount() > 0);
        assertEquals(Arrays.asList("科幻", "动画", "历史", "体育", "新闻", "剧情"), texts(cloud));
        // Selects one tag; the next two taps select another and take it out, so only the first is
        // saved.
        find(cloud, "科幻").performClick();
        // A tag tapped again is taken out.
        find(cloud, "动画").performClick();
        find(cloud, "动画").performClick();
        // Going back is what adds the tab: the test waits for the new title only after this click.
        page.getView().findViewById(com.tuya.ota.R.id.btn_back).performClick();
        waitFor(() -> titles(activity).contains("科幻"));
        // The custom tab goes in before the trailing empty title.
        assertEquals(Arrays.asList("点播", "电影", "电视剧", "少儿", "VIP专区", "即将上线", "全部节目", "活动", "科幻", ""),
                titles(activity));
        assertEquals(Arrays.asList("科幻"), savedTags());

        // The custom tab of a tag: its programme grid, loading.
        Fragment custom = openTab(activity, "科幻");
        assertTrue(custom instanceof HomeTabCustomFragment);
        assertTrue(custom.getView().findViewById(R.id.img_animation_loading).isShown());
    }

    /** Taps "take part"; answers the result dialog's picture. */
    private static int draw(LuckDrawFragment page) {
        // The dialog shown before the tap is kept, so the wait can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        page.getView().findViewById(R.id.open_luckdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        Dialog result = ShadowDialog.getLatestDialog();
        // Robolectric's shadow reports which drawable resource built the dialog's background, and
        // that tells which result was shown.
        int picture = shadowOf(result.findViewById(R.id.ll_luck_draw_bg).getBackground()).getCreatedFromResId();
        // Closes the result dialog through its button.
        result.findViewById(R.id.txt_login).performClick();
        return picture;
    }

    @Test
    public void theLuckyDrawShowsItsPrizesAndDrawsOnceADay() {
        MainActivity activity = openHome();
        // Reached from the banner of the daily draw.
        recommendedRows(activity);
        // Banner names are collected from position 0 in order of first appearance, so a name's
        // index in that list is a carousel position showing it.
        int banner = banners(activity).indexOf("每日抽奖");
        ((AdapterView<?>) activity.findViewById(R.id.pager)).performItemClick(null, banner, banner);
        LuckDrawFragment page = top(activity, LuckDrawFragment.class);
        assertTrue(texts(page.getView()).contains("每天抽奖一次：10、30或50积分"));
        // The first draw of the day shows one of the three prize pictures.
        assertTrue(Arrays.asList(R.drawable.ten_sign, R.drawable.thirty_sign, R.drawable.fifty_sign).contains(draw(page)));
        // Taps closer than 200 ms are one.
        waitFor(() -> false);
        assertEquals(R.drawable.already_involved, draw(page));
    }

    @Test
    public void theLuckyDrawAsksASignedOutUserToSignIn() {
        MainActivity activity = openApp();
        // Posting a FragmentTarget on the event bus opens the draw page directly, without the
        // banner.
        FragmentTarget target = new FragmentTarget();
        target.setToFragment(new LuckDrawFragment());
        EventBus.getDefault().post(target);
        LuckDrawFragment page = top(activity, LuckDrawFragment.class);
        page.getView().findViewById(R.id.open_luckdraw).performClick();
        // When signed out, the dialog's button leads to the login page instead of drawing.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_login).performClick();
        top(activity, LoginFragment.class);
    }

    /** The user's subscriptions to programmes not yet online, as the EPG lists them. */
    private static String upcomingAtTheEpg() throws Exception {
        // A GET with the session cookie; the raw body is searched for programme codes.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:17080/iptvepg/frame1075/sdk_upcomingquery.jsp").openConnection();
        c.setRequestProperty("Cookie", ServerConfig.getCookie());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void anUpcomingProgrammeIsListedAndSubscribedFromItsDetailPage() throws Exception {
        MainActivity activity = openHome();
        RecyclerView rows = recommendedRows(activity);
        // The "more" button of the upcoming row opens the list of programmes not yet online.
        rows.findViewById(R.id.rl_subscribe_header).findViewById(R.id.more_btn).performClick();
        NewVodSubscribeFragment upcoming = top(activity, NewVodSubscribeFragment.class);
        waitFor(() -> texts(upcoming.getView()).contains("星际归途"));
        assertTrue(texts(upcoming.getView()).containsAll(Arrays.asList("星际归途", "预约", "待上线")));

        // Its detail page offers to subscribe in place of play.
        AdapterView<?> grid = (AdapterView<?>) upcoming.getView().findViewById(R.id.favorite_grid_view);
        // Opens the first upcoming programme.
        grid.performItemClick(null, 0, 0);
        DetailMovieFragment detail = top(activity, DetailMovieFragment.class);
        TextView subscribe = (TextView) detail.getView().findViewById(R.id.btn_subscribe);
        // An upcoming programme offers to subscribe and hides play.
        assertFalse(detail.getView().findViewById(R.id.btn_play).isShown());
        subscribe.performClick();
        waitFor(() -> subscribe.getText().toString().equals("取消预约"));
        // Each tap is checked both in the button's text and in the server's list of subscriptions.
        assertTrue(upcomingAtTheEpg().contains("P006"));
        subscribe.performClick();
        waitFor(() -> subscribe.getText().toString().equals("预约"));
        assertFalse(upcomingAtTheEpg().contains("P006"));
    }

    @Test
    public void moreOfAColumnListsAllItsProgrammes() {
        MainActivity activity = openHome();
        // The first "more" layout in the rows belongs to the first dynamic column.
        recommendedRows(activity).findViewById(R.id.ll_more_layout).performClick();
        HomeMoreFragment more = top(activity, HomeMoreFragment.class);
        waitFor(() -> ((RecyclerView) more.getView().findViewById(R.id.recycle_view)).getAdapter().getItemCount() > 0);
        List<String> shown = texts(more.getView());
        // The page is titled with the column's name.
        assertEquals("电影", ((TextView) more.getView().findViewById(R.id.title_txt)).getText().toString());
        assertTrue(shown.containsAll(Arrays.asList("流浪星球", "长城守望", "海上灯塔")));
    }

    /** Pulls the page up, as a finger does. */
    private static void pullUp(View layout) {
        // Every event carries the same timestamp; the finger goes down at y 3000, moves slightly
        // and then 3000 pixels up, and lifts at y 0.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 3000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 2900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 500, 0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 0, 0));
    }

    @Test
    public void theRecommendedPageShowsEightColumnsThenTwoMoreAPull() {
        MainActivity activity = openHome();
        RecyclerView rows = recommendedRows(activity);
        // The pull-to-refresh layout is the rows' direct parent.
        View refresh = ((View) rows.getParent());
        // Seven fixed columns and five dynamic ones; the end row besides.
        assertEquals(9, rows.getAdapter().getItemCount());
        pullUp(refresh);
        assertEquals(11, rows.getAdapter().getItemCount());
        pullUp(refresh);
        pullUp(refresh);
        assertEquals(13, rows.getAdapter().getItemCount());
    }

    @Test
    public void theDiscoveryTabOpensItsWebPage() {
        MainActivity activity = openHome();
        int tab = 0;
        // Scans the selected tabs for the discovery tab's index; with no bound, a list without it
        // ends in an out-of-range get.
        while (TabHostManager.getInstance().getSelectedTabs().get(tab).fragmentClass != EntertainmentNewFragment.class) {
            tab++;
        }
        activity.findFragment(MainFragment.class).showTab(tab);
        // The item is looked up again on every poll, since the tab's views may not exist yet.
        waitFor(() -> activity.findViewById(R.id.item2) != null && activity.findViewById(R.id.item2).isShown());
        activity.findViewById(R.id.item2).performClick();
        EntertainmentNewWebFragment web = top(activity, EntertainmentNewWebFragment.class);
        WebView page = (WebView) web.getView().findViewById(R.id.mine_account_package_flow_webview);
        // The first item's page is the portal entry for its item.
        assertEquals("http://127.0.0.1:17080/iptvepg/frame1075/portal.jsp?item=listen", shadowOf(page).getLastLoadedUrl());

        // The items whose pages the portal names (the others' addresses are the code's own).
        int[] items = { R.id.item1, R.id.item3, R.id.college1, R.id.college1_1, R.id.college1_2, R.id.college2,
                R.id.college3, R.id.college4, R.id.college5, R.id.Academy2, R.id.Academy3, R.id.Academy4,
                R.id.Academy5, R.id.music1, R.id.music2, R.id.music3, R.id.music4, R.id.music5 };
        for (int item : items) {
            // Each item is opened from the discovery tab: back to MainFragment first, then a click
            // that must open a new web page.
            activity.onBackPressed();
            waitFor(() -> activity.getTopFragment() instanceof MainFragment);
            activity.findViewById(item).performClick();
            web = top(activity, EntertainmentNewWebFragment.class);
            String url = shadowOf((WebView) web.getView().findViewById(R.id.mine_account_package_flow_webview)).getLastLoadedUrl();
            // Accepts the portal address either URL-encoded inside another address or opened
            // directly with an item parameter.
            assertTrue(url, url.contains("127.0.0.1%3A17080%2Fiptvepg%2Fframe1075%2Fportal.jsp")
                    || url.startsWith("http://127.0.0.1:17080/iptvepg/frame1075/portal.jsp?item="));
        }
    }
}
