/*
 * Shows a menu of two domestic data packages and opens the order screen for whichever row is
 * tapped. Each row's click handler builds an explicit Intent to FlowOrderProvinceActivity with a
 * fixed set of extras describing its package. The two handlers differ only in the package id,
 * price, megabyte amount and description, and pass "0" for both extra prices and the force flag
 * and the same eligibility remark. The back button finishes the screen.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import uni.jdxt.app.R;

public class GuoFlowMainActivity extends Activity {
	private RelativeLayout item1,item2;
	private ImageButton backBut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guo_flow_main);
		backBut = (ImageButton) findViewById(R.id.ben_main_back_but);
		item1 = (RelativeLayout) findViewById(R.id.flow_item1);
		item2 = (RelativeLayout) findViewById(R.id.flow_item2);
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		item1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_pro = new Intent();
				it_pro.setClass(GuoFlowMainActivity.this, FlowOrderProvinceActivity.class);
				// pid is the only extra put as an int, so the receiving screen has to read it as
				// an int; all other extras are strings.
				it_pro.putExtra("pid", 99106285);
				it_pro.putExtra("money", "10元");
				// The megabyte amount is sent as text and matches the figure in flowMoneyDetail,
				// "100" here and "300" for the second row.
				it_pro.putExtra("package3gFlow", "100");
				it_pro.putExtra("flowMoneyDetail", "10元包100MB国内流量包");
				it_pro.putExtra("exProvinceFlowPrice", "0");
				it_pro.putExtra("internalRoamFlowPrice", "0");
				it_pro.putExtra("entryIntForce", "0");
				it_pro.putExtra("remark", "申请3G国内流量包的用户必须是除20元预付费套餐以外的3G手机套餐用户，且用户在网时长在6个月（含）以上，其他业务");
				startActivity(it_pro);
				
			}
		});
		item2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it_pro = new Intent();
				it_pro.setClass(GuoFlowMainActivity.this, FlowOrderProvinceActivity.class);
				it_pro.putExtra("pid", 99106286);
				it_pro.putExtra("money", "20元");
				it_pro.putExtra("package3gFlow", "300");
				it_pro.putExtra("flowMoneyDetail", "20元包300MB国内流量包");
				it_pro.putExtra("exProvinceFlowPrice", "0");
				it_pro.putExtra("internalRoamFlowPrice", "0");
				it_pro.putExtra("entryIntForce", "0");
				it_pro.putExtra("remark", "申请3G国内流量包的用户必须是除20元预付费套餐以外的3G手机套餐用户，且用户在网时长在6个月（含）以上，其他业务");
				startActivity(it_pro);
				
			}
		});
	}
	
}
