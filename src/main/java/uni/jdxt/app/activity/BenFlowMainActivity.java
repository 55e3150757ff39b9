/*
 * Menu screen offering two data packages; the back button closes it. Tapping either item opens
 * FlowOrderProvinceActivity with a fixed set of extras describing that package. Both handlers fill
 * the same keys, so the order screen receives data of one shape whichever item is chosen. The
 * app's own version name is read into appver during onCreate.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import uni.jdxt.app.R;

public class BenFlowMainActivity extends Activity{

	private ImageButton backBut;
	private RelativeLayout item1;
	private RelativeLayout item2;
	private String appver;

	@Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_ben_flow_main);
    	
    	 //获取packagemanager的实例
    	PackageManager packageManager = getPackageManager();
    	 //getPackageName()是你当前类的包名，0代表是获取版本信息
    	PackageInfo packInfo = null;
    	try {
    		// getPackageName() with flags 0 asks for this app's own package and no extra details.
    		packInfo = packageManager.getPackageInfo(getPackageName(),0);
    	} catch (PackageManager.NameNotFoundException e1) {
    		e1.printStackTrace();
    	}
    	appver = packInfo.versionName;
    	
    	backBut=(ImageButton)findViewById(R.id.ben_main_back_but);
    	item1=(RelativeLayout)findViewById(R.id.flow_item1);
    	item2=(RelativeLayout)findViewById(R.id.flow_item2);
    	
    	backBut.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
    		
    	});
    	// First offer: a 50-yuan local package whose pid, prices, entry mode and remark are all
    	// fixed here rather than loaded.
    	item1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(BenFlowMainActivity.this, FlowOrderProvinceActivity.class);
				
				// pid is put as an int while every other extra is a String, so the receiver must
				// read it with getIntExtra.
				intent.putExtra("pid", 50341037);
				intent.putExtra("money", "50元");
				// package3gFlow is a count of MB as a string, so 5120 matches the 5GB in the
				// detail text.
				intent.putExtra("package3gFlow", "5120");
				intent.putExtra("flowMoneyDetail", "50元包5GB本地流量包");
				intent.putExtra("exProvinceFlowPrice", "0");
				intent.putExtra("internalRoamFlowPrice", "0");
				intent.putExtra("entryIntForce", "3");
				
				intent.putExtra("remark", "1、限3G A、B、C、iPhone 96及以上套餐用户受理;2、产品受理次日生效，当月按剩余天数计算费用和流量;3、产品资费：每月50元，本地流量5GB;4、开通网厅、短厅订购功能，在用户账户余额大于50元的情况下，可通过短信指令订购该流量包。");
				
				startActivity(intent);
			}
    		
    	});
    	// Second offer: a 10-yuan nationwide package of 100 MB. It uses the same keys as item1,
    	// but entryIntForce is "0" instead of "3".
    	item2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(BenFlowMainActivity.this, FlowOrderProvinceActivity.class);
				
				intent.putExtra("pid", 99106265);
				intent.putExtra("money", "10元");
				intent.putExtra("package3gFlow", "100");
				intent.putExtra("flowMoneyDetail", "10元包100MB国内流量包");
				intent.putExtra("exProvinceFlowPrice", "0");
				intent.putExtra("internalRoamFlowPrice", "0");
				intent.putExtra("entryIntForce", "0");
				
				intent.putExtra("remark", "申请3G国内流量包的用户必须是除20元预付费套餐以外的3G手机套餐用户，且用户在网时长在6个月（含）以上，其他业务");
				
				startActivity(intent);
			}
    		
    	});
    }
}
