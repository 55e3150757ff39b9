/*
 * Prefills the phone field from the saved userInfo phoneNum and checks the input on pay. The
 * number must be 11 characters after trimming and the amount must be non-empty. When both pass, it
 * only shows 支付未完成; no payment request is made.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;

/**
 * 充值:号码默认为登录号码;支付服务在本机没有,支付一律未完成
 */
public class RechargeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		final EditText phone = (EditText) findViewById(R.id.recharge_phone_edit);
		final EditText money = (EditText) findViewById(R.id.recharge_money_edit);
		final TextView result = (TextView) findViewById(R.id.recharge_result_text);
		// phoneNum is absent when no user data is saved, leaving the field empty.
		Object phoneNum = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE).get("phoneNum");
		if (phoneNum != null) {
			phone.setText(phoneNum.toString());
		}
		findViewById(R.id.recharge_pay_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the length is checked; digits are not required.
				if (phone.getText().toString().trim().length() != 11) {
					LToast.show(RechargeActivity.this, "请输入正确的手机号码");
				} else if (money.getText().toString().trim().length() == 0) {
					LToast.show(RechargeActivity.this, "请输入充值金额");
				} else {
					result.setText("支付未完成");
				}
			}
		});
	}
}
