package uni.jdxt.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import uni.jdxt.app.activity.LoginActivity;
import uni.jdxt.app.activity.LogoActivity;

/**
 * What the carrier app's tests share: the user's way from the splash to a screen, and waiting
 * for the replies of the backend replacement (stubs.carrier.CarrierServer).
 */
public final class CarrierFlows {
	public static final String PHONE = "18600000001";
	public static final String PASSWORD = "135790";

	public interface Condition {
		boolean holds();
	}

	/** Runs the main looper until the condition holds (the backend answers on worker threads). */
	public static void await(Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next screen the activity started, once it has started one. */
	public static Intent next(final Activity activity) {
		final Intent[] started = new Intent[1];
		await(new Condition() {
			@Override
			public boolean holds() {
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Starts the screen the intent names, as the app does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	/** First start of the app: the splash, its welcome pages, then the signed-out home. */
	public static Activity startApp() throws Exception {
		LogoActivity splash = Robolectric.buildActivity(LogoActivity.class).setup().get();
		// The crash reporters the start installs end the process on a worker thread's uncaught
		// exception, which would end the test JVM: print it instead (the test then fails on its own).
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				e.printStackTrace();
			}
		});
		awaitRequestKey(splash, null);
		ViewPager pager = splash.findViewById(R.id.logo_viewpager);
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		pager.getChildAt(1).performClick();
		return open(next(splash));
	}

	/** From the signed-out home to the sign-in screen, once it has its request key. */
	public static LoginActivity openSignIn() throws Exception {
		return openSignIn(startApp());
	}

	/** From the given signed-out home to the sign-in screen, once it has its request key. */
	public static LoginActivity openSignIn(Activity home) throws Exception {
		String splashKey = home.getSharedPreferences("userInfo", 0).getString("md5", null);
		home.findViewById(R.id.out_f1).performClick();
		LoginActivity login = open(next(home));
		awaitRequestKey(login, splashKey);
		return login;
	}

	/** Waits until the screen has saved a request key of its own (the splash saves one too). */
	public static void awaitRequestKey(final Activity activity, final String before) {
		await(new Condition() {
			@Override
			public boolean holds() {
				String key = activity.getSharedPreferences("userInfo", 0).getString("md5", null);
				return key != null && !key.equals(before);
			}
		});
	}

	/** Signs in with the number and the password (or SMS code); returns the next screen's intent. */
	public static Intent signIn(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.user_phone)).setText(phone);
		((EditText) login.findViewById(R.id.user_psd)).setText(password);
		login.findViewById(R.id.login_but).performClick();
		return next(login);
	}

	/** Signs in with the test account's password and goes on to the main screen. */
	public static Activity signedIn() throws Exception {
		return signedIn(startApp());
	}

	/** Signs in from the given signed-out home and goes on to the main screen. */
	public static Activity signedIn(Activity home) throws Exception {
		Intent lock = signIn(openSignIn(home), PHONE, PASSWORD);
		Activity gesture = open(lock);
		Intent main = next(gesture);
		assertNotNull(main);
		return open(main);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	private CarrierFlows() {
		assertEquals(0, 1);
	}
}
