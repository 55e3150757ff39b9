/*
 * Final step of adding a card: the user enters an SMS code, and the card data passed from the
 * previous screen is submitted to the shanChongOpen endpoint. A daemon Timer decrements the shared
 * counter `time` once per second and posts messages to a main-thread Handler, which updates the
 * resend button. sendYanzhengmaMSg resets the counter to 60 when the SMS request succeeds, which
 * restarts the countdown. openFlashRecharge signs its request with MyApp's return string and uuid,
 * while the SMS request signs with the md5 and mid values from preferences. The timer is cancelled
 * in onDestroy.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

public class AddBankThreeActivity extends Activity{
	
	private static final String TAG = AddBankThreeActivity.class.getSimpleName();
	private EditText smsYanzhengMaEditText;//短信验证码
	private Button codeGetAgain;//获取短信验证码 
	private Button openBtn;//开通闪充业务
	/**
	 * Written by the Timer thread and by the SMS response callback, so it is volatile and changed
	 * under the activity's lock. Starting at 60, the first tick shows "59秒后重新获取". The tick that
	 * takes it to -1 posts the "ready" message, and it keeps falling and re-posting that message
	 * until it is reset.
	 */
	private volatile int time = 60;
	private Handler handler = null;
	private Timer timer;
	private TimerTask task = null;
	private String bankname;
	private String bankid;
	private String cardno;
	private String cardtype;
	private String appver = "";
	private String userphone = "";
	private String id = "";
	private String userbankCreatePhone;
	private String userbankCreatename;
	private String validstr;
	private String banklastnumstr;
	private MyApp app;
	private ProgressHUD dialog;
	private Map<String, ?> infoMap = null; // 存储用户基本信息。

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApp) getApplication();
		setContentView(R.layout.activity_add_bank_three);
		/** 取出用户资料 */
		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		infoMap = sp.getData("userInfo", MODE_PRIVATE);
		userphone = (String) infoMap.get("phoneNum");
		id = (String) infoMap.get("custid");
		appver = "2.8";
		
		// Expects the bank, card, holder, phone, expiry and security-code extras from the previous
		// screen. cardtype is later compared with equals(), so it must be present.
		Bundle bundle = getIntent().getExtras();
		bankid = bundle.getString("bankId");
		bankname = bundle.getString("bankName");
		cardtype = bundle.getString("cardType");
		cardno = bundle.getString("cardNo");
		userbankCreatePhone = bundle.getString("userBankCreatPhoneNum");
		userbankCreatename = bundle.getString("userBankCreateName");
		validstr = bundle.getString("validstr");
		banklastnumstr = bundle.getString("banklastnum");
		
		findViewById(R.id.add_bank_two_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		smsYanzhengMaEditText = (EditText)findViewById(R.id.smsYanzhengMaEditText);//短信验证码
		codeGetAgain = (Button)findViewById(R.id.code_get_agin);//获取短信验证码 
		// Resending stays disabled until the countdown reaches the ready message.
		codeGetAgain.setClickable(false);
		// Created on the UI thread, so handleMessage can touch views. A what of 1 shows the
		// remaining seconds, and 2 restyles and enables the resend button.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					codeGetAgain.setText(time + "秒后重新获取");
					codeGetAgain.setClickable(false);
					break;
				case 2:
					codeGetAgain.setBackgroundResource(R.drawable.sure_btn_bg);
					codeGetAgain.setText("重发校验码");
					codeGetAgain.setClickable(true);
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Runs on the Timer's background thread and only posts messages; all view changes happen
		// in the handler.
		task = new TimerTask() {
			public void run() {
			synchronized (AddBankThreeActivity.this) {
				time--;
			}
			// This read happens outside the lock; volatile makes the latest written value visible
			// here.
			if (time < 0) {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			} else {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
			}
		}
	};
	/*******************延时定时器******************/
	timer = new Timer(true);
	timer.schedule(task, 1000, 1000);
	codeGetAgain.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The phone number from the extras becomes smsphonenum in the request.
			sendYanzhengmaMSg(userbankCreatename, userbankCreatePhone);
		}
	});
	openBtn = (Button)findViewById(R.id.add_bank_three_but);
	openBtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String smsyanzhengmastr = smsYanzhengMaEditText.getText().toString().trim();
			if (!TextUtils.isEmpty(smsyanzhengmastr)) {
				openFlashRecharge(smsyanzhengmastr);
			} else {
				LToast.show(AddBankThreeActivity.this, "请输入验证码");
			}
			
		}
	});
}
	//开通闪充业务请求服务器
	private void openFlashRecharge(String smsyanzhengmastr) {
		// An already visible dialog is reused instead of being stacked.
		if (dialog == null) {
			dialog = ProgressHUD.show(AddBankThreeActivity.this, "", true, false, null);
		}
		String url = "http://app.bankcard.example/unicom2/interface/shanChongOpen";
		// The sorted map carries the signed fields; params below repeats the same fields,
		// including the card-type branch, so both sets match.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", userphone);//手机号
		map.put("apptype", "2");//vapptype类型，2为android
		map.put("custid", id);//custid用户标识
		map.put("appversion", appver);//appversion客户端版本
		map.put("yanzhm", smsyanzhengmastr);//yanzhm短信验证码
		map.put("smsphonenum", userbankCreatePhone);//smsphonenum短信验证证手机号
		map.put("card", cardno);//cardno银行卡卡号
		map.put("cardtype", cardtype);//cardtype卡类型
		map.put("bankid", bankid);//bankid银行id
		map.put("bankname", bankname);//bankname银行名称
		map.put("balance", app.getBlanceFlag());//balance是否开通余额闪充
		map.put("paymoney", app.getRechargeFlag());//paymoney是否开通自动支付闪充
		// Card type "1" adds the holder name, type "2" adds cvv and expire, and any other type
		// adds neither.
		if (cardtype.equals("1")) {
			map.put("name", userbankCreatename);//name姓名（仅在卡类型为1是填写）
		} else if(cardtype.equals("2")) {
			map.put("cvv", banklastnumstr);//cvv信用卡安全码（仅在卡类型为2时填写）
			map.put("expire", validstr);//expire有效期（仅在卡类型为2时填写）
		}
		RequestParams params = new RequestParams();
		// The signing value and mid come from MyApp here, unlike in sendYanzhengmaMSg, which reads
		// them from preferences.
		params.put("signstr", SignUtil.getParamsStr(map, ((MyApp)getApplication()).getReturnstr()));// signstr签名串
		params.put("mid", ((MyApp)getApplication()).getUuid());//mid全局ID
		params.put("phonenum", userphone);//手机号
		params.put("apptype", "2");//vapptype类型，2为android
		params.put("custid", id);//custid用户标识
		params.put("appversion", appver);//appversion客户端版本
		params.put("yanzhm", smsyanzhengmastr);//yanzhm短信验证码
		params.put("smsphonenum", userbankCreatePhone);//smsphonenum短信验证证手机号
		params.put("card", cardno);//cardno银行卡卡号
		params.put("cardtype", cardtype);//cardtype卡类型
		params.put("bankid", bankid);//bankid银行id
		params.put("bankname", bankname);//bankname银行名称
		params.put("balance", app.getBlanceFlag());//balance是否开通余额闪充
		params.put("paymoney", app.getRechargeFlag());//paymoney是否开通自动支付闪充
		if (cardtype.equals("1")) {
			params.put("name", userbankCreatename);//name姓名（仅在卡类型为1是填写）
		} else if(cardtype.equals("2")) {
			params.put("cvv", banklastnumstr);//cvv信用卡安全码（仅在卡类型为2时填写）
			params.put("expire", validstr);//expire有效期（仅在卡类型为2时填写）
		}
		AsyncHttpClient client = new AsyncHttpClient();
		// Connection and response timeout of 3 seconds (3*1000 ms).
		client.setTimeout(3*1000);
		client.get(url, params, new AsyncHttpResponseHandler(){
			
			 /**
			  * 成功
			  */
			 @Override
			  public void onSuccess(String response) {
				 System.out.println(response);
				try {
					JSONObject jsonObject = JSONObject.parseObject(response);
					if (dialog != null){
						dialog.dismiss();
					} 
					dialog = null;
					// On success the server message is shown, and any MyBankActivity instance held
					// in its static field is finished before a new one is started. This screen
					// then closes, leaving the new MyBankActivity instance in place of the old
					// one.
					if (jsonObject.getString("intcode").equals("200")) {
						LToast.show(AddBankThreeActivity.this, jsonObject.getString("msg"));
						if (MyBankActivity.bankactivity != null) {
							MyBankActivity.bankactivity.finish();
						}
						startActivity(new Intent(AddBankThreeActivity.this, MyBankActivity.class));
						finish();
					}else{
						LToast.show(AddBankThreeActivity.this, jsonObject.getString("msg"));
					}
				}catch (Exception e) {
					Log.e(TAG, "shanChongOpen Exception--> "+e);
					Toast.makeText(getApplicationContext(), "系统正在维护，请稍后再试！",Toast.LENGTH_SHORT).show();
					if (dialog != null){
						dialog.dismiss();
					} 
					dialog = null;
				}
			  }
			
			 /*
			  * 请求失败时调用
			  */
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable error, String content) {
				 Log.e(TAG, "shanChongOpen onFailure -->"+content);
				 Toast.makeText(getApplicationContext(), "开通闪充失败！",Toast.LENGTH_SHORT).show();
				 if (dialog != null){
						dialog.dismiss();
					} 
					dialog = null;
			  }
			
		});
	}

	/**
	 * Stores the user id, the phone number and MyApp's session values (version, signing value,
	 * uuid, nickname, photo and both flags) under fixed keys.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", id);// 用户标识
		outState.putString("phone", userphone);// 用户手机号
		outState.putString("appver", app.getAppver());// 客户端版本号
		outState.putString("returnstr", app.getReturnstr());// 签名key
		outState.putString("mid", app.getUuid());// 全局ID
		outState.putString("nickname", app.getNickname());// 用户昵称
		outState.putString("photo", app.getPhoto());// 用户头像
		outState.putString("blanceFlag", app.getBlanceFlag());// 余额闪充开通标识
		outState.putString("rechargeFlag", app.getRechargeFlag());// 自动充开通标识
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown task so no further messages are posted after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 发送短信验证码
	 */
	@SuppressWarnings("deprecation")
	private void sendYanzhengmaMSg(String namestr, String phonenumstr) {
		// Signed with the md5 and mid values from preferences; only phone, app type, custid,
		// version and smsphonenum are included.
		String url = "http://app.bankcard.example/unicom2/interface/generateYanZhM";
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", userphone);//手机号
		map.put("apptype", "2");//apptype类型，2为android
		map.put("custid", id);//custid用户标识
		map.put("appversion", appver);//appversion客户端版本
		map.put("smsphonenum", phonenumstr);//smsphonenum短信验证证手机号
		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));// signstr签名串
		params.put("mid", (String) infoMap.get("mid"));//mid全局ID
		params.put("phonenum", userphone);//手机号
		params.put("apptype", "2");//apptype类型，2为android
		params.put("custid", id);//custid用户标识
		params.put("appversion", appver);//appversion客户端版本
		params.put("smsphonenum", phonenumstr);//smsphonenum短信验证证手机号
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(3*1000);
		client.get(url, params, new AsyncHttpResponseHandler(){
			 /**
			  * 成功
			  */
			 @Override
			  public void onSuccess(String response) {
				 System.out.println(response);
				try {
					JSONObject jsonObject = JSONObject.parseObject(response);
					// On success the countdown goes back to 60. The next tick posts what=1, which
					// disables the button again, so another resend waits about 61 seconds.
					if (jsonObject.getString("intcode").equals("200")) {
						Toast.makeText(AddBankThreeActivity.this, "验证码发送成功！",Toast.LENGTH_SHORT).show();
						synchronized (AddBankThreeActivity.this) {
							time = 60;
						}
					}else{
						// An intcode of "999999" opens the login screen and finishes this one,
						// then still falls through to show the server message below.
						if(jsonObject.getString("intcode").equals("999999")){
							Toast.makeText(AddBankThreeActivity.this, "登录鉴权失败，请您退出应用,重新登录",Toast.LENGTH_LONG).show();
							Intent it = new Intent(AddBankThreeActivity.this, LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							finish();
						}
						LToast.show(AddBankThreeActivity.this, jsonObject.getString("msg"));
					}
				}catch (Exception e) {
					Log.e(TAG, "generateyanzhM Exception--> "+e);
					Toast.makeText(getApplicationContext(), "系统正在维护，请稍后再试！",Toast.LENGTH_SHORT).show();
				}
			  }
			
			 /*
			  * 请求失败时调用
			  */
			 @Override
			 public void onFailure(int statusCode, Header[] headers,
					 Throwable error, String content) {
				 // A failed send only logs and shows a toast; the countdown is left as it is.
				 Log.e(TAG, "generateyanzhM onFailure -->"+content);
				 Toast.makeText(getApplicationContext(), "验证码发送失败！",Toast.LENGTH_SHORT).show();
			  }
		});
	}
}
