/*
 * Builds My package directly once signed in and waits for both the ordered products and the plan's
 * minutes before checking the plan name, minutes, SMS count and the single ordered product. The
 * product is then unsubscribed through its cancel button and a confirmation dialog, after which
 * its row must disappear and a success toast show.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uni.jdxt.app.CarrierFlows.await;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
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
 * My package (started by the host: only a push message starts it): the plan's minutes and SMS,
 * the products ordered beside the plan, and unsubscribing one of them.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTCActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void packageDetailsListTheOrderedProductsAndOneIsUnsubscribed() throws Exception {
		SignedInHome.signIn("18600000001", "135790");
		MyTCActivity tc = Robolectric.buildActivity(MyTCActivity.class).setup().get();
		LinearLayout ordered = tc.findViewById(R.id.item_linear);
		TextView calls = tc.findViewById(R.id.my_tc_phone_all);
		// The product rows and the plan fields fill separately, so the wait covers both.
		await(() -> ordered.getChildCount() > 0 && calls.getText().length() > 0);

		assertEquals("4G畅爽冰激凌套餐199元", ((TextView) tc.findViewById(R.id.my_tc_cus_tc)).getText().toString());
		assertEquals("1500分钟", calls.getText().toString());
		assertEquals("300条", ((TextView) tc.findViewById(R.id.my_tc_sms_all)).getText().toString());
		assertEquals(1, ordered.getChildCount());
		View item = ordered.getChildAt(0);
		assertEquals("来电显示", ((TextView) item.findViewById(R.id.dg_name)).getText().toString());
		// The validity ends in " 至 -", the end date shown as a dash.
		assertTrue(((TextView) item.findViewById(R.id.val_data)).getText().toString().endsWith(" 至 -"));

		item.findViewById(R.id.cancel_but).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> ordered.getChildCount() == 0);
		assertEquals(0, ordered.getChildCount());
		assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
	}
}
