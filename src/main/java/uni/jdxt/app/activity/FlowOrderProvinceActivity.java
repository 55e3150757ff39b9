/*
 * Shows the details of one flow package passed in by the launching intent and, once the user
 * confirms, sends a signed change-product request for it. The user's phone, customer id, signing
 * key and mid come from the saved "userInfo" preferences, read once in onCreate and reused by
 * getFlow. The Dialog field holds the progress indicator, which the confirm handler creates and
 * every response path dismisses. On a "200" reply the order is written as a row to the local
 * SQLite table usertc and the screen closes; a "999999" reply sends the user to the login screen
 * instead.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.Calendar;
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

public class FlowOrderProvinceActivity extends Activity {

	private String username = "";
	private String userPhone;
	private String svalue;
	private String appver;
	private int pid;
	private String package3gFlow = "";
	private String packagetime = "";

	/**
	 * Saved user preferences, read once in onCreate; getFlow reads phone, custid, md5 and mid from
	 * this same map.
	 */
	private Map<String, ?> infoMap = null;

	private TextView name;
	private TextView phone;
	private TextView yeWu;
	private TextView yeWuFei;
	private TextView flow;
	private TextView workWay;
	private TextView time;
	private TextView remark;

	private Button sure;
	private Button cancle;
	private MyApp app;
	/**
	 * Progress indicator, null whenever none is on screen; every response callback dismisses it
	 * and sets it back to null.
	 */
	private ProgressHUD Dialog = null;
	private ImageButton flowOrderReturnBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_order_province);
		svalue = "http://service.example/unicom2";
		SharedPreferencesUtil sp = new SharedPreferencesUtil(this);
		infoMap = sp.getData("userInfo", MODE_PRIVATE);
		// Kept for the usertc row written after a successful order.
		userPhone = (String) infoMap.get("phoneNum");
		appver = "2.8";

		remark = (TextView) findViewById(R.id.manage_remark);

		// The extras are assumed present; their keys match those put by FlowTJActivity's list item
		// click, with pid read as an int and the rest as strings.
		Bundle bundle = this.getIntent().getExtras();
		package3gFlow = bundle.getString("package3gFlow");
		pid = bundle.getInt("pid");
		String money = bundle.getString("money");
		packagetime = bundle.getString("packagetime");
		String flowMoneyDetail = bundle.getString("flowMoneyDetail");
		bundle.getString("exProvinceFlowPrice");
		bundle.getString("internalRoamFlowPrice");

		String remarktext = bundle.getString("remark");
		remark.setText(remarktext);

		String entryIntForce = bundle.getString("entryIntForce");

		flowOrderReturnBtn = (ImageButton) findViewById(R.id.flow_order_return_btn);
		name = (TextView) findViewById(R.id.flow_order_user_name);
		phone = (TextView) findViewById(R.id.flow_order_user_phone);
		yeWu = (TextView) findViewById(R.id.flow_order_yewu);
		yeWuFei = (TextView) findViewById(R.id.flow_order_yewu_fei);
		flow = (TextView) findViewById(R.id.flow_order_3Gflow);
		workWay = (TextView) findViewById(R.id.flow_order_work_way);
		time = (TextView) findViewById(R.id.flow_order_time);
		sure = (Button) findViewById(R.id.flow_order_btn1);
		cancle = (Button) findViewById(R.id.flow_order_btn2);

		yeWu.setText(flowMoneyDetail);
		// Price and period are joined with no separator between them.
		yeWuFei.setText(money + packagetime);
		flow.setText(package3gFlow);

		DecimalFormat df = new DecimalFormat("0.0");
		// The flow value is a megabyte count as text and must parse as a number, or Double.valueOf
		// throws; for example "512" shows as "512MB", while "1536" gives 1536 / 1024 = 1.5 and
		// shows as "1.5G".
		if (package3gFlow != null) {
			double d = Double.valueOf(package3gFlow);
			if (d < 1024)
				flow.setText(package3gFlow + "MB");
			else
				flow.setText(df.format(d / 1024) + "G");

		}
		// Code "1" means immediate effect, "0" next month and "3" next day; any other code leaves
		// the layout's text, and a null code throws here.
		if (entryIntForce.equals("1"))
			workWay.setText("立即生效");
		else if (entryIntForce.equals("0"))
			workWay.setText("次月生效");
		else if (entryIntForce.equals("3"))
			workWay.setText("次日生效");

		final Calendar calendar = Calendar.getInstance();// 得到日历
		int year = calendar.get(Calendar.YEAR);// 获取当前年份
		// Calendar.MONTH counts from zero, so one is added.
		int month = calendar.get(Calendar.MONTH) + 1;// 获取当前月份
		int day_month = calendar.get(Calendar.DAY_OF_MONTH);// 获取当前日

		// The date shown is the device's date when the screen opens, not a date from the server.
		time.setText(year + "年" + month + "月" + day_month + "号");

		username = (String) infoMap.get("nickname");
		// Without a nickname, the name view keeps its layout text.
		if (!TextUtils.isEmpty(username))
			name.setText(username);
		phone.setText((CharSequence) infoMap.get("phoneNum"));

		flowOrderReturnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				new AlertDialog.Builder(FlowOrderProvinceActivity.this)
						.setTitle("提示").setMessage("是否订购该产品?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// A second indicator is created only if none is showing, so
								// repeated confirmations do not stack them.
								if (Dialog == null) {

									Dialog = ProgressHUD.show(
											FlowOrderProvinceActivity.this,
											"", true, true, null);

								}
								// The request runs asynchronously; the indicator stays up until a
								// callback dismisses it.
								getFlow();
							}

						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).show();

			}
		});
	}

	/**
	 * Builds the same parameters twice: a sorted map that SignUtil turns into signstr using the
	 * stored md5 key, and the request parameters that carry those values plus signstr and mid. Any
	 * key or value changed in one set must be changed in the other, since signstr is computed only
	 * from the map.
	 */
	public void getFlow() {

		String url_tcChange;
		url_tcChange = svalue + "/interface/changeproduct";

		// TreeMap keeps the keys in sorted order for signing.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum", (String) infoMap.get("phoneNum"));
		map.put("servicecode", "6");
		map.put("apptype", "2");
		map.put("custid", (String) infoMap.get("custid"));
		map.put("bsstype", "1");
		map.put("appversion", appver);
		map.put("productid", "" + pid);
		map.put("remark1", "hello");
		map.put("pcode", "2005");

		RequestParams params = new RequestParams();
		params.put("signstr",
				SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", (String) infoMap.get("phoneNum"));
		params.put("servicecode", "6");
		params.put("apptype", "2");
		params.put("custid", (String) infoMap.get("custid"));
		params.put("bsstype", "1");
		params.put("appversion", appver);
		params.put("productid", "" + pid);
		params.put("remark1", "hello");
		params.put("pcode", "2005");

		AsyncHttpClient client_tcChange = new AsyncHttpClient();
		client_tcChange.get(url_tcChange, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {

						// fastjson returns null for a missing intcode, so the equals call would
						// throw.
						JSONObject data = JSONObject.parseObject(response);

						if (data.getString("intcode").equals("200")) {

							if (Dialog != null)
								Dialog.dismiss();
							Dialog = null;
							SQLiteDatabase db = FlowOrderProvinceActivity.this.openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
							// The first column is passed as NULL and the others as phone, package
							// id and flow; usertc must already exist, because openOrCreateDatabase
							// creates only the database file.
							db.execSQL("INSERT INTO usertc VALUES (NULL,?,?,?)", new Object[] { userPhone, pid, package3gFlow});

							db.close();
							Toast.makeText(getApplicationContext(),
									data.getString("msg"), Toast.LENGTH_SHORT)
									.show();
							finish();

						} else {
							if (Dialog != null)
								Dialog.dismiss();
							Dialog = null;
							// Login-auth failure: the user is sent to LoginActivity with these two
							// extras and this screen closes.
							if (data.getString("intcode").equals("999999")) {
								Toast.makeText(FlowOrderProvinceActivity.this,
										"登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG)
										.show();

								Intent it = new Intent(
										FlowOrderProvinceActivity.this,
										uni.jdxt.app.activity.LoginActivity.class);
								it.putExtra("type", "1");
								it.putExtra("cometo", "2");
								startActivity(it);
								finish();
							} else
								LToast.show(FlowOrderProvinceActivity.this,
										data.getString("msg"));
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("onStart");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
					}

					// Reached on network errors and error statuses; the same timeout message is
					// shown whatever statusCode is.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						if (Dialog != null)
							Dialog.dismiss();
						Dialog = null;

						Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * Relaunches the app's own launch activity with CLEAR_TOP set.
	 */
	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called as a pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
