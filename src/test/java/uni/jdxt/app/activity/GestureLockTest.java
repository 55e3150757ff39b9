/*
 * Sets a gesture lock through the settings screen, then restarts from the splash. The lock screen
 * must ask for the gesture, and the right pattern must open MainActivity. Each wrong pattern
 * counts down the tries, and the fifth failure sends the user to sign-in. draw turns grid point
 * numbers into touch events on the lock view. restart rebuilds the splash and returns the intent
 * it starts, which shows where a new start goes.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;
import uni.jdxt.app.view.GestureLockView;

@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	/** Draws through the numbered points (0-8, row by row) of the 3x3 gesture grid. */
	static void draw(Activity activity, int... points) {
		GestureLockView view = activity.findViewById(R.id.gv);
		// Cells are square, sized from the shorter side, and the grid is centred. On a 600x900
		// view, cell is 200 and point 4 lands at (300, 450).
		float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long t = SystemClock.uptimeMillis();
		// The loop runs one step past the last point. Step 0 presses, the steps in between move,
		// and the extra step lifts on the last point again, so three points give four events.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			float x = (view.getWidth() - cell * 3) / 2 + cell * (p % 3 + 0.5f);
			float y = (view.getHeight() - cell * 3) / 2 + cell * (p / 3 + 0.5f);
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events go straight to the view's touch handler, all with the same timestamps.
			view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
	}

	/** Starts the app again: the splash checks the stored session and moves on by itself. */
	static Intent restart() {
		// setup takes the splash through resume, so by then it has started its next screen based
		// on the stored session.
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		return CarrierFlows.next(splash);
	}

	@Test
	public void setGestureThenTheNextStartChecksItAndFiveFailuresSendToSignIn() throws Exception {
		MainActivity main = (MainActivity) CarrierFlows.signedIn();
		main.findViewById(R.id.main_my).performClick();
		// Runs posted main-thread work so that the tab switch completes before the current tab is
		// read.
		ShadowLooper.idleMainLooper();
		Activity me = MainScreenTest.currentTab(main);
		me.findViewById(R.id.my_setting).performClick();
		Activity settings = CarrierFlows.open(CarrierFlows.next(me));
		settings.findViewById(R.id.setting_update_touch).performClick();
		Activity touch = CarrierFlows.open(CarrierFlows.next(settings));
		// Three points are below the four-point minimum, so the view rejects them and asks again.
		draw(touch, 0, 1, 2);
		assertEquals("至少链接4个点，请重新输入", ((TextView) touch.findViewById(R.id.text_lock)).getText().toString());
		draw(touch, 0, 1, 2, 5, 8);
		// The same five-point pattern is drawn twice: the second draw confirms the first, and only
		// then does saving succeed.
		draw(touch, 0, 1, 2, 5, 8);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		Intent lock = restart();
		assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
		Activity check = CarrierFlows.open(lock);
		draw(check, 0, 1, 2, 5, 8);
		assertEquals(MainActivity.class.getName(), CarrierFlows.next(check).getComponent().getClassName());

		check = CarrierFlows.open(restart());
		// Failures 1 to 4 each show the tries left, which is 5 minus the failures: 4, 3, 2, then
		// 1.
		for (int i = 1; i < 5; i++) {
			draw(check, 6, 7, 8, 5);
			assertEquals("密码错误，还有" + (5 - i) + "次机会", ((TextView) check.findViewById(R.id.text_lock)).getText().toString());
		}
		// The fifth wrong pattern leaves no tries, so the screen starts LoginActivity.
		draw(check, 6, 7, 8, 5);
		assertEquals(LoginActivity.class.getName(), CarrierFlows.next(check).getComponent().getClassName());
	}
}
