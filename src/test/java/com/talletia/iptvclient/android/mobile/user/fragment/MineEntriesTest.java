/*
 * Drives the full MainActivity against the class's stub server. openMine signs iptv001 in, builds
 * and sets up the activity, waits for its start-up sign-in, finds the tab whose fragment class is
 * MineFragment and shows it, then returns that fragment from MainFragment's child manager. tap
 * clicks an entry on the mine page and polls until the activity's top fragment is of the expected
 * screen class. The helpers favour and watched seed the server through the same SDK and EPG calls
 * the app uses, so the pages find data when they load. closePage restores the default time zone
 * one test changes and destroys the activity.
 */
package com.talletia.iptvclient.android.mobile.user.fragment;

import static com.talletia.iptvclient.android.mobile.MineScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talletia.androidsdk.service.EpgServiceRequest;
import com.talletia.androidsdk.service.favorite.SDKFavoriteMgr;
import com.talletia.fragmentlib.SupportFragment;
import com.talletia.iptvclient.android.mobile.MainActivity;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.bookmark.fragment.BookMarkNewFragment;
import com.talletia.iptvclient.android.mobile.favorite.fragment.FavoriteOnlyVodFragment;
import com.talletia.iptvclient.android.mobile.home.tab.helper.TabHostManager;
import com.talletia.iptvclient.android.mobile.order.bean.OrderRecordBean;
import com.talletia.iptvclient.android.mobile.order.fragment.SubscriptionFragment;
import com.talletia.iptvclient.android.mobile.order.phone.OrderDialogActivity;
import com.talletia.iptvclient.android.mobile.vip.fragment.VipMemberFragment;
import com.talletia.iptvclient.android.mobile.zjsign.EquityFragment;
import com.talletia.iptvclient.android.mobile.zjsign.PrepaidRefillFragment;
import com.talletia.iptvclient.android.mobile.zjsign.SignDetailFragmnet;

import it.sephiroth.android.library.widget.HListView;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.iptv.IptvServerRule;
import uni.jdxt.app.R;
import unnamed.UserPreference;

/** The mine tab of the client's main page, its entries opening their screens. */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest {

    /**
     * One stub server for the whole class; each test stores the favourites, bookmarks or paid
     * trades it needs itself instead of relying on test order.
     */
    @ClassRule
    public static final IptvServerRule IPTV = new IptvServerRule();

    private ActivityController<MainActivity> page;

    private MainActivity activity;

    /**
     * Captured when the test instance is created, before any test changes it, so closePage can put
     * the process-wide default back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void closePage() {
        // Restored first, since the default zone is process-wide and would skew time formatting in
        // later tests.
        TimeZone.setDefault(zone);
        MineScreens.settle();
        // page is set only by openMine, which every test here calls; settle lets pending work
        // finish before the lifecycle is driven to destroy.
        page.pause().stop().destroy();
    }

    private MineFragment openMine() {
        MineScreens.signIn("iptv001", "123456");
        page = Robolectric.buildActivity(MainActivity.class);
        // The theme is set on the not yet created activity, because setup runs onCreate and
        // AppCompat views need an AppCompat theme when inflated.
        page.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = page.setup().get();
        MineScreens.waitForStartSignIn();
        // Tab order comes from TabHostManager, so the mine tab's index is searched rather than
        // fixed; if no selected tab holds MineFragment, get throws once the index passes the end.
        int mine = 0;
        while (TabHostManager.getInstance().getSelectedTabs().get(mine).fragmentClass != MineFragment.class) {
            mine++;
        }
        MainFragment main = activity.findFragment(MainFragment.class);
        main.showTab(mine);
        MineScreens.idle();
        // The tab's fragment is looked up by its class-name tag in MainFragment's child manager;
        // idle above lets the tab switch commit first, otherwise this can return null.
        return (MineFragment) main.getChildFragmentManager().findFragmentByTag(MineFragment.class.getName());
    }

    /**
     * Clicks the entry by id and polls for the screen type on top; if the wait runs out with
     * another fragment on top, cast throws ClassCastException.
     */
    private <T extends SupportFragment> T tap(MineFragment mine, int entry, Class<T> screen) {
        mine.getView().findViewById(entry).performClick();
        waitFor(() -> screen.isInstance(activity.getTopFragment()));
        return screen.cast(activity.getTopFragment());
    }

    @Test
    public void vipPackagesAreListedAndAPhoneBillOrderStaysUnpaidTillPaid() {
        // a China Mobile number of Anhui pays by phone bill
        UserPreference.putString(RuntimeEnvironment.getApplication(), "carriername", "中国移动");
        // Carrier and province are stored before openMine so the pages built afterwards read them;
        // with this pair the VIP page lists two products and the order below goes to the
        // phone-bill confirmation activity.
        UserPreference.putString(RuntimeEnvironment.getApplication(), "provincename", "安徽");
        MineFragment mine = openMine();
        VipMemberFragment vip = tap(mine, R.id.rl_vip_member, VipMemberFragment.class);
        LinearLayout products = (LinearLayout) vip.getView().findViewById(R.id.ll_product);
        assertEquals(2, products.getChildCount());
        TextView order = (TextView) products.getChildAt(1).findViewById(R.id.txt_order);
        // Polling until enabled waits for the page's asynchronous load before the button's label
        // is checked.
        waitFor(() -> order.isEnabled());
        assertEquals(vip.getString(R.string.vip_product_order), order.getText().toString());

        order.performClick();
        // The payment choice is a PopupWindow rather than a dialog, so it is fetched from the
        // application's shadow.
        PopupWindow dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        dialog.getContentView().findViewById(R.id.payment_btn_confirm).performClick();
        Intent phoneBill = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDialogActivity.class.getName(), phoneBill.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the confirmation
        // activity is built from that intent by hand.
        OrderDialogActivity confirm = Robolectric.buildActivity(OrderDialogActivity.class, phoneBill).setup().get();
        confirm.findViewById(R.id.btn_order_confirm).performClick();
        waitFor(confirm::isFinishing);
        // The trade is not yet paid at the stub server, so the confirmation ends with the
        // pay-failed toast.
        assertEquals(vip.getString(R.string.pay_failed), ShadowToast.getTextOfLatestToast());

        // paid at the operator: my orders list it, at the time it began on the phone's clock
        IPTV.server().setTradePaid("iptv001");
        // After the trade is marked paid, popping the VIP page returns to mine before the orders
        // entry is tapped.
        vip.pop();
        MineScreens.idle();
        // The zone is fixed just before the orders page formats times, so the expected text does
        // not depend on the machine's zone; closePage resets it.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        SubscriptionFragment orders = tap(mine, R.id.rl_my_order, SubscriptionFragment.class);
        ExpandableListView list = (ExpandableListView) orders.getView().findViewById(R.id.subscription_list);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        View row = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("VIP会员年包",
                ((TextView) row.findViewById(R.id.tv_name_subscription_product)).getText().toString());
        String begin = ((OrderRecordBean) list.getExpandableListAdapter().getChild(0, 0)).getBegintime();
        // begintime is read as day at 0–2, month at 3–5, year at 6–10 and a time part from 10, so
        // a value shaped DD?MM?YYYY plus time must appear as the order_time label, a space, then
        // YYYY-MM-DD and the same time part.
        assertEquals(orders.getString(R.string.order_time) + " " + begin.substring(6, 10) + "-" + begin.substring(3, 5)
                + "-" + begin.substring(0, 2) + begin.substring(10),
                ((TextView) row.findViewById(R.id.tv_time_subscription_product)).getText().toString());
    }

    @Test
    public void anAutoRenewingPackageIsOrderedOnlyByPhoneBillUsers() {
        // No carrier or province is stored before opening here, so the user is not a phone-bill
        // user.
        VipMemberFragment vip = tap(openMine(), R.id.rl_vip_member, VipMemberFragment.class);
        LinearLayout products = (LinearLayout) vip.getView().findViewById(R.id.ll_product);
        TextView yearly = (TextView) products.getChildAt(1).findViewById(R.id.txt_order);
        // Waiting on the yearly button ensures product state has loaded before the month button is
        // read; a disabled check right after opening would pass without proving anything.
        waitFor(yearly::isEnabled);
        // the month package renews itself: only a China Mobile user of Anhui may order it
        assertFalse(products.getChildAt(0).findViewById(R.id.txt_order).isEnabled());
        assertTrue(yearly.isEnabled());
    }

    /** Keeps these films in the user's favourites, as the detail page does. */
    private static void favour(String... programmes) {
        for (String programme : programmes) {
            // A one-element array lets the callback set a flag, since lambdas capture only
            // effectively final locals; a code other than "0" leaves it false, the wait runs out
            // and the list count below fails.
            boolean[] added = {false};
            Map<String, String> favourite = new HashMap<String, String>();
            favourite.put("contentcode", programme);
            favourite.put("columncode", "0001");
            // Column 0001 and type 1 match the later list query, whose favoritetype of 1,4
            // includes type 1.
            favourite.put("favoritetype", "1");
            new SDKFavoriteMgr().addFavorite(favourite, (code, message) -> added[0] = "0".equals(code));
            waitFor(() -> added[0]);
        }
    }

    /** Where the user stopped watching, as the set-top box saves it at the EPG. */
    private static void watched(String... programmes) {
        for (String programme : programmes) {
            boolean[] added = {false};
            HashMap<String, String> bookmark = new HashMap<String, String>();
            bookmark.put("contentcode", programme);
            bookmark.put("columncode", "0001");
            bookmark.put("bookmarktype", "1");
            bookmark.put("breakpoint", "600");
            // Bookmarks are posted straight to the EPG page, each with a breakpoint so it counts
            // as a stopped viewing; entries are added and awaited one at a time.
            EpgServiceRequest.send("sdk_addbookmark.jsp", bookmark, (code, message, data) -> added[0] = "0".equals(code));
            waitFor(() -> added[0]);
        }
    }

    @Test
    public void favouritesAreListedAndDeleted() {
        MineFragment mine = openMine();
        // Favourites are added after openMine, so the client is signed in and the SDK requests
        // carry this user.
        favour("P001", "P002");
        FavoriteOnlyVodFragment favourites = tap(mine, R.id.rl_my_favouerite, FavoriteOnlyVodFragment.class);
        View page = favourites.getView();
        // The page shows either a grid or a list; whichever is visible is the one whose adapter is
        // checked.
        AbsListView thisWeek = (AbsListView) (page.findViewById(R.id.favorite_grid_view).getVisibility() == View.VISIBLE
                ? page.findViewById(R.id.favorite_grid_view) : page.findViewById(R.id.favorite_list_view));
        waitFor(() -> thisWeek.getAdapter() != null && thisWeek.getAdapter().getCount() == 2);
        assertEquals(2, thisWeek.getAdapter().getCount());

        page.findViewById(R.id.fav_edit_llayout).performClick();
        page.findViewById(R.id.txt_selected_all).performClick();
        page.findViewById(R.id.fl_delete).performClick();
        // Deleting asks for confirmation in a dialog whose OK row confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_button_ok).performClick();
        waitFor(() -> page.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);

        String[] left = {null};
        HashMap<String, String> query = new HashMap<String, String>();
        query.put("favoritetype", "1,4");
        // The server is queried directly after the page empties, so the test proves the delete
        // reached the server; its data array must be empty.
        new SDKFavoriteMgr().getUserFavoriteList(query, (code, message, data) -> left[0] = data);
        waitFor(() -> left[0] != null);
        assertEquals(0, JSON.parseObject(left[0]).getJSONArray("data").size());
    }

    @Test
    public void watchedProgrammesShowOnMineAndTheHistoryDeletesThem() {
        // Signing in first lets the bookmarks be saved for iptv001 before the mine page loads, so
        // its recent-watch strip finds them on the first load.
        MineScreens.signIn("iptv001", "123456");
        watched("P001", "P002");
        MineFragment mine = openMine();
        HListView strip = (HListView) mine.getView().findViewById(R.id.hlv_mine_lately_watch);
        waitFor(() -> strip.getChildCount() == 2);
        assertEquals(View.VISIBLE, strip.getVisibility());

        BookMarkNewFragment history = tap(mine, R.id.rl_lately_watch, BookMarkNewFragment.class);
        View page = history.getView();
        ListView list = (ListView) page.findViewById(R.id.bookmark_lst);
        waitFor(() -> list.getAdapter().getCount() == 2);
        page.findViewById(R.id.bookmark_edit_txtvew).performClick();
        page.findViewById(R.id.selected_all_txtvew).performClick();
        page.findViewById(R.id.bookmark_delete_flayout).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0);

        // The history page is reopened afresh and must load its empty state, showing the deletes
        // were kept.
        history.pop();
        MineScreens.idle();
        BookMarkNewFragment again = tap(mine, R.id.rl_lately_watch, BookMarkNewFragment.class);
        MineScreens.idle();
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void theAccountPageShowsTheNicknameOfTheUserSignedIn() {
        MineFragment mine = openMine();
        // Switching to iptv002 after the mine page is shown checks that the account detail reads
        // the current user when opened.
        MineScreens.signIn("iptv002", "654321");
        AccountFragment account = tap(mine, R.id.iv_mine_account_icon, AccountFragment.class);
        account.getView().findViewById(R.id.rl_account_info).performClick();
        waitFor(() -> activity.getTopFragment() instanceof AccountPersonDetailInfoFragment);
        assertEquals("Second User", ((TextView) activity.getTopFragment().getView()
                .findViewById(R.id.edt_nickname)).getText().toString());
    }

    @Test
    public void theCoinServicesAndPrepaidRefillOpenTheirPages() {
        MineFragment mine = openMine();
        TextView coins = (TextView) mine.getView().findViewById(R.id.text_sign_num);
        // Waiting for "0" shows the coin count has loaded; the calendar page must report the same
        // count.
        waitFor(() -> "0".equals(coins.getText().toString()));
        SignDetailFragmnet calendar = tap(mine, R.id.rl_product_handling, SignDetailFragmnet.class);
        TextView calendarCoins = (TextView) calendar.getView().findViewById(R.id.txt_signed_detail_num);
        waitFor(() -> "0".equals(calendarCoins.getText().toString()));
        assertEquals("0", calendarCoins.getText().toString());
        // The tabs are child fragments added after the view; the last page is selected and the
        // loop keeps the last EquityFragment among the children, which must show its empty state.
        waitFor(() -> calendar.getChildFragmentManager().getFragments().size() > 0);
        ViewPager tabs = (ViewPager) calendar.getView().findViewById(R.id.viewpager);
        tabs.setCurrentItem(tabs.getAdapter().getCount() - 1);
        MineScreens.idle();
        EquityFragment equity = null;
        for (android.support.v4.app.Fragment tab : calendar.getChildFragmentManager().getFragments()) {
            equity = tab instanceof EquityFragment ? (EquityFragment) tab : equity;
        }
        assertEquals(View.VISIBLE, equity.getView().findViewById(R.id.rl_empty).getVisibility());

        calendar.pop();
        MineScreens.idle();
        PrepaidRefillFragment refill = tap(mine, R.id.rl_prepaid_refill, PrepaidRefillFragment.class);
        assertEquals(refill.getString(R.string.prepaid_refill),
                ((TextView) refill.getView().findViewById(R.id.title_txt)).getText().toString());
        // The shadow records the WebView's last load, and only the path end is compared, so the
        // check does not depend on the configured host.
        assertTrue(shadowOf((WebView) refill.getView().findViewById(R.id.mine_service_webview))
                .getLastLoadedUrl().endsWith("/bankcharge/#/bankcharge"));
    }
}
