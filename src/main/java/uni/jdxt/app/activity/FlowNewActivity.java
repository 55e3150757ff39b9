/*
 * Shows the signed-in user's mobile data usage for the current month. On creation it reads the
 * saved user profile, binds the views and sets a date-range label, then requests remaining-flow
 * data if a network is available. The server reply is DES-decrypted and parsed as JSON: its totals
 * fill the text views, its used ratio drives an animated round progress bar, and its optional
 * "flow" array feeds the list adapter. A timer task raises the shared progress counter on a
 * background thread and posts messages to the handler, which draws each step on the main thread.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.DownLoadAdapter;
import uni.jdxt.app.Adapter.FlowAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Flow;
import uni.jdxt.app.util.ConnectionTools;
import uni.jdxt.app.util.DesUtils;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.util.StringTools;
import uni.jdxt.app.view.MyListView;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.RoundProgressBar;

public class FlowNewActivity extends Activity {

	private ImageButton backBut;

	private MyListView flowlistview;
	private RoundProgressBar roundBar;
	private TextView flownewpage_shengyuflow_tv;
	private TextView flowpage_usedflow_tv;
	private TextView flownewpage_allflow_tv;
	private TextView flowinfo_tv1;
	private TextView flowinfo_tv2;
	private TextView timeText;

	private Timer timer;
	private ProgressHUD dialog;
	private int progress = 0;
	/**
	 * Used ratio as a whole percent: the target the timer animation counts up to, while progress
	 * holds the value currently drawn.
	 */
	private int flow ;

	private String svalue;
	private String appver;
	/**
	 * Copied from the stored "userflag" entry; the value "4" hides the order panel, and the flag
	 * is also passed to the list adapter.
	 */
	private String uflag = "";
	
	private String pcode = "1014";
	private FlowAdapter fadapter;

	ArrayList<Map<String, String>> data1;
	DownLoadAdapter flowAdapter;

	private MyApp app;
	private RelativeLayout orderFlowPanel;
	private Map<String, ?> infoMap = null;
	private List<Flow> listflow=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newflow);

		app = (MyApp) getApplication();
		// Profile values such as phoneNum, custid, md5 and mid are read from this map later in
		// getData, so it must be loaded before any request.
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		svalue = "http://app.flowservice.example/unicom2";
		appver = "2.8";
		uflag = (String) infoMap.get("userflag");

		initViews();
		// getData checks connectivity again, because the network may drop before the request is
		// built.
		if (ConnectionTools.isNetworkConnected(this)) {
			getData();
		} else {
			LToast.show(this, "请检查网络设置");
		}

	}

	/**
	 * 界面
	 */
	private void initViews() {

		backBut = (ImageButton) findViewById(R.id.my_flow_back);

		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FlowNewActivity.this.finish();
			}
		});
		orderFlowPanel = (RelativeLayout) findViewById(R.id.relativeLayout1);
		// 权限设置
		if ("4".equals(uflag)) {
			orderFlowPanel.setVisibility(View.GONE);
		}
		orderFlowPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			Intent orderIntent = new Intent(FlowNewActivity.this,
						FlowOrderNewActivity.class);
				orderIntent.putExtra("flow", "0");
				startActivity(orderIntent);
			}
		});

		flowinfo_tv1 = (TextView) findViewById(R.id.flowinfo_tv1);
		flowinfo_tv2 = (TextView) findViewById(R.id.flowinfo_tv2);
		timeText = (TextView) findViewById(R.id.time_text);
		flowlistview = (MyListView) findViewById(R.id.flowlistview);
		// 流量饼状图
		roundBar = (RoundProgressBar) findViewById(R.id.roundProgress1);
		// 剩余流量
		flownewpage_shengyuflow_tv = (TextView) findViewById(R.id.flownewpage_shengyuflow_tv);
		// 当月已使用流量
		flowpage_usedflow_tv = (TextView) findViewById(R.id.flownewpage_usedflow_tv);
		// 当月总流量
		flownewpage_allflow_tv = (TextView) findViewById(R.id.flownewpage_allflow_tv);

		initDate();

	}

	/**
	 * Builds a label running from the first of the current month to today, with month and day
	 * padded to two digits. Calendar.MONTH is zero-based, so on March 7 it gives 2, then 2 + 1 = 3
	 * gives "03", and the label reads "03 - 01 至 03 - 07". The year is not used.
	 */
	private void initDate() {

		Calendar calendar = Calendar.getInstance();
		@SuppressWarnings("unused")
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		String myMonth = null;
		String myday = null;
		if (month < 10) {
			myMonth = 0 + "" + month;
		} else {
			myMonth = month + "";
		}
		if (date < 10) {
			myday = 0 + "" + date;
		} else {
			myday = date + "";
		}
		String oldTime = myMonth + " - 01";
		String nowTime = myMonth + " - " + myday;
		timeText.setText(oldTime + " 至 " + nowTime);
	}
	
	/**
	 * 流量查询
	 */
	private void getData() {
		// An existing dialog is reused; every exit path below resets it to null so the next call
		// shows a fresh one.
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, false, null);
		}

		String url_userTC = svalue + "/interface/remainflow";
		// A sorted map puts the parameters in key order before they are signed with the profile's
		// "md5" value. The same fields are then sent in plain form, plus signstr and mid, which
		// are not part of the signed set.
		SortedMap<String, String> urlMapTC = new TreeMap<String, String>();

		urlMapTC.put("phonenum", (String) infoMap.get("phoneNum"));
		urlMapTC.put("apptype", "2");
		urlMapTC.put("custid", (String) infoMap.get("custid"));
		urlMapTC.put("pcode", pcode);
		urlMapTC.put("appversion", appver);
		urlMapTC.put("ff", "1");
		String signStr = SignUtil.getParamsStr(urlMapTC,
				(String) infoMap.get("md5"));

		RequestParams params_userTC = new RequestParams();
		params_userTC.put("signstr", signStr);
		params_userTC.put("mid", (String) infoMap.get("mid"));
		params_userTC.put("phonenum", (String) infoMap.get("phoneNum"));
		params_userTC.put("apptype", "2");
		params_userTC.put("custid", (String) infoMap.get("custid"));
		params_userTC.put("pcode", pcode);
		params_userTC.put("appversion", appver);
		params_userTC.put("ff", "1");

		AsyncHttpClient client_userTC = new AsyncHttpClient();
		// Timeout is 30 seconds.
		client_userTC.setTimeout(30 * 1000);
		if (ConnectionTools.isNetworkConnected(FlowNewActivity.this)) {
			client_userTC.get(url_userTC, params_userTC,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							try{
							// Spaces are stripped from the body before it is decrypted.
							String rn = response.replaceAll(" ", "");
							String result = DesUtils.decrypt(rn, "DES_KEY_PLACEHOLDER");
							JSONObject jsonobject = JSONObject
									.parseObject(result);
							// If intcode is missing, the equals call below throws, and the catch
							// shows the generic failure toast.
							String intcode = jsonobject.getString("intcode");
							String msg = jsonobject.getString("msg");
							if (intcode.equals("200")) {
								
								
								JSONObject ctx = jsonobject
										.getJSONObject("content");
								flowpage_usedflow_tv.setText(ctx.getString("totalusedflow")
										+ "MB");
								flownewpage_shengyuflow_tv.setText(ctx.getString("totalreflow")
										+ "MB");
								float allflow = ctx.getFloatValue("totalflow");
								flownewpage_allflow_tv.setText(StringTools
										.floatodecimal(allflow)
										+ "MB");
								// The ratio is scaled and truncated, so 0.856 becomes 85. At zero
								// the bar is set directly. Otherwise a daemon timer runs the task
								// every 10 ms after a 10 ms delay, so 85 steps take about 850 ms.
								flow = (int) (ctx.getFloatValue("usedretatio") * 100);
								if (flow == 0) {
									roundBar.setProgress(0);
								} else {
									timer = new Timer(true);
									timer.schedule(task, 10, 10);
								}

								// Below 90 counts as plenty, 100 or more as used up, and 90 to 99
								// as nearly used up.
								if (flow < 90) {
									flowinfo_tv1.setText("你的流量很充足！");
									flowinfo_tv2.setText("请尽情使用吧！");
								} else if (flow >= 100) {
									flowinfo_tv1.setText("你的流量已经用尽！");
									flowinfo_tv2.setText("建议您快去加个油！");
								} else {
									flowinfo_tv1.setText("你的流量快要用尽！");
									flowinfo_tv2.setText("建议您快去加个油！");
									
								}
								// Type 1 entries carry only a name and description, and type 0
								// entries carry the figures. Entries of any other type are still
								// added, with no fields set. The adapter is replaced only when the
								// "flow" key is present.
								listflow=new ArrayList<Flow>();
								if(ctx.containsKey("flow")){
									JSONArray myflow = ctx.getJSONArray("flow");
									for(int i=0;i<myflow.size();i++){
										JSONObject fg= myflow.getJSONObject(i);
										Flow f=new Flow();
										int type=fg.getIntValue("type");
										if(type==1){
											f.setType(1);
											f.setName(fg.getString("name"));
											f.setDesc(fg.getString("desc"));
										}else if(type==0){
											f.setType(0);
											f.setName(fg.getString("name"));
											f.setTotal(fg.getFloatValue("total"));
											f.setUsed(fg.getFloatValue("used"));
											f.setRemain(fg.getFloatValue("remain"));
											f.setUtatio(fg.getFloatValue("utatio"));
										}
										listflow.add(f);
									}
									fadapter=new FlowAdapter(listflow, FlowNewActivity.this,uflag);
									flowlistview.setAdapter(fadapter);
								}
							} else {
								// Code "999999" means the login check failed: the user is sent to
								// LoginActivity with type "1" and cometo "2", and this screen
								// closes.
								if (intcode.equals("999999")) {

									Toast.makeText(
											FlowNewActivity.this,
											"登录鉴权失败，请您退出应用,重新登录",
											Toast.LENGTH_LONG).show();
									Intent intent = new Intent(
											FlowNewActivity.this,
											LoginActivity.class);
									intent.putExtra("type", "1");
									intent.putExtra("cometo", "2");
									startActivity(intent);
									FlowNewActivity.this.finish();
								} else {

									LToast.show(FlowNewActivity.this, msg);
								}
							}
							// 隐藏加载条
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
						}catch(Exception e){
							LToast.show(FlowNewActivity.this, "数据加载失败，请稍后再试！");
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
						}

						}

						// 开始
						@Override
						public void onStart() {
							super.onStart();
							System.out.println("remainflow onStart");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							System.out.println("remainflow onFinish");
						}

						// Called on a timeout or HTTP error. It only clears the dialog and shows a
						// toast, so the views keep their layout defaults.
						@Override
						public void onFailure(int statusCode, Header[] headers,
								Throwable error, String responseString) {
							// 隐藏加载条
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(FlowNewActivity.this.getApplicationContext(),
									"链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
						}

					});

		} else {
			// Covers the network dropping between onCreate and this call.
			if (dialog != null) {
				dialog.dismiss();
			}
			dialog = null;
			LToast.show(this, "当前网络不可用，请检查你的网络设置。");
		}
	}

	/**
	 * Created while the activity is being constructed, so it is bound to the main thread's looper,
	 * where roundBar may be updated.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				roundBar.setProgress(progress);
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	/**
	 * 实现时间监听，用来监听roundBar的progress进度。
	 */
	 private TimerTask task = new TimerTask() {

		@Override
		public void run() {
			// Runs on the timer thread and raises progress by one per tick until it reaches flow,
			// then cancels the timer. Progress is never reset, so it counts up from whatever value
			// it last reached.
			if (progress < flow) {
				progress++;
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				timer.cancel();
			}
		}
	};

	/**
	 * 重启动本程序
	 */
	private void restartApplication() {
		// Gets the launch intent of this app's own package and starts it with CLEAR_TOP, which
		// clears activities above an existing instance of that launch activity.
		final Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the Umeng analytics agent so this screen's session time is
		// recorded. Both calls must stay paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
