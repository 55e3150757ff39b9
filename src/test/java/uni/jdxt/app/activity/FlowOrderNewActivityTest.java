/*
 * Walks the tabbed data-package shop, starting from the home shortcut. The province tab lists one
 * pack, and ordering it through its own screen and confirm dialog finishes that screen with a
 * success toast. The country tab lists its own pack. Returning to the province tab then finds an
 * empty column once loading ends. Robolectric's TabHost launches no child activities, so
 * tabContent builds each tab's activity from the intent its spec holds. Every call builds a new
 * instance, so returning to a tab reloads its list.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/**
 * The data-package shop (the home tab's "流量订购"): its tabs list the province-wide and
 * country-wide packs; a pack is ordered on its own screen, and then no longer offered.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowOrderNewActivityTest {

	/**
	 * Shared by the whole class, so the order placed below is still known to the backend when the
	 * province tab is built again.
	 */
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void shopListsPacksAndOrdersOne() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		SignedInHome.tapShortcut(home, "流量订购");
		FlowOrderNewActivity shop = SignedInHome.next(home, FlowOrderNewActivity.class);
		TabHost tabs = shop.getTabHost();
		// The province tab is the current one when the shop opens.
		assertEquals("sheng_tab", tabs.getCurrentTabTag());
		FlowOrderItemActivity province = tabContent(tabs);
		LinearLayout column = province.findViewById(R.id.floworder_linear2);
		// Pack rows are added as child views once the backend answers, so a non-zero count is
		// awaited before checking for exactly one.
		await(() -> column.getChildCount() > 0);
		assertEquals(1, column.getChildCount());
		assertEquals("省内流量包", ((TextView) column.getChildAt(0).findViewById(R.id.flow_name)).getText().toString());
		assertEquals("500MB", ((TextView) column.getChildAt(0).findViewById(R.id.flow_num)).getText().toString());

		column.getChildAt(0).performClick();
		FlowOrderProvinceActivity order = SignedInHome.next(province, FlowOrderProvinceActivity.class);
		assertEquals("省内流量包10元500MB", ((TextView) order.findViewById(R.id.flow_order_yewu)).getText().toString());
		assertEquals("立即生效", ((TextView) order.findViewById(R.id.flow_order_work_way)).getText().toString());
		order.findViewById(R.id.flow_order_btn1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The order screen finishes itself after the confirmed order, so finishing marks the point
		// where the toast can be read.
		await(order::isFinishing);
		assertEquals("订购成功", ShadowToast.getTextOfLatestToast());

		tabs.setCurrentTabByTag("guo_tab");
		FlowOrderItemActivity country = tabContent(tabs);
		LinearLayout countryColumn = country.findViewById(R.id.floworder_linear2);
		await(() -> countryColumn.getChildCount() > 0);
		assertEquals("国内流量包", ((TextView) countryColumn.getChildAt(0).findViewById(R.id.flow_name)).getText().toString());

		tabs.setCurrentTabByTag("sheng_tab");
		FlowOrderItemActivity again = tabContent(tabs);
		// Reopening the tab shows a loading dialog. An empty column only proves something after
		// that dialog closes, since before then no rows show either way.
		Dialog loading = ShadowDialog.getLatestDialog();
		await(() -> !loading.isShowing());
		assertEquals(0, ((LinearLayout) again.findViewById(R.id.floworder_linear2)).getChildCount());
	}

	/** Robolectric's TabHost starts no child activity: start the current tab's content, as the tab host would. */
	static FlowOrderItemActivity tabContent(TabHost tabs) {
		// Shadow.extract reaches Robolectric's shadow of the TabHost, which exposes the current
		// spec.
		ShadowTabHost host = Shadow.extract(tabs);
		// The spec's content is the intent the tab was added with; building FlowOrderItemActivity
		// from it gives the activity the tab would host.
		Intent content = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getCurrentTabSpec())).getContentAsIntent();
		return Robolectric.buildActivity(FlowOrderItemActivity.class, content).setup().get();
	}
}
