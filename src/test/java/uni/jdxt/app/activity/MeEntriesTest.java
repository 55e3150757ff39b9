/*
 * Opens entries of the Me tab and taps rows of the lists they show. me signs in from a started app
 * and returns the Me tab's screen; openEntry waits for that tab's list, taps the row whose visible
 * texts contain a title and opens the screen the tap started; tapRow waits for a list to have row
 * views and taps one. The tests chain these to reach a message's detail and the operation log.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/** The entries of the "Me" tab: messages and the log (complaints: ComplaintTest). */
@RunWith(RobolectricTestRunner.class)
public class MeEntriesTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	/** Waits until the list has rows, then taps the row at the position. */
	static void tapRow(final ListView list, int position) {
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				// A list whose adapter has rows but which has no child views has not been laid
				// out; measuring and laying it out at 480 x 800 px creates its row views, without
				// which getChildAt would return null below.
				if (list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() == 0) {
					list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
					list.layout(0, 0, 480, 800);
				}
				return list.getChildCount() > 0;
			}
		});
		View row = list.getChildAt(position);
		// performClick returns false when the row has no click listener of its own; the tap then
		// goes through the list's item click with the row's position and id.
		if (!row.performClick()) {
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		}
	}

	/** Signs in and opens the "Me" tab. */
	static Activity me() throws Exception {
		// A fresh app start is taken as the signed-out home.
		return me(CarrierFlows.startApp());
	}

	/** Signs in from the signed-out home and opens the "Me" tab. */
	static Activity me(Activity home) throws Exception {
		MainActivity main = (MainActivity) CarrierFlows.signedIn(home);
		main.findViewById(R.id.main_my).performClick();
		ShadowLooper.idleMainLooper();
		// Clicking the tab and idling the looper lets the tab host switch before its current tab
		// is read.
		return MainScreenTest.currentTab(main);
	}

	/** Taps the entry of "Me" with the given title. */
	static Activity openEntry(Activity me, String title) throws Exception {
		final ListView list = me.findViewById(R.id.my_listview);
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return list.getChildCount() > 0;
			}
		});
		// Only rows that have been laid out are searched, so an entry below the visible rows is
		// not found and the search ends in an AssertionError.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppStartTest.visibleTexts(list.getChildAt(i)).contains(title)) {
				list.getChildAt(i).performClick();
				// The tapped entry starts a screen, which is opened and returned.
				return CarrierFlows.open(CarrierFlows.next(me));
			}
		}
		throw new AssertionError("no entry " + title);
	}

	@Test
	public void messagesListAndOpenOne() throws Exception {
		Activity messages = openEntry(me(), "我的消息");
		assertEquals(MyMessageActivity.class, messages.getClass());
		ListView ml = messages.findViewById(R.id.my_message_listview);
		tapRow(ml, 0);
		// Tapping the first message starts its detail screen, whose title is checked.
		Activity message = CarrierFlows.open(CarrierFlows.next(messages));
		assertEquals("欢迎使用", ((TextView) message.findViewById(R.id.message_info_title)).getText().toString());
	}

	@Test
	public void theLogListsTheSignIn() throws Exception {
		Activity log = openEntry(me(), "操作日志");
		assertEquals(LogActivity.class, log.getClass());
		final ListView logList = log.findViewById(R.id.log_list);
		// tapRow is used here for its wait that lays the log rows out; the tap itself is not
		// checked, only that a row's visible text contains 登录.
		tapRow(logList, 0);
		assertTrue(AppStartTest.visibleTexts(logList).toString().contains("登录"));
	}
}
