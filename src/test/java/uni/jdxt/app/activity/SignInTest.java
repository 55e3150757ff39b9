/*
 * Tests sign-in against the stubbed backend. A password sign-in must lead to the gesture lock and
 * then the main screen, storing the subscriber's id in the application and the phone number in the
 * userInfo preferences. A wrong password is refused with a toast. Then an SMS code is requested,
 * read from the backend and used to sign in, which reaches the gesture lock.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void passwordSignInGoesThroughTheGestureCheckToTheMainScreen() throws Exception {
		LoginActivity login = CarrierFlows.openSignIn();
		Intent lock = CarrierFlows.signIn(login, CarrierFlows.PHONE, CarrierFlows.PASSWORD);
		assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
		// 10001 is the id the backend holds for this phone; the sign-in stores it in MyApp.
		assertEquals("10001", ((MyApp) login.getApplication()).getId());
		assertEquals(CarrierFlows.PHONE, login.getSharedPreferences("userInfo", 0).getString("phoneNum", null));
		Intent main = CarrierFlows.next(CarrierFlows.open(lock));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
	}

	@Test
	public void smsCodeSignsInAndAWrongPasswordIsRefused() throws Exception {
		final LoginActivity login = CarrierFlows.openSignIn();
		((EditText) login.findViewById(R.id.user_psd)).setText("");
		((EditText) login.findViewById(R.id.user_phone)).setText(CarrierFlows.PHONE);
		// Focuses the password field before typing into it, as a user tapping the field would.
		login.findViewById(R.id.user_psd).requestFocus();
		((EditText) login.findViewById(R.id.user_psd)).setText("000000");
		login.findViewById(R.id.login_but).performClick();
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return "密码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		login.findViewById(R.id.login_getCode).performClick();
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				// The condition cannot throw a checked exception, so a failing backend query
				// becomes an AssertionError that fails the test.
				try {
					return BACKEND.smsCode(CarrierFlows.PHONE) != null;
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
		});
		// The code the backend issued is used in place of the password.
		Intent lock = CarrierFlows.signIn(login, CarrierFlows.PHONE, BACKEND.smsCode(CarrierFlows.PHONE));
		assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
	}
}
