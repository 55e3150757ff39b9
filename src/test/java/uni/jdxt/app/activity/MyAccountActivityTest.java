/*
 * Opens My account from the home tab's balance panel and checks the fields it fills: number,
 * balance left, plan, start date, credit level and points. The second test builds the screen
 * through an ActivityController so its lifecycle can be driven: after the first load the plan
 * field is blanked, the screen is taken through leaving and coming back, and the plan must be
 * filled again.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/** My account (the home tab's balance panel): balance, credit level, points, plan and start date. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void accountShowsBalanceCreditPointsAndPlan() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		home.findViewById(R.id.indexFlow2).performClick();
		MyAccountActivity account = SignedInHome.next(home, MyAccountActivity.class);
		TextView rest = account.findViewById(R.id.my_account_hf_unuse);
		TextView plan = account.findViewById(R.id.my_account_type);
		// Plan and balance fill from separate answers, so both are awaited, the balance for its
		// exact value.
		await(() -> plan.getText().length() > 0 && rest.getText().toString().equals("12.50"));

		assertEquals("18600000002", ((TextView) account.findViewById(R.id.my_account_cus_phone)).getText().toString());
		assertEquals("12.50", rest.getText().toString());
		assertEquals("4G全国套餐76元", plan.getText().toString());
		assertEquals("2015-01-01", ((TextView) account.findViewById(R.id.my_account_date)).getText().toString());
		assertEquals("三星", ((TextView) account.findViewById(R.id.my_account_credit)).getText().toString());
		assertEquals("456", ((TextView) account.findViewById(R.id.my_account_jf)).getText().toString());
	}

	@Test
	public void comingBackToTheAccountLoadsItAgain() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		home.findViewById(R.id.indexFlow2).performClick();
		// Building the activity from the intent the panel's click started, rather than opening it,
		// keeps the controller that the lifecycle calls below need.
		ActivityController<MyAccountActivity> account = Robolectric.buildActivity(MyAccountActivity.class,
				CarrierFlows.next(home)).setup();
		TextView plan = account.get().findViewById(R.id.my_account_type);
		await(() -> plan.getText().length() > 0);
		plan.setText(""); // blanked, so that the reload on coming back shows
		// Pause, stop, restart, start and resume are the calls leaving the screen and returning to
		// it make; the plan refilling shows a reload somewhere on that path.
		account.pause().stop().restart().start().resume();
		await(() -> plan.getText().length() > 0);
		assertEquals("4G全国套餐76元", plan.getText().toString());
	}
}
