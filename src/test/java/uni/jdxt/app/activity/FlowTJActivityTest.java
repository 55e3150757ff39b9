/*
 * Reaches the recommended-packs list through the My data web page. The test calls the page's
 * JavaScript bridge as the page's button would, then waits for the list adapter. It checks the
 * title and price of the one pack and taps it. The order screen that opens must carry the pack's
 * size and monthly fee.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/** Recommended data packs, opened from the My data page: the list, and a pack's order screen. */
@RunWith(RobolectricTestRunner.class)
public class FlowTJActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void recommendedPacksAreListedAndOpenTheirOrderScreen() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		SignedInHome.tapShortcut(home, "我的流量");
		MyLLNewActivity page = SignedInHome.next(home, MyLLNewActivity.class);
		// Invokes getIntent on the page's JavaScript interface named "mytc", which starts
		// FlowTJActivity.
		SignedInHome.callBridge((WebView) page.findViewById(R.id.myll_webview), "mytc", "getIntent");
		FlowTJActivity tj = SignedInHome.next(page, FlowTJActivity.class);
		ListView list = tj.findViewById(R.id.flow_tj_list);
		// The adapter is set only once the backend has answered, so its presence marks the list as
		// loaded.
		await(() -> list.getAdapter() != null);

		assertEquals(1, list.getAdapter().getCount());
		// getView with no view to recycle builds the row, and the tap then reaches that row's own
		// click listener.
		View pack = list.getAdapter().getView(0, null, list);
		assertEquals("推荐流量包30元3GB", ((TextView) pack.findViewById(R.id.flow_tj_title)).getText().toString());
		assertEquals("资费:30元/月", ((TextView) pack.findViewById(R.id.flow_tj_cast)).getText().toString());
		pack.performClick();
		FlowOrderProvinceActivity order = SignedInHome.next(tj, FlowOrderProvinceActivity.class);
		assertEquals("3.0G", ((TextView) order.findViewById(R.id.flow_order_3Gflow)).getText().toString());
		assertEquals("30元/月", ((TextView) order.findViewById(R.id.flow_order_yewu_fei)).getText().toString());
	}
}
