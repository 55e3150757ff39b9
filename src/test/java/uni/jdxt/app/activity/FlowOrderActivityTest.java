/*
 * Builds the pager shop for a signed-in number against CarrierBackend and waits for the
 * country-wide list to show one pack. It then taps that pack and checks that the order screen
 * carries over its name and its size text. The "flow" extra picks the page the pager opens on.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static uni.jdxt.app.CarrierFlows.await;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/** The pager form of the data-package shop (started by the host: no screen starts it). */
@RunWith(RobolectricTestRunner.class)
public class FlowOrderActivityTest {

	/**
	 * As a class rule it wraps all tests of the class, so every test in it talks to one backend
	 * instance.
	 */
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void packsAreListedByKindAndOpenTheirOrderScreen() throws Exception {
		SignedInHome.signIn("18600000002", "975310");
		FlowOrderActivity shop = Robolectric.buildActivity(FlowOrderActivity.class,
				new Intent().putExtra("flow", "2")).setup().get();
		ViewPager pages = shop.findViewById(R.id.viewpager);
		// A "flow" extra of "2" leaves the pager on page index 2.
		assertEquals(2, pages.getCurrentItem());
		// The one-element array lets the lambda hand back the list it found, because a lambda may
		// only capture effectively final locals.
		ListView[] found = new ListView[1];
		// The pack list fills in after the backend answers, so the lookup is retried until the
		// helper returns a list on a page that shows this pack.
		await(() -> (found[0] = SignedInHome.pageListShowing(pages, R.id.flow_order_listview, R.id.flow_money,
				"全国流量包20元1GB")) != null);
		ListView country = found[0];
		assertEquals(1, country.getAdapter().getCount());
		assertEquals("1.0G", ((TextView) country.getAdapter().getView(0, null, country).findViewById(R.id.flow_size))
				.getText().toString());

		// A click at position 0 with a null view is enough to fire the list's item click listener.
		country.performItemClick(null, 0, 0);
		FlowOrderProvinceActivity order = SignedInHome.next(shop, FlowOrderProvinceActivity.class);
		assertEquals("全国流量包20元1GB", ((TextView) order.findViewById(R.id.flow_order_yewu)).getText().toString());
		assertEquals("1.0G", ((TextView) order.findViewById(R.id.flow_order_3Gflow)).getText().toString());
	}
}
