/*
 * Shows the nickname and phone from the saved userInfo map and opens editing screens. Nickname and
 * address both go to UpdateUserInfoActivity with a type code; password goes to
 * ChangePasswordActivity. Values are re-read in onResume, so edits saved elsewhere appear when the
 * user comes back.
 */
package uni.jdxt.app.activity;

import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;

/**
 * 个人中心:昵称、号码,进入修改昵称、地址和密码
 */
public class UserCenterActivity extends Activity {
	/**
	 * Snapshot of userInfo from the latest onResume. value and update read it, so update relies on
	 * onResume having run before any click.
	 */
	private Map<String, Object> infoMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center);
		findViewById(R.id.center_nickname_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update("1");
			}
		});
		findViewById(R.id.center_address_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update("2");
			}
		});
		findViewById(R.id.center_password_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserCenterActivity.this, ChangePasswordActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		((TextView) findViewById(R.id.center_nickname_text)).setText(value("nickname"));
		((TextView) findViewById(R.id.center_phone_text)).setText(value("phoneNum"));
	}

	private String value(String key) {
		// Missing keys give an empty string, so the TextViews and the extras never get null from
		// here.
		return infoMap.get(key) == null ? "" : infoMap.get(key).toString();
	}

	/** type "1" 改昵称,其他改地址 */
	private void update(String type) {
		Intent it = new Intent(this, UpdateUserInfoActivity.class);
		it.putExtra("name", value("nickname"));
		it.putExtra("address", value("address"));
		// userid is always sent as the int 0.
		it.putExtra("userid", 0);
		it.putExtra("type", type);
		startActivity(it);
	}
}
