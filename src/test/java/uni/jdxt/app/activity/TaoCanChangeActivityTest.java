/*
 * Drives the package change screens. openPlan starts the business handling screen directly and
 * taps package change. It then finds the pager page whose list's first row shows the plan name and
 * opens that row's change screen. confirm taps the change button and accepts the dialog. The first
 * test checks the current and target plans, the phone and the details, changes the plan and
 * rebuilds the screen to see the new current plan. The second test's subscriber is refused with a
 * toast.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/**
 * Package change (business handling, started by the host: no screen starts it): the plans by kind,
 * a plan's change screen and its details, then changing to it; the current plan is refused. The
 * tests of this class share the backend's state: each signs in with another subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class TaoCanChangeActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void planIsChangedThroughTheBusinessScreens() throws Exception {
		// The returned home tab is unused: the call only signs the subscriber in for the screens
		// below.
		SignedInHome.signIn("18600000001", "135790");
		TaoCanChangeYeWuActivity change = openPlan("4G基本套餐36元");
		TextView now = change.findViewById(R.id.tc_change_now);
		// The current plan label fills from a backend reply; waiting for any text avoids reading
		// it empty.
		await(() -> now.getText().length() > 0);
		assertEquals("4G畅爽冰激凌套餐199元", now.getText().toString());
		assertEquals("4G基本套餐36元", ((TextView) change.findViewById(R.id.tc_change_after)).getText().toString());
		assertEquals("18600000001", ((TextView) change.findViewById(R.id.tc_change_user_phone)).getText().toString());

		change.findViewById(R.id.tc_change_detail).performClick();
		TaoCanChangeYeWuDetailActivity detail = SignedInHome.next(change, TaoCanChangeYeWuDetailActivity.class);
		assertEquals("500MB", ((TextView) detail.findViewById(R.id.tc_flow)).getText().toString());
		assertEquals("100分钟", ((TextView) detail.findViewById(R.id.tc_yuyin)).getText().toString());
		assertEquals("0.29元/MB", ((TextView) detail.findViewById(R.id.tc_flow_beyond)).getText().toString());

		confirm(change);
		await(() -> "变更套餐成功".equals(ShadowToast.getTextOfLatestToast()));
		// Building a new screen from the same intent makes it fetch the current plan again, which
		// must now be the plan changed to.
		TaoCanChangeYeWuActivity again = Robolectric.buildActivity(TaoCanChangeYeWuActivity.class,
				change.getIntent()).setup().get();
		TextView nowAgain = again.findViewById(R.id.tc_change_now);
		await(() -> nowAgain.getText().length() > 0);
		assertEquals("4G基本套餐36元", nowAgain.getText().toString());
	}

	@Test
	public void theCurrentPlanIsRefused() throws Exception {
		SignedInHome.signIn("18600000003", "112358");
		TaoCanChangeYeWuActivity change = openPlan("4G基本套餐36元");
		confirm(change);
		// Waits for any toast, then checks its exact text, so a different reply fails with its own
		// message rather than a timeout.
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("你不符合办理条件，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	/** Business handling, then package change, then the plan of that name. */
	private static TaoCanChangeYeWuActivity openPlan(String name) throws Exception {
		// Started directly with an sType extra, since no screen in the app starts it.
		JCActivity business = Robolectric.buildActivity(JCActivity.class, new Intent().putExtra("sType", "1")).setup()
				.get();
		business.findViewById(R.id.jc_tc_linear).performClick();
		TaoCanChangeActivity plans = SignedInHome.next(business, TaoCanChangeActivity.class);
		ViewPager pages = plans.findViewById(R.id.viewpager);
		ListView[] list = new ListView[1];
		// The pages' lists fill asynchronously, so this retries until some page's first row shows
		// the plan name.
		await(() -> (list[0] = SignedInHome.pageListShowing(pages, R.id.tc_change_listview, R.id.tc_change_money_detail,
				name)) != null);
		// Clicking position 0 opens the change screen for that first row's plan.
		list[0].performItemClick(null, 0, 0);
		return SignedInHome.next(plans, TaoCanChangeYeWuActivity.class);
	}

	private static void confirm(TaoCanChangeYeWuActivity change) {
		// The change button shows a confirmation dialog; its positive button sends the change to
		// the backend.
		change.findViewById(R.id.tc_change_btn1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
