/*
 * Second step of the password recovery or service-password change flow: it checks the SMS code the
 * user typed and lets them request a new one. A daemon Timer ticks once a second from onCreate
 * onward, lowering the shared time counter and posting messages to a main-thread Handler that
 * keeps the resend button locked until the count drops below zero. Both buttons build a sorted,
 * signed parameter set from the phone number and the stored userInfo values, then send an
 * asynchronous GET. A verified code opens FindPasswordThirdActivity, and an auth failure code
 * sends the user to LoginActivity. onDestroy stops the timer and clears queued messages.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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

public class FindPasswordSecondActivity extends Activity{
	
	private Button findPassGetAgain;
	private ImageButton findPassReturnBtn;
	private EditText findPassCode;
	private Button findPassNextBtn;
	
	private String phoneNum;
	/**
	 * "1" means password recovery, where no custid is sent; any other value means changing the
	 * service password, where custid from userInfo is added to every request.
	 */
	private String type;
	private TextView title;
	
	private String code;
	private String svalue;
	private String appver;
	private MyApp app;
	/**
	 * Stored login data read once in onCreate; the custid, md5 and mid values taken from it are
	 * used for request signing.
	 */
	private Map<String, ?> infoMap = null;
	
	/**
	 * Progress overlay shared by the next button and every response callback; each response path
	 * dismisses it and sets it back to null so the next tap creates a new one.
	 */
	private ProgressHUD dialog;

	private Timer timer;
	/**
	 * Read and written from the timer thread and from the resend callback; every change is made
	 * while holding the activity lock.
	 */
	private volatile int time = 60; //验证码重新获取时常
	private Handler handler = null; //倒计时
	private TimerTask task = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password_2);
		
		app = (MyApp) getApplication();
		SharedPreferencesUtil util = new SharedPreferencesUtil(FindPasswordSecondActivity.this);
		infoMap = util.getData("userInfo", MODE_PRIVATE);
		svalue = "http://app.example/unicom2";
		appver = "2.8";
		
		// The caller must supply extras with "modifyphonenum" and "type"; without them the reads
		// or type.equals below throw.
		Bundle bundle = getIntent().getExtras();
		phoneNum = bundle.getString("modifyphonenum");
		type = bundle.getString("type");
		
		title = (TextView)findViewById(R.id.found_title2);
		if(type.equals("1")){
			title.setText("找回密码");
		}else{
			title.setText("修改服务密码");
		}
		
		findPassGetAgain = (Button)findViewById(R.id.find_pass_get_again);
		findPassReturnBtn = (ImageButton) findViewById(R.id.find_pass_back_but2);
		findPassCode = (EditText)findViewById(R.id.find_pass_code_et);
		findPassNextBtn = (Button)findViewById(R.id.find_pass_next);
		
		//默认不可点击
		findPassGetAgain.setClickable(false);
		//背景变为深灰色
		findPassGetAgain.setBackgroundColor(Color.DKGRAY);
		
		// Created with no looper argument inside onCreate, so it binds to the main looper and its
		// handleMessage can touch the views.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				// Still counting: show the remaining seconds and keep the button locked.
				case 1:
					findPassGetAgain.setText(time+"秒之后重新获取");
					findPassGetAgain.setClickable(false);
					//背景变为深灰色
					findPassGetAgain.setBackgroundColor(Color.DKGRAY);
					break;
				// Countdown has passed zero: restore the normal background and allow a resend.
				case 2:
					findPassGetAgain.setBackgroundResource(R.drawable.sure_btn_bg);
					findPassGetAgain.setText("重新发送");
					findPassGetAgain.setClickable(true);
					break;
				}
				super.handleMessage(msg);
			}
			
		};
		// Worked example: time starts at 60, and the first tick lowers it to 59 and shows "59秒…".
		// The tick that brings it to 0 still sends 1. The next tick makes it -1 and sends 2, about
		// 61 seconds after start. The task keeps running after that, so every later tick sends 2
		// again.
		task = new TimerTask(){
			public void run(){
				synchronized (FindPasswordSecondActivity.this) {
					time--;
				}
				if(time < 0){//倒计时结束
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}else{//正在计数
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}
		};
		// The daemon flag keeps this timer thread from holding the process open; the first tick
		// comes after 1000 ms, then one every 1000 ms.
		timer = new Timer(true);
		timer.schedule(task, 1000, 1000);
		
		
		findPassReturnBtn.setOnClickListener(new ImageButton.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		//再次获得验证码
		findPassGetAgain.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				//请求服务器重新发送验证码
				final String sendRegisterURL = svalue + "/interface/genvalidatecode";
				// A TreeMap keeps the keys sorted, so SignUtil sees them in a fixed order and the
				// signature is stable; the same values are then repeated as plain query
				// parameters.
				SortedMap<String, String> params = new TreeMap<String, String>();
				params.put("phonenum", phoneNum);
				params.put("apptype", "2");
				if(!type.equals("1")){
					params.put("custid", (String)infoMap.get("custid"));
				}
				params.put("pcode", "1004");
				params.put("appversion", appver);
				RequestParams p = new RequestParams();
				p.put("signstr", SignUtil.getParamsStr(params, (String)infoMap.get("md5")));
				// mid is sent next to the signature but is not part of the signed map.
				p.put("mid", (String)infoMap.get("mid"));
				p.put("phonenum", phoneNum);
				p.put("apptype", "2");
				if(!type.equals("1")){
					p.put("custid", (String)infoMap.get("custid"));
				}
				p.put("pcode", "1004");
				p.put("appversion", appver);
				AsyncHttpClient client2 = new AsyncHttpClient();
				client2.get(sendRegisterURL,p,new AsyncHttpResponseHandler(){

					@Override
					public void onSuccess(String arg0) {
						try {
							JSONObject root = JSONObject.parseObject(arg0);
							if(dialog != null){
								dialog.dismiss();
							}
							dialog = null;
							// "200" means a new code was sent. Setting time back to 60 makes the
							// next tick show 59 and lock the button again, restarting the
							// countdown.
							if(root.getString("intcode").equals("200")){
								//发送成功
								LToast.show(FindPasswordSecondActivity.this, "验证码发送成功!");
								//验证码发送成功
								synchronized (FindPasswordSecondActivity.this) {
									time = 60;
								}
							}else if(root.getString("intcode").equals("999999")){
								Toast.makeText(FindPasswordSecondActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
								Intent it = new Intent(FindPasswordSecondActivity.this,LoginActivity.class);
								it.putExtra("type", "1");
								//标识从哪个activity过来的
								it.putExtra("cometo", "2");
								startActivity(it);
								finish();
							}else{
								//发送验证码失败
								LToast.show(FindPasswordSecondActivity.this, root.getString("msg"));
							}
						} catch (Exception e) {
							
						}
						
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("genvalidatecode onStart");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						System.out.println("genvalidatecode onFinish");
					}

					// Connection failure: the overlay is removed and a timeout toast is shown, and
					// the countdown is left as it was.
					@Override
					public void onFailure(int statusCode, Header[] arg1,
							Throwable arg2, String arg3) {
						if(dialog != null){
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
					}
					
				});
			}
			
		});
		
        //下一步按钮
        findPassNextBtn.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The overlay appears before input is checked, so an empty code must dismiss it
				// again at once.
				if(dialog == null){
					dialog = ProgressHUD.show(FindPasswordSecondActivity.this, "", true,
							true, null);
				}
				code = findPassCode.getText().toString().trim();
				if(code.equals("")){
					if(dialog != null){
						dialog.dismiss();
					}
					dialog = null;
					Toast.makeText(FindPasswordSecondActivity.this, "请输入验证码！",Toast.LENGTH_SHORT).show();
				}else{
					//验证验证码是否正确
					//发送验证码到服务器
					final String sendRegisterURL = svalue + "/interface/phonevalidate";
					// Same signing scheme as the resend request, with the entered code added to
					// both the signed map and the query.
					final SortedMap<String, String> params = new TreeMap<String, String>();
					params.put("phonenum", phoneNum);
					params.put("apptype", "2");
					if(!type.equals("1")){
						params.put("custid",(String)infoMap.get("custid"));
					}
					params.put("code", code);
					params.put("pcode", "1004");
					params.put("appversion", appver);
					RequestParams p = new RequestParams();
					p.put("signstr", SignUtil.getParamsStr(params, (String)infoMap.get("md5")));
					p.put("mid", (String)infoMap.get("mid"));
					p.put("phonenum", phoneNum);
					p.put("apptype", "2");
					if(!type.equals("1")){
						p.put("custid", (String)infoMap.get("custid"));
					}
					p.put("code", code);
					p.put("pcode", "1004");
					p.put("appversion", appver);
					AsyncHttpClient client2 = new AsyncHttpClient();
					client2.get(sendRegisterURL,p,new AsyncHttpResponseHandler(){

						@Override
						public void onSuccess(String arg0) {
							// This handler has no try block, so a reply that cannot be parsed, or
							// one with no intcode, throws from inside the callback.
							JSONObject root = JSONObject.parseObject(arg0);
							if(dialog != null){
								dialog.dismiss();
							}
							dialog = null;
							// Only a verified code moves on; phone number and type travel with the
							// intent so the third step keeps the same mode.
							if(root.getString("intcode").equals("200")){
								//正确
								Intent it = new Intent(FindPasswordSecondActivity.this,FindPasswordThirdActivity.class);
								//把电话号码传递到下一页面
								it.putExtra("phoneNum", phoneNum);
								it.putExtra("type", type);
								startActivity(it);
								finish();
							}else if(root.getString("intcode").equals("999999")){
								Toast.makeText(FindPasswordSecondActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
								Intent it = new Intent(FindPasswordSecondActivity.this,LoginActivity.class);
								it.putExtra("type", "1");
								//标识从哪个activity过来的
								it.putExtra("cometo", "2");
								startActivity(it);
								finish();
							}else{
								//错误
								LToast.show(FindPasswordSecondActivity.this, root.getString("msg"));
							}
						}

						@Override
						public void onStart() {
							super.onStart();
							System.out.println("phonevalidate onStart");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							System.out.println("phonevalidate onFinish");
						}

						@Override
						public void onFailure(int statusCode, Header[] arg1,
								Throwable arg2, String arg3) {
							if(dialog != null){
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",Toast.LENGTH_SHORT).show();
						}
						
					});
					
				}
			}
        	
        });
		
	}
	
	/**
	 * Copies the session values held by the application object into the saved state, keyed by
	 * short names such as "mid" for the uuid.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
		outState.putString("mid", app.getUuid());
		outState.putString("returnstr", app.getReturnstr());
		outState.putString("nickname", app.getNickname());
		outState.putString("photo", app.getPhoto());
	}
	
	//重启应用
	private void restartApplication() {
        // The launch intent for this package, with CLEAR_TOP, brings the app's entry activity
        // forward and drops the activities stacked above it.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
	
	// 有关友盟的代码
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown thread; removing the queued messages afterwards keeps ticks already
		// posted from updating views of a destroyed activity.
		if(timer != null){
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
