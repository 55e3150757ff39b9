/*
 * Tests password recovery, password change, profile edits and registration by tapping through the
 * screens against the carrier backend. The backend is reset once per class, not per test, so
 * anything a test writes is there for the next. For that reason, every test leaves the shared
 * accounts the way any later test expects them.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/** Find password, change password, update the profile, register. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * As a class rule, the backend is reset only before the first test. Passwords and profile
	 * changes carry over from test to test within the class.
	 */
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void findPasswordWithAnSmsCodeThenSignInWithTheNewOne() throws Exception {
		// This number differs from CarrierFlows.PHONE, so resetting its password leaves the main
		// test account alone. Both recovery tests set it to "271828", so their order does not
		// matter.
		final String phone = "18600000003";
		LoginActivity login = CarrierFlows.openSignIn();
		login.findViewById(R.id.user_forget_linear).performClick();
		Activity first = CarrierFlows.open(CarrierFlows.next(login));
		type(first, R.id.find_phone_edit, phone);
		first.findViewById(R.id.find_next_but).performClick();
		Activity second = CarrierFlows.open(CarrierFlows.next(first));
		// The code comes from the backend's outbox for this number. The backend sent it when
		// "next" was tapped on the first screen.
		type(second, R.id.find_pass_code_et, BACKEND.smsCode(phone));
		second.findViewById(R.id.find_pass_next).performClick();
		Activity third = CarrierFlows.open(CarrierFlows.next(second));
		type(third, R.id.find_password_new, "123456");
		type(third, R.id.find_password_new_makesure, "123456");
		third.findViewById(R.id.find_pass_sure).performClick();
		// "123456" is rejected as too simple and the screen stays open, so the same screen takes
		// the second try.
		SettingsTest.awaitToast("密码过于简单，请重新输入密码");
		type(third, R.id.find_password_new, "271828");
		type(third, R.id.find_password_new_makesure, "271828");
		third.findViewById(R.id.find_pass_sure).performClick();
		// Waiting for the screen that follows success confirms the backend took the new password
		// before signing in with it.
		CarrierFlows.next(third);

		// The login screen opened at the start signs in with the new password. Reaching the
		// gesture lock screen shows sign-in succeeded.
		Intent lock = CarrierFlows.signIn(login, phone, "271828");
		assertEquals(GestureLockActivity.class.getName(), lock.getComponent().getClassName());
	}

	@Test
	public void findPasswordGoesOnSignedInAsThatNumber() throws Exception {
		final String phone = "18600000003";
		LoginActivity login = CarrierFlows.openSignIn();
		login.findViewById(R.id.user_forget_linear).performClick();
		Activity first = CarrierFlows.open(CarrierFlows.next(login));
		type(first, R.id.find_phone_edit, phone);
		first.findViewById(R.id.find_next_but).performClick();
		Activity second = CarrierFlows.open(CarrierFlows.next(first));
		type(second, R.id.find_pass_code_et, BACKEND.smsCode(phone));
		second.findViewById(R.id.find_pass_next).performClick();
		Activity third = CarrierFlows.open(CarrierFlows.next(second));
		type(third, R.id.find_password_new, "271828");
		type(third, R.id.find_password_new_makesure, "271828");
		third.findViewById(R.id.find_pass_sure).performClick();
		// After a successful recovery, the app goes straight to the main screen, signed in as the
		// recovered number.
		MainActivity main = CarrierFlows.open(CarrierFlows.next(third));
		main.findViewById(R.id.main_my).performClick();
		// The looper runs so that the tab switch is done before the current tab is read.
		ShadowLooper.idleMainLooper();
		Activity me = MainScreenTest.currentTab(main);
		assertEquals(phone, ((TextView) me.findViewById(R.id.my_user_phone)).getText().toString());
	}

	@Test
	public void changePasswordFromTheUserCentre() throws Exception {
		Activity me = MeEntriesTest.me();
		me.findViewById(R.id.my_center).performClick();
		Activity centre = CarrierFlows.open(CarrierFlows.next(me));

		centre.findViewById(R.id.center_password_but).performClick();
		Activity change = CarrierFlows.open(CarrierFlows.next(centre));
		// A wrong old password, "000000", must give the incorrect-password toast.
		type(change, R.id.old_psd, "000000");
		change.findViewById(R.id.sure_btn).performClick();
		SettingsTest.awaitToast("服务密码不正确");
		// Old and new are both the account's password, so the main account keeps its password for
		// the other tests.
		type(change, R.id.old_psd, CarrierFlows.PASSWORD);
		type(change, R.id.new_psd1, CarrierFlows.PASSWORD);
		type(change, R.id.new_psd2, CarrierFlows.PASSWORD);
		change.findViewById(R.id.sure_btn).performClick();
		SettingsTest.awaitToast("修改成功");
	}

	@Test
	public void theChangedPasswordIsTheOldOneOfTheNextChange() throws Exception {
		// A second account with its own password. The sign-in leads to the lock screen, whose next
		// screen is the main one.
		Activity lock = CarrierFlows.open(CarrierFlows.signIn(CarrierFlows.openSignIn(), "18600000002", "975310"));
		MainActivity main = CarrierFlows.open(CarrierFlows.next(lock));
		main.findViewById(R.id.main_my).performClick();
		ShadowLooper.idleMainLooper();
		Activity me = MainScreenTest.currentTab(main);
		me.findViewById(R.id.my_center).performClick();
		Activity centre = CarrierFlows.open(CarrierFlows.next(me));
		// Each round uses the previous entry as the old password. Round one changes 975310 to
		// 246813, and round two changes 246813 back to 975310. The second round passes only if the
		// first change took effect, and the account ends as it began.
		String[] passwords = { "975310", "246813", "975310" };
		for (int i = 1; i < passwords.length; i++) {
			centre.findViewById(R.id.center_password_but).performClick();
			final Activity change = CarrierFlows.open(CarrierFlows.next(centre));
			type(change, R.id.old_psd, passwords[i - 1]);
			type(change, R.id.new_psd1, passwords[i]);
			type(change, R.id.new_psd2, passwords[i]);
			change.findViewById(R.id.sure_btn).performClick();
			// The change screen finishing is the sign that the backend accepted the change.
			CarrierFlows.await(new CarrierFlows.Condition() {
				@Override
				public boolean holds() {
					return change.isFinishing();
				}
			});
		}
	}

	@Test
	public void updateTheNicknameFromTheUserCentre() throws Exception {
		Activity me = MeEntriesTest.me();
		me.findViewById(R.id.my_center).performClick();
		Activity centre = CarrierFlows.open(CarrierFlows.next(me));
		centre.findViewById(R.id.center_nickname_but).performClick();
		final Activity nickname = CarrierFlows.open(CarrierFlows.next(centre));
		String before = nickname.getSharedPreferences("userInfo", 0).getString("nickname", null);
		// Saving an empty nickname must show a toast and leave the stored nickname as it was.
		nickname.findViewById(R.id.save_but).performClick();
		SettingsTest.awaitToast("昵称不能为空");
		assertEquals(before, nickname.getSharedPreferences("userInfo", 0).getString("nickname", null));
		type(nickname, R.id.update_edit, "小张");
		nickname.findViewById(R.id.save_but).performClick();
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return nickname.isFinishing();
			}
		});
		// After the screen finishes, the new nickname is stored in the "userInfo" preferences.
		assertEquals("小张", nickname.getSharedPreferences("userInfo", 0).getString("nickname", null));
	}

	@Test
	public void updateTheAddressKeepsTheNickname() throws Exception {
		Activity me = MeEntriesTest.me();
		String nickname = me.getSharedPreferences("userInfo", 0).getString("nickname", null);
		me.findViewById(R.id.my_center).performClick();
		Activity centre = CarrierFlows.open(CarrierFlows.next(me));
		centre.findViewById(R.id.center_address_but).performClick();
		final Activity address = CarrierFlows.open(CarrierFlows.next(centre));
		type(address, R.id.update_edit, "北京市东城区");
		address.findViewById(R.id.save_but).performClick();
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return address.isFinishing();
			}
		});
		// Saving an address must not clear or change the stored nickname.
		assertEquals(nickname, address.getSharedPreferences("userInfo", 0).getString("nickname", null));
	}

	@Test
	public void registerChecksTheEmailThenRegisters() throws Exception {
		// Registration is opened directly, without a sign-in. "someone" fails the email format
		// check before a valid address is tried.
		UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
		type(register, R.id.register_user_phone, "someone");
		register.findViewById(R.id.regist_sumit_but).performClick();
		SettingsTest.awaitToast("邮箱格式不正确");
		type(register, R.id.register_user_phone, "someone@example.com");
		type(register, R.id.register_user_pass, "a1b2c3");
		type(register, R.id.register_user_pass_makesure, "a1b2c3");
		register.findViewById(R.id.regist_sumit_but).performClick();
		SettingsTest.awaitToast("注册成功！");
	}
}
