package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import uni.jdxt.app.R;

/**
 * Test helper of the carrier app's part 2: signs a subscriber in through the sign-in screen and
 * follows the screens it starts (gesture lock, tab host) to the home tab, as the app does; then
 * opens the screens the user's taps start.
 */
final class SignedInHome {

	private SignedInHome() {
	}

	/**
	 * Starts the app from its launcher (a first start: the splash's welcome pages, then the
	 * signed-out home), signs in with a password and returns the home tab (IndexActivity) the tab
	 * host shows.
	 */
	static IndexActivity signIn(String phone, String password) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		ViewPager pages = splash.findViewById(R.id.logo_viewpager);
		pages.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		pages.getChildAt(1).performClick();
		Activity signedOut = next(splash, OutUserIndexActivity.class);
		signedOut.findViewById(R.id.out_f1).performClick();
		LoginActivity login = next(signedOut, LoginActivity.class);
		waitFor(() -> ((uni.jdxt.app.MyApp) login.getApplication()).getReturnstr() != null);
		((EditText) login.findViewById(R.id.user_phone)).setText(phone);
		((EditText) login.findViewById(R.id.user_psd)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		Activity lock = next(login, GestureLockActivity.class);
		Activity main = next(lock, MainActivity.class);
		// Robolectric's TabHost starts no child activity: start the current tab's content, as the tab host would
		Intent tab = new Intent(main, IndexActivity.class);
		return Robolectric.buildActivity(IndexActivity.class, tab).setup().get();
	}

	/** Taps the home tab's shortcut with that title (a cell of the server's button groups). */
	static void tapShortcut(IndexActivity home, String title) throws Exception {
		View[] cell = new View[1];
		waitFor(() -> (cell[0] = withText(home.findViewById(R.id.index_gridview_list), title)) != null);
		((View) cell[0].getParent()).performClick();
	}

	/** The shown TextView under root whose text is the given one, or null. */
	static TextView withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Loads the page a web view was given from the backend and answers what its script asks: the
	 * page hands its encrypted data to the bridge's getInfo; returns what getInfo gives back.
	 */
	static String pageInfo(WebView web, String bridge) throws Exception {
		String url = shadowOf(web).getLastLoadedUrl();
		String page;
		try (InputStream in = new URL(url).openStream()) {
			page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Matcher m = Pattern.compile("window\\." + bridge + "\\.getInfo\\('([^']*)'\\)").matcher(page);
		assertTrue(page, m.find());
		return (String) callBridge(web, bridge, "getInfo", m.group(1));
	}

	/** Calls a method of a JavaScript bridge object the screen added to its web view, as the page does. */
	static Object callBridge(WebView web, String bridge, String method, Object... args) throws Exception {
		Object target = shadowOf(web).getJavascriptInterface(bridge);
		for (Method m : target.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	/** Waits for the screen to start the given activity, and starts it. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertTrue(from.getClass().getSimpleName() + " started nothing; it last showed: "
				+ ShadowToast.getTextOfLatestToast(), started[0] != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Runs the main looper (the server's replies arrive on it) until done, for at most ten seconds. */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
