/*
 * Exercises the service tab of the signed-in tab host under Robolectric, against one stubbed
 * carrier backend for the whole class. Each test signs in and opens the tab through
 * SignedInTabs.tab. It then drives the screens with clicks, dialogs and spinner picks, running the
 * main looper through waitFor until replies have arrived, before it checks list rows, toasts and
 * started activities. The private helpers reach the international screen through the fifth service
 * row, pick spinner values and search, and submit the service password dialog.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uni.jdxt.app.activity.SignedInTabs.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.Adapter.ServicePageAdapter;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.ServiceDao;

/** The service tab: its services, the service password and usage records, value-added and international services. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

	/**
	 * As a class rule, one backend instance serves every test here: JUnit applies it before the
	 * first test and ends it after the last.
	 */
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void serviceTabListsTheServices() throws Exception {
		ManageNewActivity services = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_service, ManageNewActivity.class);
		ListView list = services.findViewById(R.id.servicelistView);
		// Runs the main looper until the screen has given the list an adapter. Reading the count
		// before that would hit a null adapter.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(8, list.getAdapter().getCount());
		// Builds row 0's view straight from the adapter, so the title is checked without waiting
		// for the list's layout.
		TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.found_item_title);
		assertEquals("实时话费", title.getText().toString());
	}

	@Test
	public void aServiceTheAppDoesNotKnowOpensNothing() throws Exception {
		ManageNewActivity services = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_service, ManageNewActivity.class);
		ListView list = services.findViewById(R.id.servicelistView);
		waitFor(() -> list.getAdapter() != null);
		// A hand-built entry with url 20011 replaces the backend's list, so the click exercises a
		// service the tab has no screen for.
		ServiceDao unknown = new ServiceDao();
		unknown.setId("39");
		unknown.setTitle("宽带提速");
		unknown.setUrl("20011");
		unknown.setType("0");
		unknown.setRedflag("0");
		list.setAdapter(new ServicePageAdapter(services, Collections.singletonList(unknown)));
		// The new adapter's single row exists only after a layout pass, which waitFor runs.
		waitFor(() -> list.getChildCount() == 1);
		shadowOf(services.getApplication()).checkActivities(true); // as a device: an intent nothing handles throws
		SignedInTabs.row(list, 0).performClick();
		// With checkActivities on, an unresolvable intent would have thrown at the click, so
		// reaching here with nothing recorded shows no start was attempted at all.
		assertEquals(null, shadowOf(services).getNextStartedActivity());
	}

	@Test
	public void servicePasswordOpensTheUsageRecordsOfADay() throws Exception {
		ManageNewActivity services = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_service, ManageNewActivity.class);
		// A wrong password must give the refusal toast, and no screen opens. The correct password
		// after it leads on to the usage screen.
		enterServicePassword(services, "111111");
		waitFor(() -> "密码不正确！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());

		enterServicePassword(services, "246810");
		UsedInfoActivity usage = SignedInTabs.next(services, UsedInfoActivity.class);
		usage.findViewById(R.id.search_but).performClick();
		UsedInfoListActivity records = SignedInTabs.next(usage, UsedInfoListActivity.class);
		ListView list = records.findViewById(R.id.info_list);
		waitFor(() -> list.getAdapter() != null);
		// Each record row's length label starts with 时长：, which is checked on the first row.
		assertTrue(list.getAdapter().getCount() > 0);
		TextView length = list.getAdapter().getView(0, null, list).findViewById(R.id.info_lenth);
		assertTrue(length.getText().toString().startsWith("时长："));
	}

	@Test
	public void valueAddedServicesListAndOrder() throws Exception {
		ManageNewActivity services = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_service, ManageNewActivity.class);
		// Row 3 of the service list opens the value-added services.
		SignedInTabs.row(services.findViewById(R.id.servicelistView), 3).performClick();
		ZZActivity valueAdded = SignedInTabs.next(services, ZZActivity.class);
		ListView list = valueAdded.findViewById(R.id.zz_list);
		assertEquals("彩铃", ((TextView) SignedInTabs.row(list, 1).findViewById(R.id.manage_name)).getText().toString());
		assertEquals(3, list.getAdapter().getCount());

		// Each pair is a row position and the toast it must give. Row 1 orders successfully and
		// closes the detail screen; row 0 is already subscribed, so the detail stays open.
		for (String[] order : new String[][] { { "1", "订购成功" }, { "0", "您已订购来电显示" } }) {
			SignedInTabs.row(list, Integer.parseInt(order[0])).findViewById(R.id.manage_but).performClick();
			ManageInfoActivity detail = SignedInTabs.next(valueAdded, ManageInfoActivity.class);
			detail.findViewById(R.id.manage_commit_but).performClick();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> order[1].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(order[1], ShadowToast.getTextOfLatestToast());
			// isFinishing must be true only for the successful order, row 1.
			assertEquals(order[0].equals("1"), detail.isFinishing());
		}
	}

	@Test
	public void roamingSwitchesOnAndOff() throws Exception {
		GJIndexActivity international = international();
		international.findViewById(R.id.manage_swith).performClick();
		// the subscriber has long distance open: its switch is hidden behind its "open" label
		waitFor(() -> international.findViewById(R.id.ct_but).getVisibility() == View.INVISIBLE);
		// The three taps alternate open, close and open, so each toast tells which way the switch
		// went.
		for (String toast : new String[] { "开通成功！", "关闭成功！", "开通成功！" }) {
			// The first and third toasts are the same text, so clearing toasts first keeps an
			// earlier toast from satisfying the wait.
			ShadowToast.reset();
			// once open, the roaming switch hides too: the test taps it as it is
			international.findViewById(R.id.my_but).performClick();
			// Also waits for the dialog the tap shows to close, so the next tap starts from an
			// idle screen.
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
			assertEquals(toast, ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void internationalServicesSearchByCountryAndKind() throws Exception {
		GJIndexActivity international = international();
		Spinner countries = international.findViewById(R.id.county_sp);
		waitFor(() -> countries.getAdapter() != null);
		// The stub offers three countries. Position 1 is 日本, used by both searches below.
		assertEquals(3, countries.getAdapter().getCount());
		GJSearchActivity found = search(international, 1, 0); // 日本, 长途
		View row = SignedInTabs.row(found.findViewById(R.id.gj_list), 0);
		assertEquals("日本", ((TextView) row.findViewById(R.id.item_country)).getText().toString());
		assertEquals("国际长途业务推荐", ((TextView) row.findViewById(R.id.item_type_title)).getText().toString());
		assertEquals("30", ((TextView) row.findViewById(R.id.tonghua_text)).getText().toString()); // 日本长途包's minutes
		// Only Japan's long-distance pack matches, so the result list holds exactly one row.
		assertEquals(1, ((ListView) found.findViewById(R.id.gj_list)).getAdapter().getCount());

		ListView roaming = search(international, 1, 1).findViewById(R.id.gj_list); // 日本, 漫游: no roaming pack for Japan
		waitFor(() -> roaming.getAdapter() != null);
		assertEquals(0, roaming.getAdapter().getCount());
	}

	/** Picks a country and a kind in the spinners, as the user does, and searches. */
	private static GJSearchActivity search(GJIndexActivity international, int country, int kind) throws Exception {
		// Each pair is a spinner id and the position to pick; both spinners are handled alike.
		for (int[] pick : new int[][] { { R.id.county_sp, country }, { R.id.type_sp, kind } }) {
			Spinner spinner = international.findViewById(pick[0]);
			spinner.setSelection(pick[1]);
			// setSelection takes effect, and fires the spinner's listener, only in the next layout
			// pass. Waiting until no layout is pending makes the search read the picked values.
			waitFor(() -> !spinner.isLayoutRequested());
		}
		international.findViewById(R.id.search_but).performClick();
		return SignedInTabs.next(international, GJSearchActivity.class);
	}

	private static GJIndexActivity international() throws Exception {
		ManageNewActivity services = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_service, ManageNewActivity.class);
		// Row 4 of the service list opens the international services screen.
		SignedInTabs.row(services.findViewById(R.id.servicelistView), 4).performClick();
		return SignedInTabs.next(services, GJIndexActivity.class);
	}

	private static void enterServicePassword(ManageNewActivity services, String password) {
		// Dialog id 0 is the service password dialog, whose layout holds edit_text.
		services.showDialog(0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edit_text)).setText(password);
		// The positive button submits the password. The outcome shows up later as a toast or a
		// started activity, which callers wait for.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
