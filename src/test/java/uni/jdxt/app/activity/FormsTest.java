/*
 * Covers three forms against CarrierBackend. First come the SIM order form's field checks and the
 * order it opens. Next is the fixed-line appointment reached from the service tab, which leaves a
 * record in the backend's complaints. Last, a contact is invited by SMS from a contacts provider
 * the test registers. openService is the shared path into a service-tab entry: it waits for the
 * list, lays it out so rows exist, and taps the row whose visible text holds the title.
 * CarrierFlows.next takes the intent a screen started, and open builds the activity for it.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.FakeContacts;
import uni.jdxt.app.R;

/** The SIM order form, the fixed-line appointment and inviting a friend from the contacts. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void simOrderFormChecksItsFieldsThenOpensTheOrder() throws Exception {
		Activity home = CarrierFlows.startApp();
		home.findViewById(R.id.out_f2).performClick();
		Activity form = CarrierFlows.open(CarrierFlows.next(home));
		// Submitting with nothing typed trips the first check, which is on the contact phone.
		form.findViewById(R.id.nextButton).performClick();
		assertEquals("请输入您的预留联系电话", ShadowToast.getTextOfLatestToast());
		AccountTest.type(form, R.id.contact_phone, "13800000000");
		// "898601120" has nine characters, one more than the eight-character ICCID tail the form
		// asks for, so this submit is refused; the eight-character "89860112" below passes.
		AccountTest.type(form, R.id.iccid, "898601120");
		form.findViewById(R.id.nextButton).performClick();
		assertEquals("您正确输入ICCID号码后8位字符", ShadowToast.getTextOfLatestToast());
		AccountTest.type(form, R.id.iccid, "89860112");
		form.findViewById(R.id.nextButton).performClick();
		Activity order = CarrierFlows.open(CarrierFlows.next(form));
		assertEquals(SimOrderCheck.class, order.getClass());
		// The order number follows the label, so text longer than the label alone shows that a
		// number was filled in.
		assertTrue(((TextView) order.findViewById(R.id.sim_check_order_text)).getText().length() > "订单号：".length());
	}

	/** Opens the service tab and taps its entry with the given title. */
	static Activity openService(MainActivity main, String title) throws Exception {
		// Switches MainActivity to its service tab; currentTab then returns the activity hosted
		// there.
		main.findViewById(R.id.main_service).performClick();
		Activity service = MainScreenTest.currentTab(main);
		final ListView services = service.findViewById(R.id.servicelistView);
		// The services load asynchronously, so the wait holds until the adapter exists and has at
		// least one item.
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return services.getAdapter() != null && services.getAdapter().getCount() > 0;
			}
		});
		// The list sits in no window, so it makes no rows until it is measured and laid out. A 480
		// by 4000 pixel box makes it create child rows, without which getChildCount stays zero.
		services.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		services.layout(0, 0, 480, 4000);
		for (int i = 0; i < services.getChildCount(); i++) {
			// Matches on any visible text inside the row, so the title need not be the row's only
			// text.
			if (AppStartTest.visibleTexts(services.getChildAt(i)).contains(title)) {
				services.getChildAt(i).performClick();
				return CarrierFlows.open(CarrierFlows.next(service));
			}
		}
		// Reached only when no laid-out row shows the title.
		throw new AssertionError("no service " + title);
	}

	@Test
	public void fixedLineAppointmentFromTheServiceTab() throws Exception {
		final Activity gw = openService((MainActivity) CarrierFlows.signedIn(), "固网业务预约");
		assertEquals(GWActivity.class, gw.getClass());
		gw.findViewById(R.id.gw_submit).performClick();
		assertEquals("请选择预约类型", ShadowToast.getTextOfLatestToast());
		gw.findViewById(R.id.com_adv_kind_linear).performClick();
		// The kind picker is a popup window. The application's shadow keeps the latest popup, and
		// that popup's popup_listview holds the kinds.
		ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_listview);
		// Row 0 is the broadband kind, as the next check confirms through the text of gw_kind.
		kinds.performItemClick(null, 0, 0);
		assertEquals("宽带", ((TextView) gw.findViewById(R.id.gw_kind)).getText().toString());
		AccountTest.type(gw, R.id.gw_name, "张三");
		AccountTest.type(gw, R.id.gw_phone_number, "13800000000");
		AccountTest.type(gw, R.id.gw_adress, "北京市西城区金融大街21号");
		AccountTest.type(gw, R.id.gw_details, "预约安装宽带");
		gw.findViewById(R.id.gw_submit).performClick();
		// Submitting sends the appointment off the main thread; the screen finishes once it is
		// done, so finishing is awaited.
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return gw.isFinishing();
			}
		});
		// The appointment reaches the backend as JSON text that carries the phone number typed
		// above.
		assertTrue(BACKEND.complaints().contains("\"phonenum\":\"13800000000\""));
	}

	@Test
	public void inviteAFriendFromTheContacts() throws Exception {
		// Registers FakeContacts under the contacts authority, so the invite screen's contact
		// queries reach it.
		Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
		final Activity friends = MeEntriesTest.openEntry(MeEntriesTest.me(), "邀请好友");
		final ListView contacts = friends.findViewById(R.id.lvContact);
		MeEntriesTest.tapRow(contacts, 0);
		// Each contact row has its own invite button, yq_but, which starts the SMS intent.
		contacts.getChildAt(0).findViewById(R.id.yq_but).performClick();
		Intent sms = shadowOf(friends).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The recipient must match exactly, including the space after "smsto:".
		assertEquals("smsto: 18600002222", sms.getData().toString());
		assertTrue(sms.getStringExtra("sms_body").contains("邀请您使用掌上营业厅"));
		// The first row also heads its letter group, so its catalog label shows "A".
		assertEquals("A", ((TextView) contacts.getChildAt(0).findViewById(R.id.contactitem_catalog)).getText().toString());
	}
}
