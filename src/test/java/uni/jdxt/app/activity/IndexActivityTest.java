/*
 * Signs in and checks the home tab's header fields: the signed-in number, the balance, the rest
 * and used data (whose format alone is fixed) and the gold beans. The second test reads the share
 * of data used from the data page, orders a data pack through the province tab of the pack shop,
 * pulls the home tab to refresh, and then expects the progress ring to show the share read again
 * from the data page. percentUsed is used before and after the order, so the ring is always
 * compared with the page's own figure rather than a hard-coded one.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uni.jdxt.app.CarrierFlows.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;
import uni.jdxt.app.view.RefreshView;
import uni.jdxt.app.view.RoundProgressBar;

/** The home tab shows the signed-in subscriber's data use, fee, balance and gold beans. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void homeShowsTheSignedInUsersDataFeeAndBalance() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000001", "135790");
		TextView balance = home.findViewById(R.id.allflowtext);
		TextView used = home.findViewById(R.id.index_flow_used_text);
		TextView beans = home.findViewById(R.id.monery_text);
		// The balance, used data and beans fill from separate answers, so the wait covers all
		// three before any assertion.
		await(() -> balance.getText().toString().startsWith("账户余额") && used.getText().length() > 0
				&& beans.getText().toString().equals("120"));

		assertEquals("当前登录：18600000001", ((TextView) home.findViewById(R.id.phonenum)).getText().toString());
		assertEquals("账户余额：56.80元", balance.getText().toString());
		// Only the shape is fixed: digits, a dot and exactly two decimals, such as 1234.50 here
		// and 1234.50MB for the used data.
		assertTrue(((TextView) home.findViewById(R.id.index_flow_rest_text)).getText().toString().matches("\\d+\\.\\d\\d"));
		assertTrue(used.getText().toString().matches("\\d+\\.\\d\\dMB"));
		assertEquals("120", beans.getText().toString());
	}

	@Test
	public void aPullAfterADataPackIsOrderedShowsTheNewShareUsedOnTheRing() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		RoundProgressBar ring = home.findViewById(R.id.roundProgress);
		int before = percentUsed(home);
		// The ring must first agree with the page before the order, so any change afterwards comes
		// from the order.
		await(() -> ring.getProgress() == before);

		SignedInHome.tapShortcut(home, "流量订购");
		FlowOrderNewActivity shop = SignedInHome.next(home, FlowOrderNewActivity.class);
		// The shop's current tab content is the province pack list; its column of packs fills
		// asynchronously, hence the wait on its child count.
		FlowOrderItemActivity province = FlowOrderNewActivityTest.tabContent(shop.getTabHost());
		LinearLayout column = province.findViewById(R.id.floworder_linear2);
		await(() -> column.getChildCount() > 0);
		column.getChildAt(0).performClick();
		FlowOrderProvinceActivity order = SignedInHome.next(province, FlowOrderProvinceActivity.class);
		// Ordering opens a confirmation dialog; its positive button sends the order, and the order
		// screen finishing is taken as the order being done.
		order.findViewById(R.id.flow_order_btn1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(order::isFinishing);

		// back on the home tab, a pull down: the ring shows the share the larger total leaves
		home.onHeaderRefresh((RefreshView) home.findViewById(R.id.indexRefresh));
		// The data page is opened again after the refresh, so the expected share reflects the
		// larger total after the order.
		int after = percentUsed(home);
		await(() -> ring.getProgress() == after);
	}

	/** The share of data used (in %), as the data panel's page (My data) gives it. */
	private static int percentUsed(IndexActivity home) throws Exception {
		// The wait ends once the home grid has an entry showing 我的流量, the sign that the home data
		// has arrived before the data panel is tapped.
		await(() -> SignedInHome.withText(home.findViewById(R.id.index_gridview_list), "我的流量") != null);
		home.findViewById(R.id.indexFlow1).performClick();
		MyLLNewActivity data = SignedInHome.next(home, MyLLNewActivity.class);
		JSONObject usage = JSONObject.parseObject(SignedInHome.pageInfo(data.findViewById(R.id.myll_webview), "mytc"));
		// The ratio is turned into a whole percentage by truncation: usedretatio 0.4567 gives
		// 45.67, then 45, the value the ring's progress is compared with.
		return (int) (usage.getFloatValue("usedretatio") * 100);
	}
}
