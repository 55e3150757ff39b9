/*
 * Shows the user's gold-bean balance, sign-in streak and a list of bean modules, and lets the user
 * sign in for the day. On creation it restores the user identity into MyApp from a saved bundle if
 * there is one. It then sends two independent asynchronous POSTs: one for the balance and sign-in
 * state, and one for the module list. The balance reply sets isSignon, which the sign-in tap
 * handler checks before posting; a successful sign-in sets it to 1 and swaps the sign-in bar for
 * the signed-in bar. onSaveInstanceState writes the same three identity values that onCreate reads
 * back.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.MoneryListAdapter;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.dao.GoldBean;
import uni.jdxt.app.util.LToast;

public class MoneryIndexActivity2 extends Activity {
	private LinearLayout qdLiner;

	private LinearLayout noLiner;

	private ListView moneyListView;

	private ImageButton backBut;

	private TextView moneryText;// 金豆

	private TextView day;// 签到天数

	private TextView nextNum;// 下次金豆数

	private String userPhone;

	private MyApp app;

	private String svalue;

	private List<GoldBean> list;

	private MoneryListAdapter adapter;

	/**
	 * 1 once the server reports the user has signed in. While it is 0, a tap on the sign-in bar
	 * sends a request. It is set from the balance reply and again after a successful sign-in.
	 */
	private int isSignon;

	private Timer timer;

	/**
	 * monery is the balance from the server. moneryS is the displayed count that the timer task
	 * steps up toward it, starting 50 below.
	 */
	private int monery;

	private int moneryS;

	private int creValue;

	private int nextCreValue;

	/**
	 * Sign-in day count from the balance reply. After a successful sign-in the screen shows amount
	 * + 1 without fetching again.
	 */
	private int amount;

	private TimerTask task = null;

	private final int REQUEST_CODE = 1;

	private final int REQUEST_CODE1 = 2;

	/**
	 * Result code handed back to the starting activity when the back button closes this screen.
	 */
	private int COMMIT_OK = 5;

	/**
	 * Runs on the main thread, so the timer task only posts messages and never touches the view.
	 * Message what 1 copies the current moneryS into the balance text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				moneryText.setText(moneryS + "");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monery_index2);

		app = (MyApp) getApplication();
		// A non-null bundle means the activity is being recreated. The values saved in
		// onSaveInstanceState go back into MyApp before any request URL is built from them.
		if (savedInstanceState != null) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
		}

		svalue = "http://app.service.example/unicom2";

		initViews();

		// Both requests run independently, and their callbacks may arrive in either order.
		getMoneryinfo();
		getMoneryListInfo();

		qdLiner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored once signed in. isSignon defaults to 0, so a tap made before
				// the balance reply arrives still posts.
				if (isSignon == 0) {
					String url_qd = svalue
							+ "/interface/myinfo/signon?apptype=2&appversion="
							+ app.getAppver() + "&custid=" + app.getId()
							+ "&phonenum=" + app.getPhone();
					AsyncHttpClient client_qd = new AsyncHttpClient();
					client_qd
							.post(url_qd, new AsyncHttpResponseHandler() {
								@SuppressWarnings("static-access")
								@Override
								public void onSuccess(String response) {
									try {
										JSONObject data = JSONObject
												.parseObject(response);
										if (data.getString("intcode").equals(
												"200")) {
											// Setting the flag first makes later taps skip the
											// request.
											isSignon = 1;
											LToast.show(MoneryIndexActivity2.this, "签到成功！");
											qdLiner.setVisibility(View.GONE);
											noLiner.setVisibility(View.VISIBLE);
											JSONObject obj = data
													.getJSONObject("content");
											// The sign-in reply's crevalue is written straight to
											// the balance text; monery and moneryS keep their
											// earlier values.
											moneryText.setText(obj
													.getIntValue("crevalue") + "");

											// Example: a streak of 3 from the balance reply now
											// shows 4.
											day.setText((amount + 1) + "");
										} else {
											LToast.show(MoneryIndexActivity2.this, data
													.getString("msg"));
										}
									} catch (Exception e) {
									}

								}

								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable error,
										String content) {
									LToast.show(MoneryIndexActivity2.this, "网络链接超时！");
								}
							});
				}
			}
		});
		// 返回
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				// Sends COMMIT_OK (5) with an empty intent back to whatever started this screen
				// for a result.
				setResult(COMMIT_OK, i);
				MoneryIndexActivity2.this.finish();
			}
		});
		// 金豆明细
		moneryText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(MoneryIndexActivity2.this,
						MoneryHisListActivity.class);
				startActivity(it);
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// For REQUEST_CODE, result codes 5 and 6 each post the same user-info request, built from
		// userPhone and the app version.
		case REQUEST_CODE:
			if (resultCode == 5) {

				String url_monery = svalue
						+ "/Action/interGetUserInfo?rpbvo.phoneNum="
						+ userPhone + "&rpbvo.infoType=1&rpbvo.appVersion="
						+ app.getAppver();

				AsyncHttpClient client_monery = new AsyncHttpClient();
				client_monery
						.post(url_monery, new AsyncHttpResponseHandler() {

							@SuppressWarnings("static-access")
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject data = JSONObject
											.parseObject(response);
									JSONObject ubvo = data
											.getJSONObject("ubvo");
									JSONObject cc = ubvo.getJSONObject("cc");
								} catch (Exception e) {
								}

							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable error,
									String content) {
							}
						});
			} else if (resultCode == 6) {
				String url_monery = svalue
						+ "/Action/interGetUserInfo?rpbvo.phoneNum="
						+ userPhone + "&rpbvo.infoType=1&rpbvo.appVersion="
						+ app.getAppver();

				AsyncHttpClient client_monery = new AsyncHttpClient();
				client_monery
						.post(url_monery, new AsyncHttpResponseHandler() {

							@SuppressWarnings("static-access")
							@Override
							public void onSuccess(String response) {
								try {
									JSONObject data = JSONObject
											.parseObject(response);
									JSONObject ubvo = data
											.getJSONObject("ubvo");
									JSONObject cc = ubvo.getJSONObject("cc");
								} catch (Exception e) {
								}

							}

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable error,
									String content) {
							}
						});
			}
			break;
		}
	}

	/**
	 * Fetches the balance, sign-in flag, streak and next reward. Any exception while reading the
	 * reply is swallowed, so the views keep their layout defaults.
	 */
	private void getMoneryinfo() {
		String url = svalue
				+ "/interface/myinfo/myriches?apptype=2&appversion="
				+ app.getAppver() + "&custid=" + app.getId() + "&phonenum="
				+ app.getPhone();

		AsyncHttpClient getmemoryhttpclient = new AsyncHttpClient();
		getmemoryhttpclient.post(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONObject object = data.getJSONObject("content");
						isSignon = object.getIntValue("issignon");
						creValue = object.getIntValue("crevalue");
						monery = creValue;
						// The counter starts 50 below the balance. For crevalue 120, moneryS is
						// 70, and each task run adds one and signals the handler. After 50 runs it
						// reaches 120, and the next run cancels the timer.
						moneryS = monery - 50;
						moneryText.setText(monery + "");
						task = new TimerTask() {
							@Override
							public void run() {
								if (moneryS < monery) {
									moneryS = moneryS + 1;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} else {
									// 结束
									timer.cancel();
								}
							}
						};

						nextCreValue = object.getIntValue("nextcrevalue");
						amount = object.getIntValue("amount");
						// Both branches show the streak. If signed in, only the signed-in bar
						// shows. Otherwise the sign-in bar shows with the next reward; for
						// example, nextcrevalue 10 renders "+10金豆".
						if (isSignon == 1) {
							day.setText(amount + "");
							qdLiner.setVisibility(View.GONE);
							noLiner.setVisibility(View.VISIBLE);
						} else {
							day.setText(amount + "");
							qdLiner.setVisibility(View.VISIBLE);
							noLiner.setVisibility(View.GONE);
							nextNum.setText("+" + nextCreValue + "金豆");
						}
					} else {
						LToast.show(MoneryIndexActivity2.this, data.getString("msg"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				LToast.show(MoneryIndexActivity2.this, "网络连接超时！");
			}
		});
	}

	private void initViews() {
		backBut = (ImageButton) findViewById(R.id.monery_index_back_but);
		moneryText = (TextView) findViewById(R.id.monery_num);
		day = (TextView) findViewById(R.id.qd_day_text);
		nextNum = (TextView) findViewById(R.id.next_num);

		qdLiner = (LinearLayout) findViewById(R.id.qd_but);
		noLiner = (LinearLayout) findViewById(R.id.qd_no_but);

		moneyListView = (ListView) findViewById(R.id.memory_listview);
		moneyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// list is filled only by the getMoneryListInfo callback, which also sets the
				// adapter, so clickable rows always have a list behind them. A locked item (islock
				// 1) only gets a toast.
				if (list.get(position).getIslock() == 1) {
					LToast.show(MoneryIndexActivity2.this, "暂未开放！");
				}

			}
		});
	}

	private void getMoneryListInfo() {
		// This URL writes out the base address in full instead of using svalue.
		String url = "http://app.service.example/unicom2/interface/myinfo/myrichelist?appversion="
				+ app.getAppver()
				+ "&apptype=2&phonenum="
				+ app.getPhone()
				+ "&custid="
				+ app.getId();

		AsyncHttpClient getmemoryhttpclient = new AsyncHttpClient();
		getmemoryhttpclient.post(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (data.getString("intcode").equals("200")) {
						JSONObject object = data.getJSONObject("content");
						// Each successful reply builds a new list and adapter, replacing any
						// earlier ones.
						list = new ArrayList<GoldBean>();
						JSONArray array = object.getJSONArray("");
						for (int i = 0; i < array.size(); i++) {
							JSONObject object1 = array.getJSONObject(i);
							GoldBean gb = new GoldBean();
							gb.setTitle(object1.getString("title"));
							gb.setLogoicon(object1.getString("logoicon"));
							gb.setIslock(object1.getIntValue("islock"));
							gb.setModuleurl(object1.getString("moduleurl"));
							list.add(gb);
						}
						adapter = new MoneryListAdapter(MoneryIndexActivity2.this, list);
						moneyListView.setAdapter(adapter);
					} else {
						LToast.show(MoneryIndexActivity2.this, data.getString("msg"));
					}
				} catch (Exception e) {
					// Unlike getMoneryinfo, a parse failure here is shown to the user.
					LToast.show(MoneryIndexActivity2.this, "数据解析失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				LToast.show(MoneryIndexActivity2.this, "网络连接超时！");
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the identity values that onCreate pushes back into MyApp on recreation.
		outState.putString("id", app.getId());
		outState.putString("phone", app.getPhone());
		outState.putString("appver", app.getAppver());
	}

}
