/*
 * Drives the flash charge form under Robolectric. The deposit-card panel shows first, and the
 * credit button swaps it for the credit panel. Opening the service and confirming the dialog then
 * leads to FlashChargeSuccessActivity. The form is built directly from its class, with no intent
 * extras.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import uni.jdxt.app.R;

/** The flash charge form (started by the host: no screen starts it): card kind, then opening it. */
@RunWith(RobolectricTestRunner.class)
public class FlashChargeActivityTest {

	@Test
	public void openingFlashChargeShowsItsResult() throws Exception {
		FlashChargeActivity form = Robolectric.buildActivity(FlashChargeActivity.class).setup().get();
		assertEquals(View.VISIBLE, form.findViewById(R.id.savingCradPanel).getVisibility());
		form.findViewById(R.id.creditBtn).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.creditPanel).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.savingCradPanel).getVisibility());

		form.findViewById(R.id.openFlashChargeBtn).performClick();
		// The open button shows a dialog, and Robolectric keeps the latest one; tapping its openTv
		// view confirms it.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.findViewById(R.id.openTv).performClick();
		SignedInHome.next(form, FlashChargeSuccessActivity.class);
	}
}
