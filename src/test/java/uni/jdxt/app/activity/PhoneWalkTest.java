/*
 * Walks two apps on a 360 x 740 dp portrait phone with native graphics, so views get real sizes
 * and positions. The carrier app goes from its splash through login and a gesture screen to the
 * main tabs, then opens the data panel and the last Me entry. The IPTV client goes from its
 * launcher through the mine tab's login, a sign detail and list, and back to the TV tab to pick a
 * channel. Every tap goes through tap: onScreen first asserts the control has a size and its
 * middle lies within the window, then a down and up are dispatched at that point, and the control
 * must be pressed in between. scrolledTo brings controls below the visible part into view before
 * they are tapped.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talletia.iptvclient.android.common.javabean.models.Channel;
import com.talletia.iptvclient.android.mobile.MainFragment;
import com.talletia.iptvclient.android.mobile.MineScreens;
import com.talletia.iptvclient.android.mobile.launcher.activity.LauncherPageActivity;
import com.talletia.iptvclient.android.mobile.login.fragment.LoginFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvChannelsFragment;
import com.talletia.iptvclient.android.mobile.tv.fragment.TvMainFragmentTest;
import com.talletia.iptvclient.android.mobile.zjsign.SignDetailFragmnet;
import com.talletia.iptvclient.android.mobile.zjsign.SignListFragmnet;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import stubs.carrier.CarrierBackend;
import stubs.iptv.IptvServerRule;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;
import unnamed.FastClickChecker;
import unnamed.LoginState;

/**
 * Both starts of the app on a phone of 360 x 740 dp, used by touch: each tap is a finger's touch
 * at the control's middle, so it fails on a control that is 0 px, lies off the screen or is
 * covered by another view that takes the touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class PhoneWalkTest {
	/**
	 * The carrier app's backend and the IPTV client's server are both class rules, one per app
	 * walked.
	 */
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@ClassRule
	public static final IptvServerRule IPTV = new IptvServerRule();

	@Test
	public void theCarrierAppFromItsSplashToTheSignedInTabs() throws Exception {
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		CarrierFlows.awaitRequestKey(splash, null);
		ViewPager pager = splash.findViewById(R.id.logo_viewpager);
		// Jumping to page 1 without animation, then idling, lays that page out before its child is
		// tapped.
		pager.setCurrentItem(1, false);
		idle();
		tap(pager.getChildAt(1));
		Activity home = CarrierFlows.open(CarrierFlows.next(splash));

		// The value the splash left under md5 in userInfo is passed to login's wait below.
		String splashKey = home.getSharedPreferences("userInfo", 0).getString("md5", null);
		tap(home.findViewById(R.id.out_f1));
		LoginActivity login = CarrierFlows.open(CarrierFlows.next(home));
		CarrierFlows.awaitRequestKey(login, splashKey);
		((EditText) login.findViewById(R.id.user_phone)).setText(CarrierFlows.PHONE);
		((EditText) login.findViewById(R.id.user_psd)).setText(CarrierFlows.PASSWORD);
		tap(login.findViewById(R.id.login_but));
		// Signing in leads to a gesture screen first, and from it to the main screen.
		Activity gesture = CarrierFlows.open(CarrierFlows.next(login));
		MainActivity main = CarrierFlows.open(CarrierFlows.next(gesture));

		tap(main.findViewById(R.id.main_home));
		IndexActivity index = (IndexActivity) MainScreenTest.currentTab(main);
		// The beans reaching 120 marks the home data as loaded before the data panel is tapped.
		CarrierFlows.await(() -> "120".equals(((TextView) index.findViewById(R.id.monery_text)).getText().toString()));
		tap(index.findViewById(R.id.indexFlow1));
		assertEquals(MyLLNewActivity.class.getName(), CarrierFlows.next(index).getComponent().getClassName());

		tap(main.findViewById(R.id.main_my));
		MyActivity me = (MyActivity) MainScreenTest.currentTab(main);
		ListView entries = me.findViewById(R.id.my_listview);
		// The wait ends only when every row has a view, so the last child is the last entry.
		CarrierFlows.await(() -> entries.getChildCount() > 0 && entries.getChildCount() == entries.getAdapter().getCount());
		tap(entries.getChildAt(entries.getChildCount() - 1));
		assertTrue(CarrierFlows.next(me) != null);
	}

	@Test
	public void theIptvClientFromItsLauncherToItsTvAndMineTabs() throws Exception {
		// Taps are judged against the last one, whose time the tests before left behind.
		ReflectionHelpers.setStaticField(FastClickChecker.class, "lastClickTime", -FastClickChecker.MIN_INTERVAL_MS);
		LauncherPageActivity launcher = Robolectric.buildActivity(LauncherPageActivity.class).setup().get();
		tap(launcher.findViewById(R.id.bt_skip_over));
		// The launcher's skip starts the client's main screen; its intent is used to build that
		// screen.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		com.talletia.iptvclient.android.mobile.MainActivity client = Robolectric
				.buildActivity(com.talletia.iptvclient.android.mobile.MainActivity.class, next).setup().get();
		MineScreens.waitForStartSignIn();
		ViewGroup bar = client.findViewById(R.id.ll_bottom_bar);

		// The fifth child of the bottom bar leads to the page holding the login and register
		// entry.
		tap(bar.getChildAt(4));
		// The entry may lie below the visible part of its page, so it is scrolled to the middle
		// first.
		tap(scrolledTo(client.findViewById(R.id.tv_mine_login_and_register)));
		MineScreens.waitFor(() -> client.getTopFragment() instanceof LoginFragment);
		View login = client.getTopFragment().getView();
		((EditText) login.findViewById(R.id.edt_login_account)).setText("iptv001");
		((EditText) login.findViewById(R.id.edt_login_password)).setText("123456");
		tap(login.findViewById(R.id.btn_login));
		MineScreens.waitFor(() -> LoginState.isLoggedIn() && client.getTopFragment() instanceof MainFragment);
		tap(scrolledTo(client.findViewById(R.id.rl_product_handling)));
		assertTrue(client.getTopFragment() instanceof SignDetailFragmnet);
		View sign = client.getTopFragment().getView();
		// Only asserted to show; the pager is not tapped.
		onScreen(sign.findViewById(R.id.viewpager));
		tap(sign.findViewById(R.id.ll_sign_detailed));
		assertTrue(client.getTopFragment() instanceof SignListFragmnet);
		client.onBackPressed();
		// Two backs leave the sign list and then the sign detail, returning to the main fragment.
		client.onBackPressed();
		MineScreens.waitFor(() -> client.getTopFragment() instanceof MainFragment);

		tap(bar.getChildAt(1));
		ListView channels = TvMainFragmentTest.channelList(client);
		onScreen(channels);
		// Child index and adapter position agree only while the list's first visible row is
		// position 0, so child 1 is item 1 here.
		tap(channels.getChildAt(1));
		String second = ((Channel) channels.getAdapter().getItem(1)).getChannelcode();
		// The tapped channel must become the current channel of the fragment that owns this very
		// list.
		assertEquals(second, channelsPage(client.getSupportFragmentManager(), channels).getCurChannel().getChannelcode());
		MineScreens.settle();
	}

	/** Scrolls the page (as a finger's swipe would) until the view lies in the middle of its scroll view. */
	private static View scrolledTo(View view) {
		// top sums the offsets from the view up to the scroll view's direct child; a view with no
		// ScrollView above it ends in a failed cast once the walk passes the root view.
		int top = 0;
		View child = view;
		while (!(child.getParent() instanceof ScrollView)) {
			top += child.getTop();
			child = (View) child.getParent();
		}
		ScrollView scroll = (ScrollView) child.getParent();
		// The scroll puts the view's top edge at half the scroll view's height: a view 900 px down
		// in a 600 px scroll view gives scrollTo(0, 600), leaving its top 300 px from the scroll
		// view's top. ScrollView clamps the value to its scroll range.
		scroll.scrollTo(0, top + child.getTop() - scroll.getHeight() / 2);
		idle();
		return view;
	}

	/** The channels page that shows the list. */
	private static TvChannelsFragment channelsPage(FragmentManager fragments, ListView list) {
		// Depth-first over each fragment and its child fragments; the match is by identity, the
		// list view being the fragment's own list_channel.
		for (Fragment fragment : fragments.getFragments()) {
			if (fragment instanceof TvChannelsFragment && fragment.getView().findViewById(R.id.list_channel) == list) {
				return (TvChannelsFragment) fragment;
			}
			TvChannelsFragment child = channelsPage(fragment.getChildFragmentManager(), list);
			if (child != null) {
				return child;
			}
		}
		// null when no fragment, at any depth, owns the list.
		return null;
	}

	/** Asserts that the view shows on the screen: not 0 px, its middle within the window. */
	private static float[] onScreen(View view) {
		assertTrue(view + " is not shown", view.isShown());
		assertTrue(view + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
		View window = view.getRootView();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The middle in window coordinates: a view at (20, 100) of 200 x 48 px gives (120, 124).
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		// The root view's size is taken as the window's, so a middle outside it counts as off the
		// screen.
		assertTrue(view + " lies off the screen", x >= 0 && y >= 0 && x < window.getWidth() && y < window.getHeight());
		return new float[] { x, y };
	}

	/** A finger's tap at the middle of the control, given to its window. */
	static void tap(View control) {
		// A user's taps lie apart (the client takes two taps within half a second for one).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FastClickChecker.MIN_INTERVAL_MS));
		float[] middle = onScreen(control);
		View window = control.getRootView();
		// The down and up share the down time, as one gesture's events do.
		long down = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, middle[0], middle[1], 0));
		// Waiting past the tap timeout lets the press show even inside a scrolling container,
		// where it is delayed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 10));
		// Pressed state is read before the up clears it; it shows that the touch reached this
		// control and not a view covering it.
		boolean reached = control.isPressed();
		window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, middle[0], middle[1], 0));
		idle();
		assertTrue(control + " is not reached by a touch", reached);
	}

	private static void idle() {
		// Runs the main looper's tasks that are due without moving its clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
