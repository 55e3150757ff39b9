/*
 * Shows the order number passed as order_id and starts SimOrderIdcardActivity for the ID card
 * upload. On the success code, it opens SimOrderResultActivity with result 201 and closes. Any
 * other outcome leaves this screen open for another attempt.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * SIM卡订单核对:显示订单号,上传身份证照片,上传成功后显示已提交审核
 */
public class SimOrderCheck extends Activity {
	private static final int REQUEST_IDCARD = 1;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sim_order_check);
		orderId = getIntent().getStringExtra("order_id");
		((TextView) findViewById(R.id.sim_check_order_text)).setText("订单号：" + orderId);
		findViewById(R.id.sim_check_upload_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(SimOrderCheck.this, SimOrderIdcardActivity.class);
				it.putExtra("order_id", orderId);
				// Passes the same order_id on to the upload screen.
				startActivityForResult(it, REQUEST_IDCARD);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SimOrderIdcardActivity 上传成功时返回1001
		if (requestCode == REQUEST_IDCARD && resultCode == 1001) {
			Intent it = new Intent(this, SimOrderResultActivity.class);
			// The result is passed as the String "201", not as an int.
			it.putExtra("result", "201");
			startActivity(it);
			finish();
		}
	}
}
