/*
 * Opens My package's H5 page from its home shortcut and checks the address loaded into its web
 * view. The page's data, read through the bridge named myll, must carry the plan name, and calling
 * getIntent on the same bridge must start My data, whose web view loads the data page for the same
 * number.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/** My package, the H5 page: the home tab's "我的套餐" loads it, its bridge "myll" answers. */
@RunWith(RobolectricTestRunner.class)
public class MyTCNewActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void packagePageLoadsAndItsBridgeDecryptsAndOpensMyData() throws Exception {
		IndexActivity home = SignedInHome.signIn("18600000002", "975310");
		SignedInHome.tapShortcut(home, "我的套餐");
		MyTCNewActivity tc = SignedInHome.next(home, MyTCNewActivity.class);
		WebView web = tc.findViewById(R.id.mytc_webview);
		// The address carries the signed-in number as phonenum.
		assertEquals("http://app.portal.example/unicom2/wap/tc.html?phonenum=18600000002",
				shadowOf(web).getLastLoadedUrl());

		// pageInfo returns the bridge's answer as JSON text, parsed here to read the plan name.
		JSONObject plan = JSONObject.parseObject(SignedInHome.pageInfo(web, "myll"));
		assertEquals("4G全国套餐76元", plan.getString("name"));

		SignedInHome.callBridge(web, "myll", "getIntent");
		MyLLNewActivity data = SignedInHome.next(tc, MyLLNewActivity.class);
		// The number passed on is again the signed-in one, in the data page's address.
		assertEquals("http://app.portal.example/unicom2/wap/flow.html?phonenum=18600000002",
				shadowOf((WebView) data.findViewById(R.id.myll_webview)).getLastLoadedUrl());
	}
}
