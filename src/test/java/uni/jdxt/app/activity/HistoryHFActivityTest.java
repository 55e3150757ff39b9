/*
 * Signs in, opens bill history from its home shortcut and checks that last month's bill loads
 * first, with its full date range and six rows. It then taps the third month button and checks
 * that the range and the list switch to that month. Each load is detected by the date header's
 * prefix, because the header is the one view whose text differs between the two months.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import java.time.YearMonth;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/** Bill history: last month's bill first, then the bill of the month the user picks. */
@RunWith(RobolectricTestRunner.class)
public class HistoryHFActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void historyShowsLastMonthThenThePickedMonth() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000001", "135790");
		SignedInHome.tapShortcut(home, "历史账单");
		HistoryHFActivity history = SignedInHome.next(home, HistoryHFActivity.class);
		TextView dates = history.findViewById(R.id.qs_date);
		ListView list = history.findViewById(R.id.his_info_list);
		// YearMonth handles the year boundary: in January, last is December of the year before,
		// and atEndOfMonth gives that month's real last day, here the 31st.
		YearMonth last = YearMonth.now().minusMonths(1);
		// Only the prefix is awaited; the full range is asserted on the next line once loading is
		// over.
		await(() -> dates.getText().toString().startsWith("起止日期：" + last.atDay(1)));
		assertEquals("起止日期：" + last.atDay(1) + "至" + last.atEndOfMonth(), dates.getText().toString());
		assertEquals(6, list.getAdapter().getCount());

		YearMonth third = YearMonth.now().minusMonths(3);
		Button pick = history.findViewById(R.id.item_but3);
		// The button shows the bare month number followed by 月, so three months before February it
		// reads 11月.
		assertEquals(third.getMonthValue() + "月", pick.getText().toString());
		pick.performClick();
		// The same header is awaited again, now for the picked month's first day, so the row read
		// afterwards belongs to that month.
		await(() -> dates.getText().toString().startsWith("起止日期：" + third.atDay(1)));
		assertEquals("起止日期：" + third.atDay(1) + "至" + third.atEndOfMonth(), dates.getText().toString());
		TextView sum = list.getAdapter().getView(5, null, list).findViewById(R.id.hf_info_name);
		assertEquals("合计", sum.getText().toString());
	}
}
