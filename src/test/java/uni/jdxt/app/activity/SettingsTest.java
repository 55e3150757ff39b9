/*
 * Drives the settings screen reached from the Me tab: the update check, the share screen and the
 * feedback form. Each screen is opened by clicking an entry, then starting the intent the previous
 * activity issued, through CarrierFlows.next and open. awaitToast waits on the latest toast's
 * text, and the second test unpacks the share chooser to check the text fetched for sharing.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/** Settings, reached from "Me": the update check, sharing the app and feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	/**
	 * Runs the looper until the latest toast has exactly this text. An earlier toast with other
	 * text does not satisfy it.
	 */
	static void awaitToast(final String text) {
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void updateCheckShareAndFeedback() throws Exception {
		Activity me = MeEntriesTest.me();
		me.findViewById(R.id.my_setting).performClick();
		final Activity settings = CarrierFlows.open(CarrierFlows.next(me));

		settings.findViewById(R.id.setting_update).performClick();
		// The stub reports no newer version, so the check ends in the up-to-date toast.
		awaitToast("您当前版本为最新版本");

		settings.findViewById(R.id.setting_share).performClick();
		final Activity share = CarrierFlows.open(CarrierFlows.next(settings));
		// The share screen shows a dialog while it loads its content; tapping share only after it
		// closes makes the intent carry the loaded text.
		CarrierFlows.await(new CarrierFlows.Condition() {
			@Override
			public boolean holds() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		share.findViewById(R.id.share_but).performClick();
		// The share button starts a chooser; the actual send intent travels inside it as
		// EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		settings.findViewById(R.id.setting_internal).performClick();
		final Activity feedback = CarrierFlows.open(CarrierFlows.next(settings));
		feedback.findViewById(R.id.item3).performClick();
		((EditText) feedback.findViewById(R.id.context)).setText("流量提醒再早一点");
		// Submission needs the picked item3 entry and the typed text; the stub answers with the
		// thank-you toast.
		feedback.findViewById(R.id.internal_submit).performClick();
		awaitToast("提交成功，谢谢");
		assertNotNull(feedback);
	}

	@Test
	public void theShareCarriesTheFetchedTitleAndText() throws Exception {
		Activity me = MeEntriesTest.me();
		me.findViewById(R.id.my_setting).performClick();
		Activity settings = CarrierFlows.open(CarrierFlows.next(me));
		settings.findViewById(R.id.setting_share).performClick();
		Activity share = CarrierFlows.open(CarrierFlows.next(settings));
		CarrierFlows.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		share.findViewById(R.id.share_but).performClick();
		// Unwraps the send intent from the chooser to check the subject and text the screen
		// fetched.
		Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("掌上营业厅", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("推荐您使用掌上营业厅"));
	}
}
