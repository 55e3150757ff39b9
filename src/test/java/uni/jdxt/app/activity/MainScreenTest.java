/*
 * Drives the signed-in main screen's tab host. currentTab rebuilds whatever screen the current tab
 * spec names from its content intent, so the tests can check which screen each tab opens. Signing
 * out from the Me tab must empty the userInfo preferences and three database tables and lead to
 * the login screen. A push saved in the default preferences before the main screen starts must
 * open its page and then be removed.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.ListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	/** The tab host's current screen, started the way the tab host starts it (its content intent). */
	static Activity currentTab(MainActivity main) throws Exception {
		// The content intent is read from the current tab spec through Robolectric's shadows; the
		// returned activity comes from opening that intent, not from the tab host's own window.
		Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return CarrierFlows.open(content);
	}

	@Test
	public void theFourTabsOpenTheirScreens() throws Exception {
		MainActivity main = (MainActivity) CarrierFlows.signedIn();
		assertEquals(IndexActivity.class, currentTab(main).getClass());
		// tabs and screens are parallel arrays: the tab at index i must open the screen at index
		// i, so both keep the same length and order. Home comes last, so the loop also checks
		// going back to it from another tab.
		int[] tabs = { R.id.main_service, R.id.main_found, R.id.main_my, R.id.main_home };
		Class<?>[] screens = { ManageNewActivity.class, FoundActivity.class, MyActivity.class, IndexActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling the main looper runs the work the click posted before the current tab is
			// read.
			ShadowLooper.idleMainLooper();
			assertEquals(screens[i], currentTab(main).getClass());
		}
	}

	@Test
	public void meListsItsEntriesAndSignOutWipesTheSession() throws Exception {
		MainActivity main = (MainActivity) CarrierFlows.signedIn();
		main.findViewById(R.id.main_my).performClick();
		ShadowLooper.idleMainLooper();
		final MyActivity me = (MyActivity) currentTab(main);
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				// The list is looked up anew on each check, and the wait holds only once an
				// adapter with at least one row is set.
				ListView list = me.findViewById(R.id.my_listview);
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});

		me.findViewById(R.id.change_but).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The sign-out button asks for confirmation; only the dialog's positive button performs
		// the sign-out.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(me.getSharedPreferences("userInfo", 0).getAll().isEmpty());
		// openOrCreateDatabase would create an empty file if none existed, and rawQuery on a
		// missing table throws, so the loop also requires each of the three tables to exist.
		SQLiteDatabase db = me.openOrCreateDatabase("unicom.db", Activity.MODE_PRIVATE, null);
		for (String table : new String[] { "user", "usertc", "userinfo" }) {
			Cursor c = db.rawQuery("SELECT * FROM " + table, null);
			assertEquals(0, c.getCount());
			// Each cursor is closed before the next table is queried.
			c.close();
		}
		db.close();
		Intent signIn = CarrierFlows.next(me);
		assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
	}

	/** A push saved before the main screen starts (pushinfo) opens the page the push names. */
	@Test
	public void aSavedPushOpensItsPage() throws Exception {
		Activity home = CarrierFlows.startApp();
		// commit writes synchronously, so the push is stored before signedIn starts the main
		// screen that reads it.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("pushinfo", "{\"pushid\":\"81\"}").commit();
		MainActivity main = (MainActivity) CarrierFlows.signedIn(home);
		Intent page = CarrierFlows.next(main);
		assertEquals(ExerciseInfo2Activity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("outUrl").endsWith("/wap/push/81.html"));
		// pushinfo is removed once used, so the saved push opens its page only once.
		assertNull(PreferenceManager.getDefaultSharedPreferences(main).getString("pushinfo", null));
	}
}
