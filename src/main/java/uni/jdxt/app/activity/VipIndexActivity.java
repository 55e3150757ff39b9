package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import uni.jdxt.app.R;

/**
 * 文件名：VipIndexActivity.java
 * 
 * 描述：会员主页
 */
public class VipIndexActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_index);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_vip_index, menu);
		return true;
	}

}
