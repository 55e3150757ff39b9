/*
 * Walks the user through setting a new six-digit password, either to recover a forgotten one or to
 * change the service password, depending on the "type" extra. A confirm tap checks the two entries
 * and sends a signed modify-password request. In the recovery flow, success then calls getinfo,
 * which fetches and decrypts the customer profile, loads it into MyApp and the "userInfo"
 * preferences, and opens MainActivity. Requests are signed from the md5 key and mid stored in
 * "userInfo", which onCreate reads into infoMap. The progress fields are nulled on every exit path
 * so the next request shows a fresh one.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.Md5Util;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

// 密码找回界面3
public class FindPasswordThirdActivity extends Activity {
	private ImageButton findPassReturnBtn;
	private Button findPassSureBtn;
	private EditText findPasswordNew, findPasswordNewMakesure;
	/**
	 * newPsd1 keeps the confirmed password after the click handler returns, because getinfo later
	 * saves it into the stored user info.
	 */
	private String newPsd1, newPsd2, phoneNum, userPhone;
	/**
	 * dialog covers the modify-password request and loadingHud covers getinfo and login; each path
	 * dismisses its own and sets it to null so the next call makes a new one.
	 */
	private ProgressHUD loadingHud,dialog;
	private MyApp app;
	private String appver, phone, type, password,deviceInfo;
	private TextView title;
	private String baseUrl;
	/**
	 * Read once in onCreate from the "userInfo" preferences; gives the md5 signing key, mid and,
	 * in the change flow, custid.
	 */
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_3);

		baseUrl = "http://api.example/unicom2";// 基地址
		app = (MyApp) getApplication();
		SharedPreferencesUtil spf = new SharedPreferencesUtil(this);
		infoMap = spf.getData("userInfo", Context.MODE_PRIVATE);

		Bundle extras = getIntent().getExtras();// 获取从上一个activity传过来的信息
		// Needs extras holding phoneNum and type; type "1" is the recovery flow, and any other
		// value is the service-password change flow.
		phoneNum = extras.getString("phoneNum");
		type = extras.getString("type");
		appver = "2.8";//版本号
        String deviceName = android.os.Build.MODEL;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        int width = wm.getDefaultDisplay().getWidth() ;  
        int height = wm.getDefaultDisplay().getHeight();
        // For example, a device whose MODEL is M with a 1920 by 1080 display gives "M$1920X1080",
        // sent as minfo by getinfo and login.
        deviceInfo=deviceName+"$"+height + "X" +width;

		title = (TextView) findViewById(R.id.found_title3);
		if (type.equals("1")) {
			title.setText("找回密码");
		} else {
			title.setText("修改服务密码");
		}

		findPassReturnBtn = (ImageButton) findViewById(R.id.find_pass_back_but3);
		findPasswordNew = (EditText) findViewById(R.id.find_password_new);
		findPasswordNewMakesure = (EditText) findViewById(R.id.find_password_new_makesure);
		findPassSureBtn = (Button) findViewById(R.id.find_pass_sure);

		findPassReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		findPassSureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			    // The HUD is shown before validation, so each branch below, including every
			    // validation failure, must dismiss it and null the field.
			    if(dialog==null){
                    dialog = ProgressHUD.show(FindPasswordThirdActivity.this, "", true, true, null);
                }
				newPsd1 = findPasswordNew.getText().toString().trim();
				newPsd2 = findPasswordNewMakesure.getText().toString().trim();// 密码修改
				if (!newPsd1.equals(newPsd2)) {// 判断两次新密码是否一致
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
					LToast.show(FindPasswordThirdActivity.this, "两次密码不一致");
				} else if (newPsd1.length() == 6 && newPsd2.length() == 6) {
					// Rejects the twelve listed values and any value the phone number ends with;
					// for phone 13800001234, "001234" is refused.
					if(!newPsd1.equals("111111")&&!newPsd1.equals("222222")&&!newPsd1.equals("333333")&&!newPsd1.equals("444444")&&
						!newPsd1.equals("555555")&&!newPsd1.equals("666666")&&!newPsd1.equals("777777")&&!newPsd1.equals("888888")&&
						!newPsd1.equals("999999")&&!newPsd1.equals("000000")&&!newPsd1.equals("123456")&&!newPsd1.equals("654321")&&
						!phoneNum.endsWith(newPsd1)){
						String url = baseUrl + "/interface/modifypassword";
						// A TreeMap iterates in key order, so the map handed to SignUtil has a
						// fixed order no matter which order the puts run in.
						SortedMap<String, String> map = new TreeMap<String, String>();
						map.put("phonenum", phoneNum);
						map.put("apptype", "2");
						map.put("newpwd", newPsd1);
						// custid comes from stored user info and is sent only in the change flow.
						if (!type.equals("1")) {
							map.put("custid", (String) infoMap.get("custid"));
						}
						map.put("pcode", "1004");// 操作类型
						map.put("appversion", appver);

						// These params repeat the signed map plus signstr and mid; a field added
						// to one side must be added to the other, because signstr is built from
						// the map alone.
						RequestParams p = new RequestParams();
						p.put("signstr",SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
						p.put("mid", (String) infoMap.get("mid"));
						p.put("phonenum", phoneNum);
						p.put("apptype", "2");
						p.put("newpwd", newPsd1);
						if(!type.equals("1")){
						    p.put("custid",(String) infoMap.get("custid"));
						}
						p.put("pcode","1004");// 操作类型
						p.put("appversion", appver);

						AsyncHttpClient client = new AsyncHttpClient();
						client.get(url, p, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String response) {
							    try {
							    JSONObject data =JSONObject.parseObject(response);
							    // An intcode of "200" is success; recovery goes on to getinfo to
							    // log in, while the change flow just closes.
							    if(data.getString("intcode").equals("200")){
								    LToast.show(FindPasswordThirdActivity.this, data.getString("msg"));
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
									if(type.equals("1")){
									    getinfo(phoneNum);
									}else{
									    finish();
									}

							    }else{
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
								    // "999999" is treated as an authentication failure and sends
								    // the user to LoginActivity with type "1" and cometo "2".
								    if(data.getString("intcode").equals("999999")){
									    Toast.makeText(FindPasswordThirdActivity.this, "登录鉴权失败，请您退出应用,重新登录",Toast.LENGTH_LONG).show();
									    Intent it = new Intent(FindPasswordThirdActivity.this,LoginActivity.class);
								        it.putExtra("type", "1");
								        it.putExtra("cometo", "2");
								        startActivity(it);
								        finish();
								    }else{
								        LToast.show(FindPasswordThirdActivity.this, data.getString("msg"));
								    }

							    }
							    } catch (Exception e) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    dialog = null;
							        LToast.show(FindPasswordThirdActivity.this, "服务器正在维护，请稍后再试！");
							    }
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                dialog = null;
							    LToast.show(FindPasswordThirdActivity.this, "链接超时，请稍后再试！");
							}
						});
					}else{
						LToast.show(FindPasswordThirdActivity.this, "密码过于简单，请重新输入密码");
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        dialog = null;
					}
				}else{
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialog = null;
					LToast.show(FindPasswordThirdActivity.this, "密码只能为6位数字");
				}
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the MyApp session values into the saved state; nothing in this class reads them
		// back.
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
		outState.putString("mid", app.getUuid());
		outState.putString("returnstr", app.getReturnstr());
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());
	}

	private void restartApplication() {
		// Relaunches the app's launcher activity; CLEAR_TOP removes any activities above it in the
		// task.
		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	private void saveinfo() {
	}

	/**
	 * Fetches the profile for the given number with a signed request and turns it into a logged-in
	 * session. On success it fills MyApp, saves the profile and password under "userInfo", opens
	 * MainActivity and closes both this screen and the login screen.
	 */
	private void getinfo(String phonenum) {
		if (loadingHud == null) {
			loadingHud = ProgressHUD.show(this, "", true,true, null);
		}
		String url = baseUrl + "/interface/myinfo/custinfo";

		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", phonenum);
		map.put("apptype", "2");
		map.put("appversion", appver);
		map.put("minfo", deviceInfo);

		RequestParams p = new RequestParams();
		p.put("phonenum", phonenum);
		p.put("apptype", "2");
		p.put("appversion", appver);
		p.put("minfo", deviceInfo);
		p.put("signstr",SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		p.put("mid", (String) infoMap.get("mid"));

		AsyncHttpClient client = new AsyncHttpClient();
		// Allows 50 seconds, longer than the 30 used by login.
		client.setTimeout(50000);
		client.get(url, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// 返回内容经DES加密
					JSONObject data = JSONObject.parseObject(DesUtils.decrypt(response, "DES_KEY_PLACEHOLDER"));
					// The body is DES-decrypted before parsing; a failure in either step goes to
					// the catch below, which restarts the app.
					if (data.getString("intcode").equals("200")) {
						JSONObject content = data.getJSONObject("content");
						((MyApp) getApplication()).setId(content.getString("custid"));
						((MyApp) getApplication()).setPhone(content.getString("phonenum"));
						((MyApp) getApplication()).setSutype(content.getString("sutype"));
						((MyApp) getApplication()).setNickname(content.getString("nickname"));
						((MyApp) getApplication()).setUserflag(content.getString("userflag"));
						((MyApp) getApplication()).setStype(content.getString("stype"));
						((MyApp) getApplication()).setName(content.getString("contact"));
						// Strips the braces, so "{a,b}" is stored as "a,b" in both MyApp and
						// preferences.
						String pdes = content.getString("pdes").replace("{", "").replace("}", "");
						((MyApp) getApplication()).setPdes(pdes);

						((MyApp) getApplication()).setPhoto(content.getString("customerpicture"));
						// 找回密码后直接进入主页：与登录一样记下用户信息，各页从中取号码
						Map<String, Object> info = new HashMap<String, Object>();
						info.put("phoneNum", phonenum);
						// The saved password is the plain newPsd1, not a hash.
						info.put("password", newPsd1);
						info.put("custid", content.getString("custid"));
						info.put("sutype", content.getString("sutype"));
						info.put("userflag", content.getString("userflag"));
						info.put("nickname", content.getString("nickname"));
						info.put("pdes", pdes);
						info.put("photo", content.getString("customerpicture"));
						info.put("stype", content.getString("stype"));
						new SharedPreferencesUtil(FindPasswordThirdActivity.this).save("userInfo", MODE_PRIVATE, info);

						if (loadingHud != null) {
							loadingHud.dismiss();
						}
						loadingHud = null;
						Intent it = new Intent(FindPasswordThirdActivity.this,MainActivity.class);
						it.putExtra("loginType", "1");
						startActivity(it);
						finish();
						// Closes the login screen through its static reference so Back from
						// MainActivity does not return to it; this needs LoginActivity to have set
						// loginStaict.
						LoginActivity.loginStaict.finish();
					} else {
						LToast.show(FindPasswordThirdActivity.this, data.getString("msg"));
						if (loadingHud != null) {
							loadingHud.dismiss();
						}
						loadingHud = null;
					}
				} catch (Exception e) {
					if (loadingHud != null) {
						loadingHud.dismiss();
					}
					loadingHud = null;
					// Any failure here, including decryption, restarts the app instead of showing
					// a message.
					restartApplication();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				if (loadingHud != null) {
					loadingHud.dismiss();
				}
				loadingHud = null;
				LToast.show(FindPasswordThirdActivity.this, "链接超时，请稍后再试！");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so MobclickAgent can track each visit to this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Signs and sends a login with the MD5 of the given password; on success it goes on to
	 * getinfo.
	 */
	private void login(String phone, String psd) {
		if (loadingHud == null) {
			loadingHud = ProgressHUD.show(this, "", true, true, null);
		}
		// Any number that is not exactly 11 characters ends the call after hiding the HUD, with no
		// message.
		if (phone.length() < 11 || phone.length() > 11) {
			if (loadingHud != null) {
				loadingHud.dismiss();
			}
			loadingHud = null;
			return;
		}
		String url = baseUrl + "/interface/login";
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", phone);
		// The hash is placed in both the map and the params, so the signature covers the hashed
		// value.
		map.put("password", Md5Util.md5(psd));
		map.put("apptype", "2");
		map.put("appversion", appver);
        map.put("minfo", deviceInfo);
		RequestParams p = new RequestParams();
		p.put("phonenum", phone);
		p.put("password", Md5Util.md5(psd));
		p.put("apptype", "2");
		p.put("minfo", deviceInfo);
		p.put("appversion", appver);

		// Here the signing key is MyApp's returnstr and mid is MyApp's uuid, not the values stored
		// in infoMap.
		p.put("signstr", SignUtil.getParamsStr(map,((MyApp) getApplication()).getReturnstr()));
		p.put("mid", ((MyApp) getApplication()).getUuid());

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);

		client.get(url, p, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);

					if (data.getString("intcode").equals("200")) {
						// Fetches the profile for the phoneNum field, not for the phone argument.
						getinfo(phoneNum);
					} else {
						if (loadingHud != null) {
							loadingHud.dismiss();
						}
						loadingHud = null;
						System.out.println("login fail");
						LToast.show(FindPasswordThirdActivity.this, data.getString("msg"));
					}

				} catch (Exception e) {
					if (loadingHud != null) {
						loadingHud.dismiss();
					}
					loadingHud = null;
					Toast.makeText(getApplicationContext(), "服务器正在维护，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("login onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("login onFinish");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				if (loadingHud != null) {
					loadingHud.dismiss();
				}
				loadingHud = null;
				LToast.show(FindPasswordThirdActivity.this, "链接超时，请稍后再试！");
			}
		});
	}
}
