/*
 * Exercises the gold bean screens of a signed-in subscriber who holds 120 beans. It covers the
 * bean pages' JavaScript bridge, exchanging beans for goods, giving beans to another number with
 * the history that records it, and sharing the sign-in campaign. It also covers how screens react
 * once the server stops taking the session. Robolectric's WebView runs no script, so
 * pressPageButtons fetches the page's HTML and replays every window.moneyinfo call found in it
 * against the Java object the screen registered. It collects the screens those calls start, and
 * screens turns them into one comparable string.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uni.jdxt.app.activity.SignedInTabs.waitFor;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;

/** Gold beans: the bean page and its JavaScript bridge, exchange, giving, history and share. */
@RunWith(RobolectricTestRunner.class)
public class GoldBeansTest {

	/** Each test begins with the seeded beans. */
	@Rule
	public final CarrierBackend backend = new CarrierBackend();

	/**
	 * Matches a call such as window.moneyinfo.open('a') in page HTML. Group 1 is the method name
	 * and group 2 is the argument text up to the first closing parenthesis, so arguments cannot
	 * themselves contain ')'.
	 */
	private static final Pattern BRIDGE_CALL = Pattern.compile("window\\.moneyinfo\\.(\\w+)\\(([^)]*)\\)");

	/** The home tab, once it shows the subscriber's beans. */
	private static IndexActivity home() throws Exception {
		// The balance is shown only after the backend answers. Waiting for "120" means each test
		// starts from a home tab that already shows it.
		IndexActivity home = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_home, IndexActivity.class);
		waitFor(() -> "120".equals(((TextView) home.findViewById(R.id.monery_text)).getText().toString()));
		return home;
	}

	/**
	 * Loads the page the web view shows, as the web view would, and presses each of its buttons:
	 * each calls the screen's JavaScript bridge; returns the screens the calls start.
	 */
	private static List<Intent> pressPageButtons(Activity screen, WebView web, String shows) throws Exception {
		String page;
		// The page text is fetched again from the last URL the web view was told to load.
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// Passing the page text as the message means a failure prints what was loaded.
		assertTrue(page, page.contains(shows));
		// This is the object the screen added under the name "moneyinfo", the name the page's
		// calls use.
		Object bridge = shadowOf(web).getJavascriptInterface("moneyinfo");
		List<Intent> started = new ArrayList<Intent>();
		Matcher call = BRIDGE_CALL.matcher(page);
		while (call.find()) {
			List<String> args = new ArrayList<String>();
			// Quoted arguments are taken from between single quotes after "&quot;" is turned back
			// into a double quote, so '{&quot;a&quot;:1}' yields {"a":1}.
			Matcher arg = Pattern.compile("'([^']*)'").matcher(call.group(2).replace("&quot;", "\""));
			while (arg.find()) {
				args.add(arg.group(1));
			}
			// Every argument is passed as a String, so the method is looked up by name and
			// argument count alone. A call with two quoted arguments finds a method taking two
			// Strings.
			Class<?>[] types = new Class<?>[args.size()];
			Arrays.fill(types, String.class);
			Method method = bridge.getClass().getMethod(call.group(1), types);
			// Lets the reflective call go through even when the bridge's class is not public.
			method.setAccessible(true);
			method.invoke(bridge, args.toArray());
			// Intents are taken in call order, so the list lines up with the calls on the page. A
			// call that starts nothing adds null.
			started.add(shadowOf(screen).getNextStartedActivity());
		}
		return started;
	}

	/**
	 * Turns intents into short class names such as ".activity.MoneryDHActivity", so a whole
	 * sequence compares as one string.
	 */
	private static String screens(List<Intent> started) {
		List<String> names = new ArrayList<String>();
		for (Intent intent : started) {
			names.add(intent.getComponent().getShortClassName());
		}
		return names.toString();
	}

	@Test
	public void beanPageShowsTheBalanceAndItsBridgeOpensTheBeanScreens() throws Exception {
		IndexActivity home = home();
		home.findViewById(R.id.moneryQD).performClick();
		MoneryIndexNewActivity beans = SignedInTabs.next(home, MoneryIndexNewActivity.class);
		// The web page itself must show the balance of 120 before its buttons are pressed.
		List<Intent> started = pressPageButtons(beans, beans.findViewById(R.id.monerynew_webview), "金豆：120");
		assertEquals("[.activity.MoneryDHActivity, .activity.MoneryPSActivity, .activity.MoneryHisListActivity, "
				+ ".activity.ExerciseInfoActivity]", screens(started));
	}

	@Test
	public void exchangeSpendsBeansAndRefusesWhatTheyDoNotCover() throws Exception {
		IndexActivity home = home();
		home.findViewById(R.id.moneryDH).performClick();
		MoneryDHActivity shop = SignedInTabs.next(home, MoneryDHActivity.class);
		LinearLayout left = shop.findViewById(R.id.line1), right = shop.findViewById(R.id.line2);
		// Goods are laid out over two columns. Two items on the left and one on the right means
		// all three have loaded.
		waitFor(() -> left.getChildCount() == 2 && right.getChildCount() == 1);
		assertEquals("100MB全国流量", ((TextView) left.getChildAt(0).findViewById(R.id.monery_shop_name)).getText().toString());
		// Each pair is a column and the toast that exchanging its first item gives. The right
		// column's item is refused for lack of beans, so the balance is still whole for the left
		// item, which goes through.
		for (Object[] exchange : new Object[][] { { right, "您的金豆不足" }, { left, "兑换成功" } }) {
			((LinearLayout) exchange[0]).getChildAt(0).findViewById(R.id.monery_shop_but).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The exchange answer comes back asynchronously, so the toast is awaited before the
			// assert repeats the check.
			waitFor(() -> exchange[1].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(exchange[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void theShopOfASessionTheServerNoLongerTakesSendsToSignIn() throws Exception {
		IndexActivity home = home();
		// the server no longer takes the session's key (as after a sign-in elsewhere)
		home.getSharedPreferences("userInfo", 0).edit().putString("md5", "expired").commit();
		home.findViewById(R.id.moneryDH).performClick();
		MoneryDHActivity shop = SignedInTabs.next(home, MoneryDHActivity.class);
		// On the refused key the shop shows the toast, starts LoginActivity and finishes itself.
		waitFor(shop::isFinishing);
		assertEquals("登录鉴权失败，请您退出应用,重新登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPageJumpTheServerRefusesKeepsTheHistoryShown() throws Exception {
		IndexActivity home = home();
		home.findViewById(R.id.moneryDH).performClick();
		MoneryDHActivity shop = SignedInTabs.next(home, MoneryDHActivity.class);
		LinearLayout left = shop.findViewById(R.id.line1);
		waitFor(() -> left.getChildCount() == 2);
		// Exchanging the first left item puts one entry into the history, and the shop finishes
		// after it.
		left.getChildAt(0).findViewById(R.id.monery_shop_but).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(shop::isFinishing);

		home.findViewById(R.id.moneryCX).performClick();
		MoneryHisListActivity history = SignedInTabs.next(home, MoneryHisListActivity.class);
		ListView list = history.findViewById(R.id.monery_list_list);
		// Waits until the history shows its first row, so the page jump starts from a loaded list.
		SignedInTabs.row(list, 0);
		// the server no longer takes the session's key: it refuses the jump, and the app starts again
		((MyApp) history.getApplication()).setReturnstr("expired");
		((EditText) history.findViewById(R.id.page_turn_edit)).setText("1");
		history.findViewById(R.id.page_turn_but).performClick();
		// The refused jump starts another screen. After that, the list and the page label must
		// still show page 1 with its one entry.
		waitFor(() -> shadowOf(history).getNextStartedActivity() != null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第1页", ((TextView) history.findViewById(R.id.page_num)).getText().toString());
	}

	@Test
	public void givingBeansToAnotherNumberShowsInTheHistory() throws Exception {
		IndexActivity home = home();
		home.findViewById(R.id.moneryPS).performClick();
		MoneryPSActivity give = SignedInTabs.next(home, MoneryPSActivity.class);
		// the screen gives once it shows the beans it may give (a tap before that only asks for them again)
		TextView most = give.findViewById(R.id.shangxian_text);
		waitFor(() -> "最多120金豆".equals(most.getText().toString()));
		// The first gift goes to the signed-in number itself and is refused as not another
		// subscriber; the second goes to another number and succeeds.
		for (String[] gift : new String[][] { { CarrierFlows.PHONE, "请输入其他本网用户的号码" }, { "18600000002", "赠送成功" } }) {
			((EditText) give.findViewById(R.id.phone_num_edit)).setText(gift[0]);
			((EditText) give.findViewById(R.id.ps_num_edit)).setText("20");
			// Before each tap, any dialog still showing from the last round must be closed.
			// Otherwise getLatestDialog below would return it instead of the confirm dialog.
			waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			give.findViewById(R.id.ps_but).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> gift[1].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(gift[1], ShadowToast.getTextOfLatestToast());
		}

		home.findViewById(R.id.moneryCX).performClick();
		MoneryHisListActivity history = SignedInTabs.next(home, MoneryHisListActivity.class);
		android.view.View entry = SignedInTabs.row(history.findViewById(R.id.monery_list_list), 0);
		// The newest history row shows the 20 beans given as "-20" and names the receiver; the
		// refused gift leaves no row.
		assertEquals("-20", ((TextView) entry.findViewById(R.id.monery_num)).getText().toString());
		assertTrue(((TextView) entry.findViewById(R.id.monery_time)).getText().toString().endsWith("赠送给18600000002"));
		assertEquals(1, ((ListView) history.findViewById(R.id.monery_list_list)).getAdapter().getCount());
	}

	@Test
	public void givingMoreBeansThanAnIntHoldsIsRefused() throws Exception {
		IndexActivity home = home();
		home.findViewById(R.id.moneryPS).performClick();
		MoneryPSActivity give = SignedInTabs.next(home, MoneryPSActivity.class);
		waitFor(() -> "最多120金豆".equals(((TextView) give.findViewById(R.id.shangxian_text)).getText().toString()));
		((EditText) give.findViewById(R.id.phone_num_edit)).setText("18600000002");
		((EditText) give.findViewById(R.id.ps_num_edit)).setText("99999999999");
		// 99999999999 is larger than Integer.MAX_VALUE (2147483647), so the amount cannot be held
		// as an int and the screen refuses it with a toast.
		give.findViewById(R.id.ps_but).performClick();
		assertEquals("请输入正确的金豆数量！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInCampaignOpensTheBeanPageWhoseCampaignIsShared() throws Exception {
		FoundActivity discover = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_found, FoundActivity.class);
		// Row 2 of discover is the campaigns entry, and row 0 of the campaigns is the sign-in
		// campaign.
		SignedInTabs.row(discover.findViewById(R.id.found_listview), 2).performClick();
		ExerciseActivity campaigns = SignedInTabs.next(discover, ExerciseActivity.class);
		SignedInTabs.row(campaigns.findViewById(R.id.exe_list), 0).performClick();
		MoneryIndexActivity beans = SignedInTabs.next(campaigns, MoneryIndexActivity.class);
		List<Intent> started = pressPageButtons(beans, beans.findViewById(R.id.moneyindex_webview), "金豆：120");
		// This bean page matches the home one in its first three buttons; its fourth opens the
		// share screen instead of ExerciseInfoActivity.
		assertEquals("[.activity.MoneryDHActivity, .activity.MoneryPSActivity, .activity.MoneryHisListActivity, "
				+ ".activity.JDSahreAvtivity]", screens(started));

		// The fourth started intent is used to build the share screen with the extras the bridge
		// call put on it.
		JDSahreAvtivity share = Robolectric.buildActivity(JDSahreAvtivity.class, started.get(3)).setup().get();
		assertEquals("签到领金豆", ((TextView) share.findViewById(R.id.title)).getText().toString());
		share.findViewById(R.id.share_but).performClick();
		waitFor(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		// Sharing starts a chooser. The share intent wrapped in its EXTRA_INTENT carries the
		// campaign title as its subject.
		Intent sheet = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("签到领金豆", sheet.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
