/*
 * Walks the dealer-contract screens from the home tab. The tests cover the seeded contract in the
 * list, its papers with their counts, its item images and detail, a photo upload through the
 * system picker, and an edit and submit. The backend is a per-test rule, so each test starts from
 * the seeded state. The second test's upload therefore does not change the counts the first test
 * expects.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static uni.jdxt.app.activity.SignedInTabs.row;
import static uni.jdxt.app.activity.SignedInTabs.waitFor;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.R;

/** Dealer contracts: the list, a contract's papers, its item images, the detail, a photo's upload, edit and submit. */
@RunWith(RobolectricTestRunner.class)
public class DealerContractsTest {

	/** Each test begins with the seeded contract. */
	@Rule
	public final CarrierBackend backend = new CarrierBackend();

	/**
	 * Reads a TextView's current text as a String.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** From the home tab's "my contracts" to the seeded contract's papers. */
	private static ProInfoListActivity contract() throws Exception {
		// SignedInTabs signs in and returns the home tab as an IndexActivity, where the contracts
		// entry is tapped.
		IndexActivity home = SignedInTabs.tab(SignedInTabs.signIn(), R.id.main_home, IndexActivity.class);
		home.findViewById(R.id.myxyBut).performClick();
		XYMainActivity contracts = SignedInTabs.next(home, XYMainActivity.class);
		ListView list = contracts.findViewById(R.id.protocolListView);
		android.view.View first = row(list, 0);
		assertEquals("18600000001", ((TextView) first.findViewById(R.id.proNum)).getText().toString());
		assertEquals("被返退", ((TextView) first.findViewById(R.id.proValue)).getText().toString());
		// The seeded state has exactly one contract, with the main test number and a returned
		// status.
		assertEquals(1, list.getAdapter().getCount());
		first.performClick();
		ProInfoListActivity papers = SignedInTabs.next(contracts, ProInfoListActivity.class);
		// The paper counts load after the screen opens, so this waits for the accepted-forms count
		// before returning.
		waitFor(() -> text(papers, R.id.sldTv).equals("受理单1张"));
		return papers;
	}

	@Test
	public void contractListOpensItsPapersImagesAndDetail() throws Exception {
		ProInfoListActivity papers = contract();
		assertEquals("证件信息1张", text(papers, R.id.zjTv));

		papers.findViewById(R.id.item2).performClick();
		ItemImgListActivity images = SignedInTabs.next(papers, ItemImgListActivity.class);
		waitFor(() -> ((ListView) images.findViewById(R.id.itemListView)).getAdapter() != null);
		assertEquals(1, ((ListView) images.findViewById(R.id.itemListView)).getAdapter().getCount());

		papers.findViewById(R.id.ylBut).performClick();
		ProInfoActivity detail = SignedInTabs.next(papers, ProInfoActivity.class);
		// The detail loads its page count asynchronously, so this waits for "共1张" before reading
		// the other fields.
		waitFor(() -> text(detail, R.id.pro_info_cn).equals("共1张"));
		assertEquals("D001", text(detail, R.id.proNumText));
		assertEquals("张三", text(detail, R.id.userNameText));
	}

	@Test
	public void photoIsUploadedToItsGroupThenTheContractIsEditedAndSubmitted() throws Exception {
		ProInfoListActivity papers = contract();
		papers.findViewById(R.id.zjBut1).performClick();
		PublishActivity publish = SignedInTabs.next(papers, PublishActivity.class);
		// The upload screen opens the system content picker by itself as soon as it starts.
		Intent pick = shadowOf(publish).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File photo = File.createTempFile("contract", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// An 8 by 8 JPEG written to a temp file stands as the picked photo. Its file URI is
			// handed back as the picker's result.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The upload screen finishes once the upload is done, and the toast then reports success.
		waitFor(publish::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// back on the papers, which count again
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(papers);
		waitFor(() -> text(papers, R.id.sldTv).equals("受理单2张"));
		assertEquals("受理单2张", text(papers, R.id.sldTv));

		papers.findViewById(R.id.editBut).performClick();
		ProUpActivity edit = SignedInTabs.next(papers, ProUpActivity.class);
		assertEquals("D001", ((EditText) edit.findViewById(R.id.businesscodeEdit)).getText().toString());
		edit.findViewById(R.id.nextBut).performClick();
		// The seeded business code "D001" fails the length check, while "D001000001" is accepted.
		assertEquals("业务单号长度不正确，请重新输入", ShadowToast.getTextOfLatestToast());
		((EditText) edit.findViewById(R.id.businesscodeEdit)).setText("D001000001");
		edit.findViewById(R.id.nextBut).performClick();
		// Saving the edit leads back to a new papers screen, where submitting finishes it with the
		// submitted toast.
		ProInfoListActivity saved = SignedInTabs.next(edit, ProInfoListActivity.class);
		saved.findViewById(R.id.commitBut).performClick();
		waitFor(saved::isFinishing);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
	}
}
