package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uni.jdxt.app.CarrierFlows.await;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/**
 * My data, the H5 page: the home tab's data panel loads it; its bridge "mytc" decrypts the
 * page's data and opens the data statistics and the data-package shop.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLLNewActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void dataPageLoadsAndItsBridgeAnswers() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000001", "135790");
		// the page's address comes with the home page's data
		await(() -> SignedInHome.withText(home.findViewById(R.id.index_gridview_list), "我的流量") != null);
		home.findViewById(R.id.indexFlow1).performClick();
		MyLLNewActivity data = SignedInHome.next(home, MyLLNewActivity.class);
		WebView web = data.findViewById(R.id.myll_webview);
		assertEquals("http://app.portal.example/unicom2/wap/flow.html?phonenum=18600000001",
				shadowOf(web).getLastLoadedUrl());

		JSONObject usage = JSONObject.parseObject(SignedInHome.pageInfo(web, "mytc"));
		assertEquals("20480.00", usage.getString("totalflow"));
		assertTrue(Double.parseDouble(usage.getString("totalusedflow")) > 0);

		SignedInHome.callBridge(web, "mytc", "getIntent");
		SignedInHome.next(data, FlowTJActivity.class);
		SignedInHome.callBridge(web, "mytc", "getIntentElse");
		SignedInHome.next(data, FlowOrderNewActivity.class);
	}
}
