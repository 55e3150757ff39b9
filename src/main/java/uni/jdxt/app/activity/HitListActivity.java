/*
 * Shows the signed-in user's complaint and fault-report records as a paged, pull-to-refresh list,
 * and opens a detail screen when a row is tapped. onCreate reads the user's phone number, customer
 * id and signing key from saved preferences, then fetches page 1. A header pull reloads page 1 and
 * replaces the list, and a footer pull appends the next page until the server's page count is
 * reached. Every request sends the same fields twice: once as plain parameters and once folded
 * into a "signstr" built from a sorted copy. The fields hitList, page, countPage and adapter are
 * shared by all three fetch paths and the inner adapter.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.HitInfo;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.PullToRefreshView;

public class HitListActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private ImageButton hitBut;
	/**
	 * Backing data for HitAdapter. The initial load and header refresh replace it with a new list,
	 * while footer refresh appends to the existing one; the adapter reads this field directly
	 * rather than holding its own copy.
	 */
	private ArrayList<HitInfo> hitList;
	private ListView hitListView;

	PullToRefreshView mPullToRefreshView;
	private HitAdapter adapter;
	private MyApp app;
	/**
	 * One-based index of the last page requested; footer refresh advances it before fetching and
	 * steps it back when that fetch fails.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Total pages reported by the server as "intpagecount"; it is updated only by successful
	 * page-1 loads and is the upper bound for footer paging.
	 */
	private int countPage = 1;
	private String svalue;
	/**
	 * Loading indicator shown only during the first fetch in onCreate; every completion path
	 * dismisses it and sets it to null.
	 */
	private ProgressHUD dialog;

	private String phonenum = "";
	private String custid = "";

	private String pcode = "4007";
	/**
	 * Stored user record from preferences; it supplies phoneNum, custid, the "md5" signing key and
	 * the values saved in onSaveInstanceState.
	 */
	private Map<String, ?> infoMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hit_list);
		svalue = "http://app.service.example/unicom2";
		// Reads phone number and customer id before any request is built, because all three list
		// requests and getUpdateMessage put them into both the signed and the plain parameters.
		infoMap = new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE);
		phonenum = (String) infoMap.get("phoneNum");
		custid = (String) infoMap.get("custid");

		hitListView = (ListView) findViewById(R.id.hit_list_view);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.hit_pull_refresh_view);
		hitBut = (ImageButton) findViewById(R.id.hit_back_but);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		hitBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HitListActivity.this.finish();
			}
		});

		if (dialog == null) {
			dialog = ProgressHUD.show(HitListActivity.this, "", true, true,
					null);
		}

		// Sends a separate, fire-and-forget request alongside the list load; its result is not
		// waited on and does not affect the list.
		getUpdateMessage();
		String url = svalue + "/interface/complain/list";

		// TreeMap keeps keys in ascending order, so SignUtil receives the signed fields in a fixed
		// order regardless of insertion order. These keys and values must match the plain params
		// added below.
		SortedMap<String, String> signParams = new TreeMap<String, String>();
		signParams.put("phonenum", phonenum);
		signParams.put("custid", custid);
		signParams.put("apptype", "2");
		signParams.put("appversion", "2.8");
		signParams.put("intpage", "" + page);
		signParams.put("intpagesize", "" + pageSize);
		signParams.put("pcode", pcode);
		// Requests records with tgflag 1 or 2, the two kinds labelled in the adapter's first two
		// branches.
		signParams.put("tgflag", "1,2");

		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil
				.getParamsStr(signParams,
						(String) (infoMap.get("md5"))));
		params.put("mid", ((MyApp) getApplication()).getUuid());
		params.put("phonenum", phonenum);
		params.put("custid", custid);
		params.put("apptype", "2");
		params.put("appversion", "2.8");
		params.put("intpage", "" + page);
		params.put("intpagesize", "" + pageSize);
		params.put("pcode", pcode);
		params.put("tgflag", "1,2");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The list is replaced before parsing, so an error reply leaves an empty list. The
				// adapter is attached only on the 200 branch, however, so on an error the view
				// keeps no adapter.
				hitList = new ArrayList<HitInfo>();
				try {
					JSONObject data = JSONObject.parseObject(response);
					// An "intcode" of "200" means success. "999999" sends the user to
					// LoginActivity with type 1 and cometo 2 and closes this screen; any other
					// code shows the server's "msg" text.
					if (!data.getString("intcode").equals("200")) {
						if (data.getString("intcode").equals("999999")) {
							Toast.makeText(HitListActivity.this,
									"登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG)
									.show();
							Intent it = new Intent(HitListActivity.this,
									LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							HitListActivity.this.finish();
						} else {
							LToast.show(HitListActivity.this,
									data.getString("msg"));
						}
					} else {
						countPage = data.getIntValue("intpagecount");
						JSONArray ary = data.getJSONArray("content");
						for (int i = 0; i < ary.size(); i++) {
							JSONObject hit = ary.getJSONObject(i);
							HitInfo hitInfo = new HitInfo();
							hitInfo.setId(hit.getIntValue("id"));
							hitInfo.setContext(hit.getString("context"));
							hitInfo.setCustomerName(hit
									.getString("customername"));
							hitInfo.setCreateDate(hit.getString("createdate"));
							// A missing "handingdate" becomes an empty string, so the detail
							// screen receives "" rather than null.
							if (hit.containsKey("handingdate")) {
								hitInfo.setHandingDate(hit
										.getString("handingdate"));
							} else {
								hitInfo.setHandingDate("");
							}
							hitInfo.setHandingResult(hit
									.getString("handingresult"));
							hitInfo.setState(hit.getIntValue("state"));
							hitInfo.setTgflag(hit.getIntValue("tgflag"));
							hitInfo.setType(hit.getIntValue("type"));
							hitInfo.setGpsAddress(hit.getString("gpsaddress"));
							hitList.add(hitInfo);
						}

						// A fresh adapter is set after the whole page is parsed, so the list draws
						// once from the complete first page.
						adapter = new HitAdapter(HitListActivity.this);
						hitListView.setAdapter(adapter);

					}
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				} catch (Exception e) {

					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				}

			};

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("complain/list onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("complain/list onFinish");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// On a transport failure the indicator is closed and a connection-timeout toast is
				// shown, whatever the status code was.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;

				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Posts message type 40003 with the same signing scheme as the list requests; the success
	 * handler is empty, so the reply is discarded.
	 */
	private void getUpdateMessage() {
		String url = "http://app.service.example/unicom2/interface/updatemessagestate";

		SortedMap<String, String> signParams = new TreeMap<String, String>();
		signParams.put("phonenum", phonenum);
		signParams.put("custid", custid);
		signParams.put("apptype", "2");
		signParams.put("appversion", "2.8");
		signParams.put("msgtype", "40003");

		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil
				.getParamsStr(signParams,
						(String) (infoMap.get("md5"))));
		params.put("mid", ((MyApp) getApplication()).getUuid());
		params.put("phonenum", phonenum);
		params.put("custid", custid);
		params.put("apptype", "2");
		params.put("appversion", "2.8");
		params.put("msgtype", "40003");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {

			}
		});
	}

	/**
	 * Holds the four text views of one row; getView creates one per call and discards it after
	 * filling the row.
	 */
	class ViewHolder {
		TextView flag;
		TextView time;
		TextView value;
		TextView context;

	}

	/**
	 * Adapter over the outer hitList field; getCount and getItem read that field on every call, so
	 * replacing or appending to hitList changes what it reports.
	 */
	public class HitAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public HitAdapter(Context context) {
			this.context = context;
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return hitList.size();
		}

		@Override
		public Object getItem(int position) {
			return hitList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id; the record's server id is not used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView, so each call pays a full
			// inflation and lookup.
			View view = mInflater.inflate(R.layout.hit_list_item, null);
			ViewHolder holder = new ViewHolder();
			holder.flag = (TextView) view.findViewById(R.id.type_name);
			holder.time = (TextView) view.findViewById(R.id.type_time);
			holder.value = (TextView) view.findViewById(R.id.type_value);
			holder.context = (TextView) view.findViewById(R.id.type_context);
			final HitInfo hit = hitList.get(position);
			// Tgflag 1, 2 and 4 each get a fixed label; any other value leaves the label as the
			// layout's default text.
			if (hit.getTgflag() == 1) {
				holder.flag.setText("投诉建议");
			} else if (hit.getTgflag() == 2) {
				holder.flag.setText("故障申报");
			} else if (hit.getTgflag() == 4) {
				holder.flag.setText("固网业务预约");
			}
			// Precondition: createdate has at least ten characters. For example, "YYYY-MM-DD
			// hh:mm:ss" is cut to its "YYYY-MM-DD" date part, and a shorter string throws here.
			holder.time.setText(hit.getCreateDate().substring(0, 10));
			// State 0 shows "in progress" and state 1 shows "handled" in red; other states leave
			// the value view untouched.
			if (hit.getState() == 0) {
				holder.value.setText("正在处理");
			} else if (hit.getState() == 1) {
				holder.value.setText("已处理");
				holder.value.setTextColor(Color.RED);
			}
			holder.context.setText(hit.getContext());
			// The click handler captures this row's record and passes its fields to
			// HitInfoActivity as individual extras. Flag and type are sent as ints and the rest as
			// strings.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent it = new Intent(HitListActivity.this,
							HitInfoActivity.class);
					it.putExtra("flag", hit.getTgflag());
					it.putExtra("createDate", hit.getCreateDate());
					it.putExtra("context", hit.getContext());
					it.putExtra("handingResult", hit.getHandingResult());
					it.putExtra("gpsAddress", hit.getGpsAddress());
					it.putExtra("type", hit.getType());
					it.putExtra("handingdate", hit.getHandingDate());
					startActivity(it);
				}
			});
			return view;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page is advanced before the range check. For example, with countPage 3 and page 3, it
		// becomes 4, exceeds 3, and only the spinner is stopped with a "reached the end" toast and
		// no request.
		page++;
		if (page > countPage) {
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getApplicationContext(), "到底了", Toast.LENGTH_SHORT)
					.show();
		} else {

			String url = svalue + "/interface/complain/list";

			// Same signed and plain parameter set as the first load, differing only in the
			// advanced intpage value.
			SortedMap<String, String> signParams = new TreeMap<String, String>();

			signParams.put("phonenum", phonenum);
			signParams.put("custid", custid);
			signParams.put("apptype", "2");
			signParams.put("appversion", "2.8");
			signParams.put("intpage", "" + page);
			signParams.put("intpagesize", "" + pageSize);
			signParams.put("pcode", pcode);
			signParams.put("tgflag", "1,2");

			RequestParams params = new RequestParams();
			params.put("signstr", SignUtil.getParamsStr(signParams,
					(String) (infoMap.get("md5"))));

			params.put("mid", ((MyApp) getApplication()).getUuid());
			params.put("phonenum", phonenum);
			params.put("custid", custid);
			params.put("apptype", "2");
			params.put("appversion", "2.8");
			params.put("intpage", "" + page);
			params.put("intpagesize", "" + pageSize);
			params.put("pcode", pcode);
			params.put("tgflag", "1,2");

			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject data = JSONObject.parseObject(response);
						// On any non-200 code, page is stepped back so the next pull asks for the
						// same page again. A "999999" code is silent here, unlike the initial
						// load, which redirects to login.
						if (!data.getString("intcode").equals("200")) {
							mPullToRefreshView.onFooterRefreshComplete();
							page--;
							if (!data.getString("intcode").equals("999999")) {
								LToast.show(HitListActivity.this,
										data.getString("msg"));
							}
						} else {
							JSONArray ary = data.getJSONArray("content");
							for (int i = 0; i < ary.size(); i++) {
								JSONObject hit = ary.getJSONObject(i);
								HitInfo hitInfo = new HitInfo();
								hitInfo.setId(hit.getIntValue("id"));
								hitInfo.setContext(hit.getString("context"));
								hitInfo.setCustomerName(hit
										.getString("customername"));
								hitInfo.setCreateDate(hit
										.getString("createdate"));
								hitInfo.setHandingResult(hit
										.getString("handingresult"));
								hitInfo.setState(hit.getIntValue("state"));
								hitInfo.setTgflag(hit.getIntValue("tgflag"));
								hitInfo.setType(hit.getIntValue("type"));
								hitInfo.setGpsAddress(hit
										.getString("gpsaddress"));
								if (hit.containsKey("handingdate")) {
									hitInfo.setHandingDate(hit
											.getString("handingdate"));
								} else {
									hitInfo.setHandingDate("");
								}
								// Records are appended to the shared list in place, and
								// notifyDataSetChanged makes the existing adapter redraw with the
								// extra rows.
								hitList.add(hitInfo);
							}
							mPullToRefreshView.onFooterRefreshComplete();
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						mPullToRefreshView.onFooterRefreshComplete();
						// A parse failure also undoes the page advance, keeping page equal to the
						// last page actually loaded.
						page--;
					}

				};

				@Override
				public void onStart() {
					super.onStart();
					System.out.println("complain/list onStart");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					System.out.println("complain/list onFinish");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, String content) {
					mPullToRefreshView.onFooterRefreshComplete();
					// A transport failure likewise undoes the page advance, so retrying requests
					// the same page.
					page--;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}
			});

		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 1 restarts paging; countPage is refreshed below only when the reply is
		// a success.
		page = 1;
		String url = svalue + "/interface/complain/list";

		SortedMap<String, String> signParams = new TreeMap<String, String>();
		signParams.put("phonenum", phonenum);
		signParams.put("custid", custid);
		signParams.put("apptype", "2");
		signParams.put("appversion", "2.8");
		signParams.put("intpage", "" + page);
		signParams.put("intpagesize", "" + pageSize);
		signParams.put("pcode", pcode);
		signParams.put("tgflag", "1,2");

		RequestParams params = new RequestParams();
		params.put("signstr", SignUtil.getParamsStr(signParams,
				(String) (infoMap.get("md5"))));

		params.put("mid", ((MyApp) getApplication()).getUuid());
		params.put("phonenum", phonenum);
		params.put("custid", custid);
		params.put("apptype", "2");
		params.put("appversion", "2.8");
		params.put("intpage", "" + page);
		params.put("intpagesize", "" + pageSize);
		params.put("pcode", pcode);
		params.put("tgflag", "1,2");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// The list is replaced at the start, so a non-200 reply ends with an empty
					// list that is still bound to a new adapter below.
					hitList = new ArrayList<HitInfo>();
					JSONObject data = JSONObject.parseObject(response);
					if (!data.getString("intcode").equals("200")) {
						if (!data.getString("intcode").equals("999999")) {
							LToast.show(HitListActivity.this,
									data.getString("msg"));
						}
					} else {
						countPage = data.getIntValue("intpagecount");
						JSONArray ary = data.getJSONArray("content");
						for (int i = 0; i < ary.size(); i++) {
							JSONObject hit = ary.getJSONObject(i);
							HitInfo hitInfo = new HitInfo();
							hitInfo.setId(hit.getIntValue("id"));
							hitInfo.setContext(hit.getString("context"));
							hitInfo.setCustomerName(hit
									.getString("customername"));
							hitInfo.setCreateDate(hit.getString("createdate"));
							hitInfo.setHandingResult(hit
									.getString("handingresult"));
							hitInfo.setState(hit.getIntValue("state"));
							hitInfo.setTgflag(hit.getIntValue("tgflag"));
							hitInfo.setType(hit.getIntValue("type"));
							hitInfo.setGpsAddress(hit.getString("gpsaddress"));
							if (hit.containsKey("handingdate")) {
								hitInfo.setHandingDate(hit
										.getString("handingdate"));
							} else {
								hitInfo.setHandingDate("");
							}
							hitList.add(hitInfo);
						}
					}
					// The header spinner is stopped and a new adapter is bound on both the success
					// and non-200 paths; after an exception only the spinner stops.
					mPullToRefreshView.onHeaderRefreshComplete();
					adapter = new HitAdapter(HitListActivity.this);
					hitListView.setAdapter(adapter);
				} catch (Exception e) {
					mPullToRefreshView.onHeaderRefreshComplete();
				}

			};

			@Override
			public void onStart() {
				super.onStart();
				System.out.println("complain/list onStart");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("complain/list onFinish");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// Transport failure stops the header spinner and leaves the current list and page
				// unchanged.
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies the stored user record into the state bundle under different keys, for example
		// custid as "id" and md5 as "returnstr"; nothing in this class reads them back.
		super.onSaveInstanceState(outState);
		// 界面数据保存逻辑
		outState.putString("id", (String) (infoMap
				.get("custid")));
		outState.putString("phone", (String) (infoMap
				.get("phoneNum")));
		outState.putString("appver", "2.8");
		outState.putString("mid",
				(String) (infoMap.get("mid")));
		outState.putString("returnstr",
				(String) (infoMap.get("md5")));
		// 数据保存逻辑
		outState.putString("nickname",
				(String) (infoMap.get("nickname")));
		outState.putString("photo",
				(String) (infoMap.get("photo")));

	}

	/**
	 * 重启应用，所有信息重新加载
	 */
	private void restartApplication() {
		/** 获取打包的时候的入口activity*/
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		/** 下面两句是重启的关键*/
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Starts the package's launch activity with FLAG_ACTIVITY_CLEAR_TOP, which clears any
		// activities above that entry screen if it is already in the task.
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		// The analytics resume and pause calls are paired across onResume and onPause so each
		// visible period of this screen is recorded.
		super.onResume();
		/**
		 * 友盟分析
		 */
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 友盟分析
		 */
		MobclickAgent.onPause(this);
	}

}
