/*
 * Collects either the account holder's name and reserved phone number or a credit card's validity
 * date and back-of-card digits, for a card picked on the previous screen, then asks the server to
 * text a verification code. onCreate reads the session from the "userInfo" preferences and the
 * card details from the launching intent's extras. initViews chooses the card face and wires the
 * next button, whose checks lead to sendYanzhengmaMSg. A "200" reply forwards the card details and
 * the typed values to AddBankThreeActivity and closes this screen, "999999" opens LoginActivity,
 * and any other code shows the server's message.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class AddBankTwoActivity extends Activity {

	private ImageButton backBut;
	private TextView addBankName, addBankNum, addBankUserName,
			addBankUserPhone;
	private TextView bankCardName;
	private EditText userName, userPhone, validTv, banklastnum;
	
	private LinearLayout bankCardPanel, creditCardPanel,
			nextbtnLinearLayoutPanel, nameLinearLayoutPanel,
			phoneLinearlayoutPanel;

	private Button nextBut;
	/**
	 * id holds the stored custid and appver a fixed version string; onCreate sets both before any
	 * click can send them.
	 */
	private String id, appver;
	private MyApp app;
	/**
	 * Progress overlay for the SMS request, kept null whenever no request is running; repeated
	 * clicks during a request reuse the existing overlay instead of stacking new ones.
	 */
	private ProgressHUD dialog = null;
	/**
	 * Card details from the previous screen; a cardType other than "1" or "2" leaves both panels
	 * as laid out, and the next button then does nothing.
	 */
	private String bankId, bankName, cardType, cardNo, cardTypeName;
	private String phone, username, userphone;
	private static final String TAG = AddBankTwoActivity.class.getSimpleName();
	private SharedPreferencesUtil sp = null;
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_two);

		sp = new SharedPreferencesUtil(this);
		// The session map must hold custid, phoneNum, md5 and mid, each read later as a String.
		infoMap = sp.getData("userInfo", MODE_PRIVATE);

		id = (String) infoMap.get("custid");
		phone = (String) infoMap.get("phoneNum");

		appver = "2.8";
		// 接受上个界面发送的数据
		Bundle extras = getIntent().getExtras();
		// getExtras returns null when the launching intent carried no extras, so callers must
		// supply these four keys.
		bankId = extras.getString("bankId");
		bankName = extras.getString("bankName");
		cardType = extras.getString("cardType");
		cardNo = extras.getString("cardNo");

		initViews();

	}

	// 初始化界面的方法
	private void initViews() {
		// 返回上一层
		findViewById(R.id.add_bank_two_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// 卡的面板
		bankCardPanel = (LinearLayout) findViewById(R.id.bankcardpanel);
		creditCardPanel = (LinearLayout) findViewById(R.id.creditcardpanel);
		// 下一步提交面板
		nextbtnLinearLayoutPanel = (LinearLayout) findViewById(R.id.nextbtnLinearLayoutPanel);
		// 填写银行姓名
		nameLinearLayoutPanel = (LinearLayout) findViewById(R.id.nameLinearLayoutPanel);
		// 填写银行卡预留手机号
		phoneLinearlayoutPanel = (LinearLayout) findViewById(R.id.phoneLinearLayoutPanel);
		// 银行卡面的背景
		bankCardName = (TextView) findViewById(R.id.bankname);
		bankCardName.setText(bankName);

		// 填写的姓名和手机号
		userName = (EditText) findViewById(R.id.bankuser_name);
		userPhone = (EditText) findViewById(R.id.bankuser_phone);
		// 信用卡的有效期
		validTv = (EditText) findViewById(R.id.validTv);
		// 信用卡背面cvv码
		banklastnum = (EditText) findViewById(R.id.backlast_num);
		// 根据银行卡的类型，使不同的银行卡面显示
		if (cardType.equals("2")) {
			creditCardPanel.setVisibility(View.VISIBLE);
			bankCardPanel.setVisibility(View.GONE);
		} else if (cardType.equals("1")) {
			bankCardPanel.setVisibility(View.VISIBLE);
			creditCardPanel.setVisibility(View.GONE);
		}

		// 设置控件中的一些内容为可见
		nextbtnLinearLayoutPanel.setVisibility(View.VISIBLE);
		nameLinearLayoutPanel.setVisibility(View.VISIBLE);
		phoneLinearlayoutPanel.setVisibility(View.VISIBLE);

		nextBut = (Button) findViewById(R.id.add_bank_two_but);
		nextBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断输入的内容不为空，然后发送验证码
				String namestr = userName.getText().toString().trim();
				String phonenumstr = userPhone.getText().toString().trim();
				String validstr = validTv.getText().toString().trim();
				String expire = banklastnum.getText().toString().trim();

				// 判断是那种银行卡 2是信用卡，1是储蓄卡
				if (cardType.equals("2")) {
					// 信用卡的有效期
					// 信用卡背面cvv码
					if (!TextUtils.isEmpty(validstr)
							&& !TextUtils.isEmpty(expire)) {
						// 给预填手机号发送验证码,并且保存namestr， phonenumstr， validstr,
						// expire；
						sendYanzhengmaMSg(namestr, phonenumstr, expire,
								validstr);
					} else if (TextUtils.isEmpty(validstr)) {
						LToast.show(AddBankTwoActivity.this, "请输入信用卡的有效期");
					} else if (TextUtils.isEmpty(expire)) {
						LToast.show(AddBankTwoActivity.this, "请输入信用卡背面的后三位数");
					}

				} else if (cardType.equals("1")) {
					// The debit branch requires name and phone; the two credit-card fields are
					// forwarded as read, possibly empty, with the validity text in the third
					// argument.
					if (!TextUtils.isEmpty(namestr)
							&& !TextUtils.isEmpty(phonenumstr)) {

						sendYanzhengmaMSg(namestr, phonenumstr, validstr,
								expire);

					} else if (TextUtils.isEmpty(namestr)) {

						LToast.show(AddBankTwoActivity.this, "请输入银行开户名");
					} else if (TextUtils.isEmpty(phonenumstr)) {

						LToast.show(AddBankTwoActivity.this, "请输入开户手机号码");
					}

				}
			}
		});
	}

	/**
	 * 给预填手机号发送验证码
	 */
	private void sendYanzhengmaMSg(final String namestr,
			final String phonenumstr, final String banklastnum,
			final String validstr) {

		if (dialog == null) {
		dialog = ProgressHUD.show(AddBankTwoActivity.this, "", true, false,
				null);}

		String url = "https://app.example/api/interface/generateYanZhM";
		// A TreeMap keeps its keys in ascending order; it repeats the five fields sent below,
		// without mid and signstr, and SignUtil.getParamsStr combines it with the stored md5 value
		// to produce signstr.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", phone);
		map.put("apptype", "2");
		map.put("custid", id); // 用户id
		map.put("appversion", appver);
		// smsphonenum is the number the user typed, separate from the session phone sent as
		// phonenum.
		map.put("smsphonenum", phonenumstr);

		RequestParams params = new RequestParams();
		params.put("signstr",
				SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", phone);
		params.put("apptype", "2");
		params.put("custid", id); // 用户id
		params.put("appversion", appver);
		params.put("smsphonenum", phonenumstr);
		AsyncHttpClient client = new AsyncHttpClient();
		// Timeout in milliseconds: 3000 gives three seconds before the request fails.
		client.setTimeout(3000);
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String str) {
				System.out.println(str);
				try {
					JSONObject data = JSONObject.parseObject(str);
					// Dismissed and nulled before any branch, so every outcome, including the jump
					// to the next screen, leaves no overlay and lets the next request show a fresh
					// one.
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog=null;
					// If the reply has no intcode, getString returns null and equals throws; the
					// catch below turns that into the maintenance message.
					if (data.getString("intcode").equals("200")) {
						Intent it = new Intent(AddBankTwoActivity.this,
								AddBankThreeActivity.class);
						it.putExtra("cardNo", cardNo);
						it.putExtra("bankName", bankName);
						it.putExtra("cardType", cardType);
						it.putExtra("bankId", bankId);
						// 保存用户填写的姓名和手机号
						it.putExtra("userBankCreateName", namestr);
						it.putExtra("userBankCreatPhoneNum", phonenumstr);
						// 保存信用卡的背面后三位数和有效期
						it.putExtra("banklastnum", banklastnum);
						it.putExtra("validstr", validstr);

						startActivity(it);
						// Finishing removes this screen, so going back from the next one skips it.
						finish();
					} else if (data.getString("intcode").equals("999999")) {
						Toast.makeText(AddBankTwoActivity.this,
								"登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
						Intent it = new Intent(AddBankTwoActivity.this,
								LoginActivity.class);
						// LoginActivity receives type "1" and cometo "2"; their meaning is decided
						// by that activity.
						it.putExtra("type", "1");
						it.putExtra("cometo", "2");
						startActivity(it);
						finish();
					} else {
						LToast.show(AddBankTwoActivity.this,
								data.getString("msg"));
					}
				} catch (Exception e) {
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog=null;
					Log.e(TAG, "generateyanzhM Exception--> " + e);
					Toast.makeText(getApplicationContext(),
							"系统正在维护，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// Network errors and timeouts end up here; the overlay is cleared as on success
				// and the raw response body is logged.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog=null;
				Log.e(TAG, "generateyanzhM onFailure -->" + content);
				Toast.makeText(getApplicationContext(), "系统正在维护，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics library can measure time spent on this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
