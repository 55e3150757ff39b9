package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTabHost;

import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/**
 * Test helper of the carrier app's part 3: from the app's start signed in (CarrierFlows), taps a
 * tab of the tab host, as the user does; then follows the screens the user's taps start.
 */
final class SignedInTabs {

	private SignedInTabs() {
	}

	/** Starts the app, signs the first seeded subscriber in and returns the tab host (MainActivity). */
	static MainActivity signIn() throws Exception {
		return (MainActivity) CarrierFlows.signedIn();
	}

	/** Taps a tab of the tab host and starts the tab's content, as the tab host would under a device. */
	static <T extends Activity> T tab(MainActivity main, int button, Class<T> type) {
		main.findViewById(button).performClick();
		ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(((TabActivity) main).getTabHost()).getCurrentTabSpec());
		Intent content = spec.getContentAsIntent();
		assertEquals(type.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(type, content).setup().get();
	}

	/** Waits for the screen to start the given activity, and starts it. */
	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Waits for the list's rows, scrolls to the position and returns the row the user sees there. */
	static View row(ListView list, int position) throws Exception {
		waitFor(() -> list.getChildCount() > 0);
		list.setSelection(position);
		waitFor(() -> list.getFirstVisiblePosition() <= position
				&& position < list.getFirstVisiblePosition() + list.getChildCount());
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Runs the main looper (the server's replies arrive on it, layout and drawing run in its frames) until done, for at most ten seconds. */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
