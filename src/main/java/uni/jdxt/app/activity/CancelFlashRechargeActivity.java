/*
 * Turns off the user's flash recharge. The saved login details are loaded at start, and the cancel
 * button sends one signed GET to the shanChongClose endpoint. The reply's msg is shown as a toast:
 * code 200 closes the screen, while 999999 means login auth failed and sends the user to
 * LoginActivity. A ProgressHUD covers the request and is cleared on success, on a parse error or
 * on network failure. Umeng analytics is told about resume and pause.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class CancelFlashRechargeActivity extends Activity {

	private MyApp app;
	private TextView bankName;
	private TextView userbankName;
	private ImageView bankIcon;
	private TextView cardEndNum;


	private ProgressHUD dialog;

	private String id = "";
	/**
	 * Saved "userInfo" preferences; custid, phoneNum, md5 and mid are all read from here.
	 */
	private Map<String, ?> infoMap=null;
	private String appver="";
	private String userphone="";
	private final static String TAG = CancelFlashRechargeActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cancelflashrecharge);
		infoMap=new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		id=(String)(infoMap.get("custid"));
		// Fixed version string sent as appversion, not read from the package.
		appver = "2.8";
		userphone=(String)infoMap.get("phoneNum");
		initViews();
	}


	private void initViews() {
		findViewById(R.id.add_bank_two_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findViewById(R.id.cancelFlashRechargeBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				closeFlashRecharge();
			}
		});
		
		bankName = (TextView) findViewById(R.id.bankName);
		userbankName = (TextView) findViewById(R.id.username);
		bankIcon = (ImageView) findViewById(R.id.bankpic);
		cardEndNum = (TextView) findViewById(R.id.cardNum);		
	}
	/**
	 * 关闭闪充
	 */
	private void closeFlashRecharge() {
		// Reuses a HUD that is already shown, so repeated taps do not stack dialogs.
		if (null == dialog) {
			dialog = ProgressHUD.show(CancelFlashRechargeActivity.this, "", true,
					true, null);
		}
		String url = "http://app.provider.example/unicom2/interface/shanChongClose";

			// The TreeMap keeps its keys sorted, so they are handed to SignUtil in the order
			// apptype, appversion, custid, phonenum.
			SortedMap<String, String> signMap = new TreeMap<String, String>();
			signMap.put("phonenum", userphone);
			signMap.put("apptype", "2");
			signMap.put("custid", id);
			signMap.put("appversion", appver);
			RequestParams params = new RequestParams();
			
			// The same four fields are signed with the saved md5 value and also sent in plain next
			// to signstr and mid, so any change must be made in both maps.
			String signStr = SignUtil.getParamsStr(signMap, (String) infoMap.get("md5"));
			params.put("signstr", signStr);
			params.put("mid", (String) infoMap.get("mid"));
			params.put("phonenum", userphone);
			params.put("apptype", "2");
			params.put("custid", id);
			params.put("appversion", appver);


		AsyncHttpClient httpClient = new AsyncHttpClient();
		// 设置超时
		httpClient.setTimeout(30000);
		httpClient.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					if (dialog != null)
						dialog.dismiss();
					// Nulling the field lets the next tap create a fresh HUD.
					dialog = null;
					// 得到返回数据，并做处理
					JSONObject data = JSONObject.parseObject(response);
					LToast.show(CancelFlashRechargeActivity.this, data.getString("msg"));
					// intcode is compared as a string, and any other code leaves the screen open
					// after the toast. A missing intcode makes equals throw, which lands in the
					// catch below.
					if (data.getString("intcode").equals("200")) {
						finish();		
					}else if (data.getString("intcode").equals("999999")) {
						Toast.makeText(CancelFlashRechargeActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
						// Opens login with extras type "1" and cometo "2", then finishes this
						// screen so it is not left under the login page.
						Intent it = new Intent(CancelFlashRechargeActivity.this, LoginActivity.class);
						it.putExtra("type", "1");
						it.putExtra("cometo", "2");
						startActivity(it);
						finish();
					}
				}catch (Exception e) {
					Log.e(TAG, "shanChongClose Exception--> " +e);
					e.printStackTrace();
					if (dialog != null)
						dialog.dismiss();
					dialog = null;
				}
			}

			// Network errors and timeouts end here, with the same HUD cleanup as the success path.
			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3) {
				if (dialog != null)
					dialog.dismiss();
				dialog = null;
				Log.e(TAG, "shanChongClose onFailure--> " +arg3);
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT)
				.show();
			}

		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause below for Umeng page statistics.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
