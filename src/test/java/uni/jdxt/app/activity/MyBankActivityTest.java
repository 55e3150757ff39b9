/*
 * Covers the flash charge card screens against a backend shared by the whole class. toStepThree
 * walks from the empty card list through the flash charge choices, step one with a debit card
 * number and step two with holder and phone, and returns step three, where each test enters an SMS
 * code. A right code opens flash charge and leads back to the card list; a wrong one leaves step
 * three open with a toast. Cancelling is tried before and after a card exists, and a credit card's
 * expiry and security code are checked in the extras step two passes to step three.
 */
package uni.jdxt.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uni.jdxt.app.CarrierFlows.await;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.carrier.CarrierBackend;
import uni.jdxt.app.CarrierFlows;
import uni.jdxt.app.R;

/**
 * The bank card of flash charge (started by the host: no screen starts it): the empty list, adding
 * a card in three steps (card number, holder and phone, SMS code), which opens flash charge, and
 * cancelling flash charge. The tests of this class share the backend's state: each signs in
 * with another subscriber.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBankActivityTest {

	@ClassRule
	public static final CarrierBackend BACKEND = new CarrierBackend();

	@Test
	public void aCardIsAddedInThreeStepsAndListed() throws Exception {
		SignedInHome.signIn("18600000002", "975310");
		AddBankThreeActivity three = toStepThree();
		((EditText) three.findViewById(R.id.smsYanzhengMaEditText)).setText(BACKEND.smsCode("13912345678"));
		three.findViewById(R.id.add_bank_three_but).performClick();
		// A right code leads back to the card list, which must then show the card's bank, holder,
		// a three-digit field and the card kind.
		MyBankActivity list = SignedInHome.next(three, MyBankActivity.class);
		assertEquals("开通闪充成功", ShadowToast.getTextOfLatestToast());

		TextView bank = list.findViewById(R.id.bank_name);
		await(() -> bank.getText().length() > 0);
		assertEquals("建设银行", bank.getText().toString());
		assertEquals("赵六", ((TextView) list.findViewById(R.id.bank_user_name)).getText().toString());
		assertEquals("123", ((TextView) list.findViewById(R.id.bank_wh)).getText().toString());
		assertEquals("储蓄卡", ((TextView) list.findViewById(R.id.bank_cx_title)).getText().toString());
	}

	@Test
	public void aWrongSmsCodeOpensNothing() throws Exception {
		SignedInHome.signIn("18600000003", "112358");
		AddBankThreeActivity three = toStepThree();
		((EditText) three.findViewById(R.id.smsYanzhengMaEditText)).setText("000000".equals(BACKEND.smsCode("13912345678")) ? "111111" : "000000");
		three.findViewById(R.id.add_bank_three_but).performClick();
		await(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// The step-three screen stays open, so the user can enter the code again.
		assertFalse(three.isFinishing());
	}

	@Test
	public void flashChargeIsCancelled() throws Exception {
		SignedInHome.signIn("18600000001", "135790");
		// This subscriber has no card yet, so cancelling only reports that flash charge is not
		// open.
		CancelFlashRechargeActivity none = Robolectric.buildActivity(CancelFlashRechargeActivity.class).setup().get();
		none.findViewById(R.id.cancelFlashRechargeBtn).performClick();
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("您尚未开通闪充", ShadowToast.getTextOfLatestToast());

		// A card is then added, so the second cancel finds flash charge open.
		AddBankThreeActivity three = toStepThree();
		((EditText) three.findViewById(R.id.smsYanzhengMaEditText)).setText(BACKEND.smsCode("13912345678"));
		three.findViewById(R.id.add_bank_three_but).performClick();
		SignedInHome.next(three, MyBankActivity.class);

		CancelFlashRechargeActivity cancel = Robolectric.buildActivity(CancelFlashRechargeActivity.class).setup().get();
		cancel.findViewById(R.id.cancelFlashRechargeBtn).performClick();
		await(cancel::isFinishing);
		assertEquals("闪充已关闭", ShadowToast.getTextOfLatestToast());
		// After cancelling, a freshly built card list shows the add button again, the state
		// toStepThree starts from.
		MyBankActivity list = Robolectric.buildActivity(MyBankActivity.class).setup().get();
		View add = list.findViewById(R.id.add_bank_but);
		await(() -> add.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, add.getVisibility());
	}

	@Test
	public void aCreditCardPassesOnItsExpiryAndSecurityCodeEachUnderItsName() throws Exception {
		SignedInHome.signIn("18600000002", "975310");
		AddBankOneActivity one = Robolectric.buildActivity(AddBankOneActivity.class).setup().get();
		((EditText) one.findViewById(R.id.add_bank_num)).setText("4380881234567890"); // 建设银行, a credit card
		one.findViewById(R.id.add_bank_one_but).performClick();
		AddBankTwoActivity two = SignedInHome.next(one, AddBankTwoActivity.class);
		((EditText) two.findViewById(R.id.bankuser_phone)).setText("13912345678");
		((EditText) two.findViewById(R.id.validTv)).setText("1228");
		((EditText) two.findViewById(R.id.backlast_num)).setText("123");
		two.findViewById(R.id.add_bank_two_but).performClick();
		// The intent to step three is only read, not opened; its extras carry the expiry under
		// validstr and the security code under banklastnum.
		Intent three = CarrierFlows.next(two);
		assertEquals("1228", three.getStringExtra("validstr"));
		assertEquals("123", three.getStringExtra("banklastnum"));
	}

	/** From the empty card list: the flash charge choices, then the card number, then holder and phone. */
	private static AddBankThreeActivity toStepThree() throws Exception {
		// The add button is awaited because it is shown only after the list's load, when the
		// subscriber has no card.
		MyBankActivity list = Robolectric.buildActivity(MyBankActivity.class).setup().get();
		View add = list.findViewById(R.id.add_bank_but);
		await(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		UnionPayCardActivity choices = SignedInHome.next(list, UnionPayCardActivity.class);
		Button second = choices.findViewById(R.id.flashrecharge_item2);
		// The choices load their texts; the second one must be filled before it is tapped, and its
		// text is checked in full.
		await(() -> second.getText().toString().startsWith("余额低于"));
		assertEquals("余额低于20元时充值100元", second.getText().toString());
		second.performClick();
		// After the amount choice, the fifth item is picked too before flash charge is opened.
		choices.findViewById(R.id.flashrecharge_item5).performClick();
		choices.findViewById(R.id.openFlashChargebtn).performClick();

		AddBankOneActivity one = SignedInHome.next(choices, AddBankOneActivity.class);
		((EditText) one.findViewById(R.id.add_bank_num)).setText("6227001234567890123"); // 建设银行 (bank id 2), a debit card
		one.findViewById(R.id.add_bank_one_but).performClick();
		AddBankTwoActivity two = SignedInHome.next(one, AddBankTwoActivity.class);
		assertEquals("建设银行", ((TextView) two.findViewById(R.id.bankname)).getText().toString());
		// Step two shows the bank recognised from the card number in step one and its card panel.
		assertTrue(two.findViewById(R.id.bankcardpanel).getVisibility() == View.VISIBLE);
		((EditText) two.findViewById(R.id.bankuser_name)).setText("赵六");
		((EditText) two.findViewById(R.id.bankuser_phone)).setText("13912345678");
		two.findViewById(R.id.add_bank_two_but).performClick();
		return SignedInHome.next(two, AddBankThreeActivity.class);
	}
}
