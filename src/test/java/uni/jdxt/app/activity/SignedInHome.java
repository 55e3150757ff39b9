package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/**
 * Test helper of the carrier app's part 2, beside CarrierFlows: from the app's start, signs a
 * subscriber in and goes on to the home tab, as the app does; then opens the screens the user's
 * taps start, and answers the H5 pages' bridges as the pages do.
 */
final class SignedInHome {

	private SignedInHome() {
	}

	/**
	 * Starts the app (splash, welcome pages, signed-out home), signs in with a password and returns
	 * the home tab (IndexActivity) the tab host shows.
	 */
	static IndexActivity signIn(String phone, String password) throws Exception {
		Activity lock = CarrierFlows.open(CarrierFlows.signIn(CarrierFlows.openSignIn(), phone, password));
		Activity main = next(lock, MainActivity.class);
		// Robolectric's TabHost starts no child activity: start the current tab's content, as the tab host would
		return Robolectric.buildActivity(IndexActivity.class, new Intent(main, IndexActivity.class)).setup().get();
	}

	/** Taps the home tab's shortcut with that title (a cell of the server's button groups). */
	static void tapShortcut(IndexActivity home, String title) {
		View[] cell = new View[1];
		CarrierFlows.await(() -> (cell[0] = withText(home.findViewById(R.id.index_gridview_list), title)) != null);
		((View) cell[0].getParent()).performClick();
	}

	/** The TextView under root whose text is the given one, or null. */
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

	/** The list (listId) of a pager's page whose first row shows that text (textId), or null. */
	static ListView pageListShowing(ViewPager pages, int listId, int textId, String text) {
		for (int i = 0; i < pages.getChildCount(); i++) {
			ListView list = pages.getChildAt(i).findViewById(listId);
			if (list.getAdapter().getCount() > 0 && text.equals(((TextView) list.getAdapter().getView(0, null, list)
					.findViewById(textId)).getText().toString())) {
				return list;
			}
		}
		return null;
	}

	/**
	 * Loads the page a web view was given from the backend and answers what its script asks: the
	 * page hands its encrypted data to the bridge's getInfo; returns what getInfo gives back.
	 */
	static String pageInfo(WebView web, String bridge) throws Exception {
		String page;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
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
		Intent started = CarrierFlows.next(from);
		assertEquals(type.getName(), started.getComponent().getClassName());
		return CarrierFlows.open(started);
	}
}
