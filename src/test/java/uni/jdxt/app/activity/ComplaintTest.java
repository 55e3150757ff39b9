/*
 * Signs in, opens the complaint form from the services, and checks that a missing name is refused
 * at once. It then submits a full form and waits for the form to close. Finally it opens the
 * complaint records from the "me" tab and checks that the first record's detail shows the
 * submitted text.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void complaintIsCheckedSubmittedThenListedWithItsDetail() throws Exception {
		MainActivity main = (MainActivity) CarrierFlows.signedIn();
		final Activity complaint = FormsTest.openService(main, "投诉建议");
		// With an empty name the check runs before any request, so the toast can be read straight
		// after the tap without waiting.
		type(complaint, R.id.com_adv_name, "");
		complaint.findViewById(R.id.com_adv_submit).performClick();
		assertEquals("请选输入姓名", ShadowToast.getTextOfLatestToast());

		type(complaint, R.id.com_adv_name, "张三");
		type(complaint, R.id.com_adv_phone_number, CarrierFlows.PHONE);
		type(complaint, R.id.com_adv_adress, "北京市西城区");
		type(complaint, R.id.com_adv_details, "信号差，通话断线");
		type(complaint, R.id.com_adv_bz_phone, CarrierFlows.PHONE);
		complaint.findViewById(R.id.com_adv_submit).performClick();
		// The form finishing shows the backend accepted the complaint.
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return complaint.isFinishing();
			}
		});

		main.findViewById(R.id.main_my).performClick();
		Activity me = MainScreenTest.currentTab(main);
		Activity complaints = MeEntriesTest.openEntry(me, "投诉记录");
		// The first row of the records list must open the detail screen for the complaint just
		// sent.
		MeEntriesTest.tapRow((ListView) complaints.findViewById(R.id.hit_list_view), 0);
		Activity detail = CarrierFlows.open(CarrierFlows.next(complaints));
		assertEquals(HitInfoActivity.class, detail.getClass());
		assertTrue(AppStartTest.visibleTexts(detail.getWindow().getDecorView()).contains("信号差，通话断线"));
	}
}
