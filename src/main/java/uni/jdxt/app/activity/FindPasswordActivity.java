package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;

/**
 * 找回密码第一步:输入手机号码
 */
public class FindPasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		final EditText phone = (EditText) findViewById(R.id.find_phone_edit);
		findViewById(R.id.find_next_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = phone.getText().toString().trim();
				if (phoneNum.length() != 11) {
					LToast.show(FindPasswordActivity.this, "请输入正确的手机号码");
					return;
				}
				Intent it = new Intent(FindPasswordActivity.this, FindPasswordSecondActivity.class);
				it.putExtra("modifyphonenum", phoneNum);
				it.putExtra("type", getIntent().getStringExtra("type"));
				startActivity(it);
			}
		});
	}
}
