/*
 * Signs a subscriber in, opens the current-bill screen from its home shortcut and waits for the
 * fee list's adapter before checking the date header and the rows. The first test reads rows 0 and
 * 5 as fresh views. The second builds row 5 on top of the view made for row 0, so a reused row
 * must replace the name it held before.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import java.time.LocalDate;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/** The current bill: the home tab's "实时话费" shortcut shows this month's fees so far. */
@RunWith(RobolectricTestRunner.class)
public class HFInfoActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void currentBillListsThisMonthsFees() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		SignedInHome.tapShortcut(home, "实时话费");
		HFInfoActivity bill = SignedInHome.next(home, HFInfoActivity.class);
		ListView list = bill.findViewById(R.id.hf_list);
		// The adapter is only set once the bill has arrived, so reading the rows any earlier would
		// find no adapter.
		await(() -> list.getAdapter() != null);

		LocalDate today = LocalDate.now();
		// The range runs from the first of the current month to today; on the 15th of a month it
		// reads from the 1st to the 15th, and on the 1st both ends are the same day.
		assertEquals("起止日期：" + today.withDayOfMonth(1) + "至" + today,
				((TextView) bill.findViewById(R.id.qs_date)).getText().toString());
		// Six rows: the assertions below read index 0 as the plan fee and index 5 as the total.
		assertEquals(6, list.getAdapter().getCount());
		TextView plan = list.getAdapter().getView(0, null, list).findViewById(R.id.hf_info_name);
		assertEquals("套餐及固定费", plan.getText().toString());
		TextView planFee = list.getAdapter().getView(0, null, list).findViewById(R.id.hf_info_monery);
		assertEquals("76.00元", planFee.getText().toString());
		TextView sum = list.getAdapter().getView(5, null, list).findViewById(R.id.hf_info_name);
		assertEquals("合计", sum.getText().toString());
	}

	@Test
	public void aRecycledRowShowsItsOwnFee() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		SignedInHome.tapShortcut(home, "实时话费");
		ListView list = SignedInHome.next(home, HFInfoActivity.class).findViewById(R.id.hf_list);
		await(() -> list.getAdapter() != null);
		// The row view built for position 0 is passed in as the convert view for position 5, which
		// is how a scrolling list hands back a row for reuse.
		View row = list.getAdapter().getView(5, list.getAdapter().getView(0, null, list), list);
		assertEquals("合计", ((TextView) row.findViewById(R.id.hf_info_name)).getText().toString());
	}
}
