/*
 * Checks that the typed number has 11 characters, then asks the server to send a code. A reply
 * whose intcode is 200 opens the second step, passing the number and the incoming type extra. Any
 * other reply shows the server's msg.
 */
package uni.jdxt.app.activity;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

/**
 * 找回密码第一步:输入手机号码,发送验证码后进入第二步
 */
public class FindPasswordActivity extends Activity {
	private String svalue = "http://app.example/unicom2";
	private String appver = "2.8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		final EditText phone = (EditText) findViewById(R.id.find_phone_edit);
		findViewById(R.id.find_next_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = phone.getText().toString().trim();
				// Only the length is checked, after trimming, so any 11 characters pass; 10 or 12
				// characters show the toast.
				if (phoneNum.length() != 11) {
					LToast.show(FindPasswordActivity.this, "请输入正确的手机号码");
				} else {
					sendCode(phoneNum);
				}
			}
		});
	}

	/** 请求服务器发送验证码 */
	private void sendCode(final String phoneNum) {
		Map<String, ?> infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		// The TreeMap keeps the parameters in key order (appversion, apptype, pcode, phonenum),
		// both for the signature and for the loop that copies them into the request.
		SortedMap<String, String> params = new TreeMap<String, String>();
		params.put("phonenum", phoneNum);
		params.put("apptype", "2");
		params.put("pcode", "1004");
		params.put("appversion", appver);
		RequestParams p = new RequestParams();
		// The signature uses the md5 string saved under userInfo. signstr and mid are added
		// outside the signed map.
		p.put("signstr", SignUtil.getParamsStr(params, (String) infoMap.get("md5")));
		p.put("mid", (String) infoMap.get("mid"));
		for (Map.Entry<String, String> entry : params.entrySet()) {
			p.put(entry.getKey(), entry.getValue());
		}
		new AsyncHttpClient().get(svalue + "/interface/genvalidatecode", p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				JSONObject root = JSONObject.parseObject(content);
				if ("200".equals(root.getString("intcode"))) {
					Intent it = new Intent(FindPasswordActivity.this, FindPasswordSecondActivity.class);
					it.putExtra("modifyphonenum", phoneNum);
					// type is passed on unchanged from the intent that opened this page.
					it.putExtra("type", getIntent().getStringExtra("type"));
					startActivity(it);
				} else {
					LToast.show(FindPasswordActivity.this, root.getString("msg"));
				}
			}
		});
	}
}
