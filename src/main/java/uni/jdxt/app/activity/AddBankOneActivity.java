/*
 * Reads a bank card number, sends it to the getBankCardType endpoint as a signed GET request, and
 * on success passes the returned card details to AddBankTwoActivity. onCreate reads phone number,
 * custid, the md5 signing value and mid from the "userInfo" preferences, and the click handler
 * uses them for both the signature and the plain request parameters. The click handler and the
 * response callbacks share the progress dialog field, and every exit path dismisses it and sets it
 * to null.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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

public class AddBankOneActivity extends Activity {
	
	private static final String TAG = AddBankOneActivity.class.getSimpleName();
	private MyApp app;
	private EditText bankEdit;
	private Button nextBut;
	private ImageButton backBut;
	private String bankNum;
	private String svalue;
	private String appver;
	private String userPhone;
	private String id;
	private ProgressHUD dialog;
	private SharedPreferencesUtil sp = null;
	/**
	 * Filled once in onCreate from the "userInfo" preferences and later read for custid, phoneNum,
	 * md5 and mid.
	 */
	private Map<String, ?> infoMap = null; // 存储用户基本信息。

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank);
		svalue = "http://app.bankcard.example/unicom2";
		sp = new SharedPreferencesUtil(this);
		infoMap = sp.getData("userInfo", MODE_PRIVATE);
		id = (String) infoMap.get("custid");
		appver = "2.8";
		userPhone = (String) infoMap.get("phoneNum");
		bankEdit = (EditText)findViewById(R.id.add_bank_num);
		backBut = (ImageButton)findViewById(R.id.add_bank_one_back);
		nextBut = (Button)findViewById(R.id.add_bank_one_but);
		
		backBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		nextBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bankNum = bankEdit.getText().toString().trim();
				// The dialog is shown before the input is checked, so the empty-input branch below
				// has to dismiss it again. Setting the field to null lets the next click create a
				// fresh dialog.
				if (dialog == null) {
					dialog = ProgressHUD.show(AddBankOneActivity.this, "", true, false, null);
				}
				if(bankNum == null || bankNum.equals("")){
					if (dialog != null){
						dialog.dismiss();
					} 
					dialog = null;
					Toast.makeText(getApplicationContext(), "卡号输入有误，请重新输入！", Toast.LENGTH_SHORT).show();
				} else {	
					/**
					 * 请求参数列表
					 */
					String url = svalue + "/interface/getBankCardType";
					// The TreeMap keeps the signed fields in key order. Each value placed here is
					// also put into params below; signstr and mid are sent but are not part of the
					// signed map.
					SortedMap<String, String> map = new TreeMap<String, String>();
					map.put("phonenum",userPhone);// 手机号
					map.put("apptype","2");// apptype类型，2为android
					map.put("custid", id);// 用户标识
					map.put("appversion", appver);// 客户端版本
					map.put("card", bankNum);// 卡号
					RequestParams params = new RequestParams();
					
					// The signature string is produced by SignUtil from the sorted map and the md5
					// value stored in preferences.
					params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));// 签名串
					params.put("mid", (String) infoMap.get("mid"));
					params.put("phonenum",userPhone);// 手机号
					params.put("apptype","2");// apptype类型，2为android
					params.put("custid", id);// 用户标识
					params.put("appversion", appver);// 客户端版本
					params.put("card", bankNum);// 卡号
					
					AsyncHttpClient client = new AsyncHttpClient();
					// These callbacks run after onClick has returned, so the dialog is reached
					// through the field rather than a local variable.
					client.get(url,params,new AsyncHttpResponseHandler(){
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
								// On intcode "200", a cardtype of "0" keeps the user on this
								// screen with a prompt. Any other cardtype forwards cardno,
								// bankname, cardtype and bankid to the next step, and finish()
								// takes this screen off the back stack.
								if (jsonObject.getString("intcode").equals("200")) {
									if (dialog != null){
										dialog.dismiss();
									} 
									dialog = null;
									JSONObject contentJsonObject = jsonObject.getJSONObject("content");
									if (contentJsonObject.getString("cardtype").equals("0")) {
										LToast.show(AddBankOneActivity.this, "请输入正确的卡号");
									} else {
										Intent it = new Intent(AddBankOneActivity.this,
												AddBankTwoActivity.class);
										it.putExtra("cardNo", contentJsonObject.getString("cardno"));
										it.putExtra("bankName",contentJsonObject.getString("bankname"));
										it.putExtra("cardType", contentJsonObject.getString("cardtype"));
										it.putExtra("bankId", contentJsonObject.getString("bankid"));
										startActivity(it);
										finish();
									}
						 			
								}else if(jsonObject.getString("intcode").equals("999999")){
									Toast.makeText(AddBankOneActivity.this, "登录鉴权失败，请您退出应用,重新登录",Toast.LENGTH_LONG).show();
									Intent it = new Intent(AddBankOneActivity.this, LoginActivity.class);
									it.putExtra("type", "1");
									it.putExtra("cometo", "2");
									startActivity(it);
									finish();
								}else{
									Toast.makeText(getApplicationContext(), "系统正在维护，请稍后再试！",Toast.LENGTH_SHORT).show();
								}
							}catch (Exception e) {
									if (dialog != null){
										dialog.dismiss();
									} 
									dialog = null;
									Log.e(TAG, "getBankCardType Exception--> "+e);
									Toast.makeText(getApplicationContext(), "系统正在维护，请稍后再试！",Toast.LENGTH_SHORT).show();
								}
						  }
						
						 /*
						  * 请求失败时调用
						  */
						 @Override
						 public void onFailure(int statusCode, Header[] headers,
								 Throwable error, String content) {
							 // Network or HTTP errors close the dialog, show the maintenance toast
							 // and log the response body.
							 if (dialog != null){
									dialog.dismiss();
								} 
								dialog = null;
								Toast.makeText(getApplicationContext(), "系统正在维护，请稍后再试！",Toast.LENGTH_SHORT).show();
								
							Log.e(TAG, "getBankCardType onFailure--> "+content);
						  }
						
					});
				}
			}
		});
	}

	/**
	 * The analytics session is paired across onResume and onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
