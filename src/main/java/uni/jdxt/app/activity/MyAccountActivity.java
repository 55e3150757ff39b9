/*
 * Shows the user's account summary: phone, nickname, avatar, charge and remaining balance, credit,
 * points, plan type, open date and the span from the first of this month to today. onCreate shows
 * a progress dialog, reads cached user data from shared preferences and sends a signed GET through
 * getAcount, whose decrypted JSON reply fills the views and dismisses the dialog on every outcome.
 * Charge and remaining balance each get a daemon Timer that steps a private counter toward the
 * real value and messages the main-thread handler, which redraws the text. onRestart repeats the
 * request.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.ConnectionTools;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.CircleImageView;
import uni.jdxt.app.view.ProgressHUD;

public class MyAccountActivity extends Activity {

	private ImageButton myAccountReturnBtn;
	private Button myAccountChongzhiBtn;
	private RelativeLayout jifenRelative;
	private RelativeLayout xinyongRelative;
	private RelativeLayout myAccountHfUnuseRelative;
	private RelativeLayout czLinear;
	private String userPhone;
	private CircleImageView photo;
	private String appver;
	private String username = "";
	private TextView phone;
	private TextView name;
	private TextView rest;
	private TextView huafei;
	private TextView jifen;
	private TextView xinyong;
	private TextView userType;
	private TextView userDate;
	/**
	 * Parsed "charge" from the last reply; the charge timer task stops once chargeD reaches it.
	 */
	private double charge;
	private String chargeS = "";
	private double remain;
	private String remainS = "";
	private Handler handler = null;
	private TimerTask task = null;
	private TimerTask task1 = null;
	private Timer timer;
	private Timer timer1;
	/**
	 * Animation counters. getAcount sets them below the target, and each 5 ms tick adds 1.0 until
	 * the target is reached.
	 */
	private double chargeD;
	private double remainD;
	private String svalue;
	private TextView timeText;
	private MyApp app = null;
	/**
	 * Sent both as a plain parameter and inside the signed map, so both copies must stay the same.
	 */
	private String pcode = "1016";
	private RelativeLayout myAccountHfUseRelative;
	private ProgressHUD dialog;

	private String picurl;

	/**
	 * Cached login data under "userInfo". Every request field, the avatar and the saved state read
	 * from here, so a missing entry yields null values.
	 */
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account_new);

		infoMap = new SharedPreferencesUtil(this).getData("userInfo",
				android.content.Context.MODE_PRIVATE);

		svalue = "http://api.example/unicom2";
		appver = "2.8";

		Bundle bundle = getIntent().getExtras();

		// These extras show until the server replies. getExtras must not be null, so callers have
		// to pass both strings.
		chargeS = bundle.getString("chargeS");
		remainS = bundle.getString("remainS");

		// Stays up until getAcount dismisses it and sets it to null. This happens on offline,
		// success, non-200 reply, parse exception and HTTP failure.
		if (dialog == null)
			dialog = ProgressHUD.show(MyAccountActivity.this, "", true, true,
					null);

		initViews();

		// The HTTP reply is handled later through the main looper, after onCreate has built the
		// handler and tasks below that the success path uses.
		getAcount();
	
		if (!TextUtils.isEmpty((String) infoMap.get("nickname"))) {
			name.setText((String) infoMap.get("nickname"));
		}

		if (!TextUtils.isEmpty((String) infoMap.get("phoneNum"))) {
			phone.setText((String) infoMap.get("phoneNum"));
		}

		// Timer threads cannot touch views, so they post what codes here. Code 1 redraws charge
		// and code 2 redraws remaining balance.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Each tick writes the final chargeS string, so the visible text does not change
				// while chargeD climbs.
				case 1:
					DecimalFormat decimalFormat1 = new DecimalFormat("0.00");
					// 构造方法的字符格式这里如果小数不足2位,会以0补足.
					huafei.setText("" + MyAccountActivity.this.chargeS);
					break;

				case 2:
					DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
					// 构造方法的字符格式这里如果小数不足2位,会以0补足.
					rest.setText("" + MyAccountActivity.this.remainS);

					break;
				}
				super.handleMessage(msg);
			}
		};
		this.task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the charge Timer thread. It reads the timer field at run time, so it
				// cancels whichever timer getAcount installed last.
				if (MyAccountActivity.this.chargeD < MyAccountActivity.this.charge) {
					MyAccountActivity.this.chargeD += 1.0;
					Message message = new Message();
					message.what = 1;
					MyAccountActivity.this.handler.sendMessage(message);
				} else {
					MyAccountActivity.this.timer.cancel();
				}
			}
		};
		this.task1 = new TimerTask() {
			@Override
			public void run() {
				if (MyAccountActivity.this.remainD < MyAccountActivity.this.remain) {
					MyAccountActivity.this.remainD += 1.0;
					Message message = new Message();
					message.what = 2;
					MyAccountActivity.this.handler.sendMessage(message);
				} else {
					MyAccountActivity.this.timer1.cancel();
				}
			}
		};

		/* 获取当前时间 */
		String nowMonthS;
		String nowDateS;
		String oldDateS;
		String nowDate;
		String oldDate;
		// Calendar.MONTH is zero-based, hence the +1. Month 3 and day 7 are zero-padded to "03"
		// and "07", giving "03-01至03-07".
		Calendar calendar = Calendar.getInstance();
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH) + 1;
		int nowDate1 = calendar.get(Calendar.DATE);
		if (nowMonth < 10) {
			nowMonthS = "0" + nowMonth;
		} else
			nowMonthS = "" + nowMonth;
		if (nowDate1 < 10) {
			nowDateS = "0" + nowDate1;
		} else
			nowDateS = "" + nowDate1;
		oldDateS = nowMonthS + "-01";
		nowDate = nowMonthS + "-" + nowDateS;
		oldDate = oldDateS;
		timeText.setText(oldDate+"至"+nowDate);

		myAccountHfUseRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(MyAccountActivity.this, HFInfoActivity.class);
				MyAccountActivity.this.startActivity(it);
			}
		});

		myAccountHfUnuseRelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAccountActivity.this,
						RechargeActivity.class);
				MyAccountActivity.this.startActivity(it);
			}
		});

		myAccountChongzhiBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAccountActivity.this,
						RechargeActivity.class);
				MyAccountActivity.this.startActivity(it);
			}
		});

		myAccountReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyAccountActivity.this.finish();
			}
		});

		// 个人头像
		if (!TextUtils.isEmpty((String) infoMap.get("photo"))) {
			// Values already starting with "http" are used as is. Other values, including empty
			// ones, get the base address and a slash in front.
			if (((String) infoMap.get("photo")).startsWith("http")) {
				picurl = (String) infoMap.get("photo");
			} else {
				picurl = svalue + "/" + (String) infoMap.get("photo");
			}
		} else {
			picurl = svalue + "/" + (String) infoMap.get("photo");
		}
		Picasso.with(this).load(picurl).into(photo);
	}

	// 获取账户信息
	public void getAcount() {
		// Sends the cached phone, customer id, app type, pcode and version, plus a signature. On
		// an intcode of "200" it fills the views and starts both count-up timers.
		String url = svalue + "/interface/groupinterface";
		// TreeMap keeps keys in sorted order (appversion, apptype, custid, pcode, phonenum).
		// SignUtil receives them this way together with the stored "md5" value. "mid" is sent but
		// not signed.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", (String) infoMap.get("phoneNum"));
		map.put("apptype", "2");
		map.put("custid", (String) infoMap.get("custid"));
		map.put("pcode", pcode);
		map.put("appversion", appver);

		RequestParams params = new RequestParams();
		params.put("signstr",
				SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("apptype", "2");
		params.put("custid", (String) infoMap.get("custid"));
		params.put("pcode", pcode);
		params.put("appversion",appver);

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(30000);
		// The offline check comes after the parameters are built. It only closes the dialog and
		// shows a toast, so no timers start.
		if (!ConnectionTools.isNetworkConnected(this)) {
			if (dialog != null) {
				// 取消等待进程
				dialog.dismiss();
			}
			dialog = null;
			LToast.show(this, "当前网络不可用，请检查你的网络设置。");
			return;

		}
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {

				try {
					// Spaces are stripped from the reply before DES decryption with a fixed key.
					// The result is parsed as JSON, and any exception falls to the catch that
					// closes the dialog.
					String jiemi = DesUtils.decrypt(
							result.replaceAll(" ", ""), "DES_KEY_PLACEHOLDER");
					JSONObject reqjson = JSONObject.parseObject(jiemi);
					// A missing intcode throws here and reaches the catch. Any other code only
					// closes the dialog, so the views keep their previous values.
					if (reqjson.getString("intcode").equals("200")) {
						JSONObject content = reqjson.getJSONObject("content");
						MyAccountActivity.this.chargeS = content
								.getString("charge");
						MyAccountActivity.this.charge = Double
								.parseDouble(MyAccountActivity.this.chargeS);
						// Sets the charge count-up start. A charge of 75.3 starts at 25.3, which
						// takes about 50 ticks. A charge of 230 starts at 130, which takes 100
						// ticks.
						if (MyAccountActivity.this.charge < 100.0) {
							MyAccountActivity.this.chargeD = (MyAccountActivity.this.charge - 50.0);
						} else {
							MyAccountActivity.this.chargeD = (MyAccountActivity.this.charge - 100.0);
						}
						if (MyAccountActivity.this.timer != null) {
							MyAccountActivity.this.timer.cancel();
						}
						// Any earlier timer is cancelled first so that a refresh from onRestart
						// does not leave two animations running. The daemon flag keeps the timer
						// thread from holding the process alive.
						MyAccountActivity.this.timer = new Timer(true);
						MyAccountActivity.this.timer.schedule(new TimerTask() {
							@Override
							public void run() {
								MyAccountActivity.this.task.run();
							}
						}, 5L, 5L);

						MyAccountActivity.this.remainS = content
								.getString("remain");
						MyAccountActivity.this.remain = Double
								.parseDouble(MyAccountActivity.this.remainS);
						// Remaining balance start. A balance between 1 and 100 starts 50 lower,
						// and a negative one starts 20 lower. A balance between 0 and 1 starts
						// equal and is drawn at once. Exactly 0, exactly 1 and anything from 100
						// up start 100 lower, so 0 starts at -100.
						if ((1.0 < MyAccountActivity.this.remain)
								&& (MyAccountActivity.this.remain < 100.0)) {
							MyAccountActivity.this.remainD = (MyAccountActivity.this.remain - 50.0);
						} else {
							if (MyAccountActivity.this.remain < 0.0) {
								MyAccountActivity.this.remainD = (MyAccountActivity.this.remain - 20.0);
							} else {
								if ((0.0 < MyAccountActivity.this.remain)
										&& (MyAccountActivity.this.remain < 1.0)) {
									// With the counter already equal to the target, the first tick
									// of task1 cancels timer1, so this direct setText is what the
									// user sees.
									MyAccountActivity.this.remainD = MyAccountActivity.this.remain;
									MyAccountActivity.this.rest
											.setText(""
													+ MyAccountActivity.this.remain);
								} else {
									MyAccountActivity.this.remainD = (MyAccountActivity.this.remain - 100.0);
								}

							}
						}

						if (MyAccountActivity.this.timer1 != null) {
							MyAccountActivity.this.timer1.cancel();
						}
						MyAccountActivity.this.timer1 = new Timer(true);
						MyAccountActivity.this.timer1.schedule(new TimerTask() {
							@Override
							public void run() {
								MyAccountActivity.this.task1.run();
							}
						}, 5L, 5L);

						MyAccountActivity.this.xinyong.setText(content
								.getString("num"));
						String avaint = content.getString("avaint");
						Double.parseDouble(avaint);
						MyAccountActivity.this.jifen.setText(avaint);
						MyAccountActivity.this.userType.setText(content
								.getString("psdes").toString().trim());
						// octime must hold at least eight characters, split 4-2-2 with hyphens. A
						// shorter value throws and skips the dialog dismissal below, leaving it to
						// the catch.
						String dataS = content.getString("octime");
						MyAccountActivity.this.userDate.setText(dataS
								.substring(0, 4)
								+ "-"
								+ dataS.substring(4, 6)
								+ "-"
								+ dataS.substring(6, 8));
						if (MyAccountActivity.this.dialog != null) {
							// 取消等待进程
							MyAccountActivity.this.dialog.dismiss();
						}
						MyAccountActivity.this.dialog = null;
					} else {
						if (MyAccountActivity.this.dialog != null) {
							// 取消等待进程
							MyAccountActivity.this.dialog.dismiss();
						}
						MyAccountActivity.this.dialog = null;
					}
				} catch (Exception e) {
					// Reaching this catch skips any view updates after the failing step, but
					// timers already started keep running.
					if (MyAccountActivity.this.dialog != null) {
						// 取消等待进程
						MyAccountActivity.this.dialog.dismiss();
					}
					MyAccountActivity.this.dialog = null;
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {

				// Network or HTTP errors only close the dialog. No message is shown, and the views
				// keep their values.
				if (MyAccountActivity.this.dialog != null) {
					// 取消等待进程
					MyAccountActivity.this.dialog.dismiss();
				}
				MyAccountActivity.this.dialog = null;
			}

		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores cached login fields and a fixed version. onCreate here does not read
		// savedInstanceState back.
		outState.putString("id", (String) infoMap.get("custid"));
		outState.putString("phone", (String) infoMap.get("phoneNum"));
		outState.putString("appver", "2.8");
		outState.putString("mid", (String) infoMap.get("mid"));
		outState.putString("returnstr", (String) infoMap.get("md5"));
		outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
	}

	private void initViews() {
		myAccountReturnBtn = (ImageButton) findViewById(R.id.my_account_back_button);// 返回
		myAccountReturnBtn = (ImageButton) findViewById(R.id.my_account_back_button);// 返回
		myAccountChongzhiBtn = (Button) findViewById(R.id.my_account_chongzhi_btn);
		jifenRelative = (RelativeLayout) findViewById(R.id.jifen_relative);
		xinyongRelative = (RelativeLayout) findViewById(R.id.xinyong_relative);
		myAccountHfUseRelative = (RelativeLayout) findViewById(R.id.my_account_hf_use_relative);// 话费信息
		photo = (CircleImageView) findViewById(R.id.my_account_image);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(MyAccountActivity.this,
						UserCenterActivity.class);
				MyAccountActivity.this.startActivity(it);
			}
		});

		timeText = (TextView) findViewById(R.id.time_text);
		name = (TextView) findViewById(R.id.my_account_cus_name);
		phone = (TextView) findViewById(R.id.my_account_cus_phone);
		huafei = (TextView) findViewById(R.id.my_account_hf_use);
		rest = (TextView) findViewById(R.id.my_account_hf_unuse);
		xinyong = (TextView) findViewById(R.id.my_account_credit);
		jifen = (TextView) findViewById(R.id.my_account_jf);
		userType = (TextView) findViewById(R.id.my_account_type);
		userDate = (TextView) findViewById(R.id.my_account_date);
		myAccountHfUnuseRelative = (RelativeLayout) findViewById(R.id.my_account_hf_unuse_relative);
		czLinear = (RelativeLayout) findViewById(R.id.linear_cz);

	}

	@Override
	protected void onRestart() {

		super.onRestart();
		// Refreshes after returning from the recharge or detail screens. The dialog was nulled
		// after the first load, so no spinner appears on refresh.
		getAcount();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Reports the page to Umeng analytics. It is paired with onPause so that the session time
		// is recorded.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
	}

}
