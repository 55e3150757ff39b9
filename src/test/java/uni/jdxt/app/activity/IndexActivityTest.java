package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uni.jdxt.app.CarrierFlows.await;

import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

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
		await(() -> balance.getText().toString().startsWith("账户余额") && used.getText().length() > 0
				&& beans.getText().toString().equals("120"));

		assertEquals("当前登录：18600000001", ((TextView) home.findViewById(R.id.phonenum)).getText().toString());
		assertEquals("账户余额：56.80元", balance.getText().toString());
		assertTrue(((TextView) home.findViewById(R.id.index_flow_rest_text)).getText().toString().matches("\\d+\\.\\d\\d"));
		assertTrue(used.getText().toString().matches("\\d+\\.\\d\\dMB"));
		assertEquals("120", beans.getText().toString());
	}
}
