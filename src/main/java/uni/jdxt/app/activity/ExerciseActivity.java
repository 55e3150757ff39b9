/*
 * Shows a paged list of activity entries fetched from a signed HTTP list endpoint, and opens
 * either an in-app screen or a detail page when an entry is tapped. onCreate loads page 1,
 * onHeaderRefresh reloads page 1 and replaces the list, and onFooterRefresh fetches the next page
 * and appends to it. All three loads build the same signed parameter set and turn each JSON entry
 * into an Exercise. The shared exeList and page counter are read by the inner adapter, which draws
 * one row per entry. Identity values come from the "userInfo" preferences read in onCreate, so
 * that must run before either refresh callback.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.PullToRefreshView;

public class ExerciseActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Application object whose reback flag decides whether phone and customer id are sent; it also
	 * supplies the values copied out in onSaveInstanceState.
	 */
	private MyApp app;

	private ListView listview;
	/**
	 * Backing list for the adapter: replaced by a new list on first load and on header refresh,
	 * appended to on footer refresh. It is null until the first successful load, and the adapter
	 * is only created after it has been assigned.
	 */
	private ArrayList<Exercise> exeList;
	/**
	 * One-based page number sent as intpage; a footer refresh increments it before requesting and
	 * decrements it on any failure, so the next pull asks for the same page again.
	 */
	private int page = 1;
	private int pageSize = 5;
	private String svalue;

	/**
	 * User info read once in onCreate; supplies phoneNum, custid, mid and the md5 value that
	 * SignUtil.getParamsStr receives along with the sorted parameters.
	 */
	private Map<String, ?> infoMap = null;

	PullToRefreshView mPullToRefreshView;

	private ExerciseAdapter adapter;
	private ImageButton backBut;
	private String appver;

	private String userPhone;
	/**
	 * Highest page a footer refresh will request; with pageSize 5 the list reaches at most 20
	 * entries (4 × 5) if every page is full.
	 */
	private int countPage = 4;
	/**
	 * These values are passed as extras to the in-app screens opened from a tap; nothing in this
	 * class assigns them again, so they are sent as empty strings.
	 */
	private String sType = "";
	private String type = "";
	private String creValue = "";
	private String nextCreValue = "";
	private String amount = "";
	private String pcode = "3002";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise);

		app = (MyApp) getApplication();
		infoMap = new SharedPreferencesUtil(ExerciseActivity.this).getData(
				"userInfo", 0);

		// userPhone stays null when no phoneNum is stored.
		if (infoMap.get("phoneNum") != null) {
			userPhone = (String) infoMap.get("phoneNum");
		}
		svalue = "https://api.portal.example/unicom2";
		appver = "2.8";

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		backBut = (ImageButton) findViewById(R.id.exe_back_but);

		listview = (ListView) findViewById(R.id.exe_list);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		String url = svalue + "/interface/activity/list"; // 接口地址

		// Parameters go into a TreeMap so SignUtil sees them in key order. The same values are
		// then put into RequestParams, so the request carries both the signature and the plain
		// values; keep the two sets in step when adding a parameter.
		SortedMap<String, String> sortedParams = new TreeMap<String, String>();
		// When reback is 2, phone and customer id are left out of both the signed set and the
		// request.
		if (app.getReback() != 2) {
			sortedParams.put("phonenum", userPhone);
			sortedParams.put("custid", (String) infoMap.get("custid"));
		}
		sortedParams.put("apptype", "2");
		sortedParams.put("appversion", appver);
		sortedParams.put("intpage", page + "");
		sortedParams.put("intpagesize", pageSize + "");
		sortedParams.put("pcode", pcode);
		RequestParams requestParams = new RequestParams();
		requestParams.put("signstr", SignUtil.getParamsStr(sortedParams,
				(String) infoMap.get("md5")));
		// mid is sent with the request but is not part of the signed set.
		requestParams.put("mid", (String) infoMap.get("mid"));

		if (app.getReback() != 2) {
			requestParams.put("phonenum", userPhone);
			requestParams.put("custid", (String) infoMap.get("custid"));
		}
		requestParams.put("apptype", "2");
		requestParams.put("appversion", appver);
		requestParams.put("intpage", page + "");
		requestParams.put("intpagesize", pageSize + "");
		requestParams.put("pcode", pcode);
		AsyncHttpClient client = new AsyncHttpClient();
		// The callback runs after the request completes; the adapter is only created on a
		// successful response.
		client.get(url, requestParams, new AsyncHttpResponseHandler() {

			// 请求成功时执行该方法，response为服务端返回的数据
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					// Any intcode other than "200" is treated as an error: "999999" relaunches the
					// app through restartApplication, any other code shows the server's msg. A
					// response without intcode makes equals throw, which lands in the catch block.
					if (!data.getString("intcode").equals("200")) {
						if(data.getString("intcode").equals("999999")){
							restartApplication();
						}else {
							LToast.show(ExerciseActivity.this,
									data.getString("msg"));
						}
					}else {
						JSONArray contentArray = data.getJSONArray("content");
						// A new list and a fresh adapter replace whatever was shown, so the first
						// page always starts from scratch.
						exeList = new ArrayList<Exercise>();
						for (int i = 0; i < contentArray.size(); i++) {
							JSONObject exerciseJson = contentArray
									.getJSONObject(i);
							Exercise exercise = new Exercise();
							exercise.setEid(exerciseJson.getString("id"));
							// A missing title, context, logoicon, outurl, shareurl or shareicon
							// makes trim throw, so one incomplete entry fails the whole page with
							// the generic toast.
							exercise.setTitle(exerciseJson
									.getString("title").trim());
							exercise.setCountext(exerciseJson
									.getString("context").trim());
							exercise.setSharedState(exerciseJson
									.getString("isshare"));
							String logoicon = exerciseJson.getString("logoicon")
									.trim();
							// Icons already starting with http are used as given; otherwise the
							// relative path is joined to the base address with a slash, e.g.
							// "img/a.png" becomes svalue + "/img/a.png".
							if (logoicon.startsWith("http")) {
								exercise.setLogoIcon(logoicon);
							} else {
								exercise.setLogoIcon(svalue + "/" + logoicon);
							}
							exercise.setOutUrl(exerciseJson.getString("outurl")
									.trim());
							exercise.setShareUrl(exerciseJson.getString("shareurl")
									.trim());
							exercise.setShareTitle(exerciseJson.getString("globaltitle"));
							exercise.setShareicon(exerciseJson.getString("shareicon").trim());
							exercise.setSharecontext(exerciseJson.getString("sharecontext"));
							exeList.add(exercise);
						}
						adapter = new ExerciseAdapter(ExerciseActivity.this);
						listview.setAdapter(adapter);
					}
				} catch (Exception e) {

					// Parse or field errors show a short toast and leave the list unchanged.
					Toast.makeText(getApplicationContext(), "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			// 请求失败执行该法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				// Network or HTTP errors only show a toast; no list is set.
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
						Toast.LENGTH_SHORT).show();
			}

			// 表示请求之前
			@Override
			public void onStart() {
				super.onStart();
				System.out.println("activity/list onStart");
			}

			// 表示请求结束
			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("activity/list onFinish");
			}

		});
		// The back button simply closes this screen.
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	/**
	 * Groups the widgets of one list row while getView fills them.
	 */
	class ViewHolder { // 自定义控件集合
		public TextView exTitle;
		public TextView exDate;
		public TextView exContent;
		public ImageView exImg;
	}

	/**
	 * Draws rows straight from the outer exeList, so after that list changes a new adapter or
	 * notifyDataSetChanged is needed before rows update.
	 */
	public class ExerciseAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public ExerciseAdapter(Context ctx) {
			this.mInflater = LayoutInflater.from(ctx);
		}

		public int getCount() {
			return exeList.size(); // ListView的条目数
		}

		public Object getItem(int position) { // 对应ListView的某一行
			return position;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Inflates a fresh row on every call instead of reusing convertView, loads the logo with
		 * Picasso and attaches a tap handler bound to that row's entry.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.exercise_list_item, null);
			ViewHolder holder = new ViewHolder();

			final Exercise ex = exeList.get(position);
			holder.exTitle = (TextView) view.findViewById(R.id.exercise_title);
			holder.exTitle.setText(ex.getTitle());

			holder.exContent = (TextView) view.findViewById(R.id.exe_cont);
			holder.exContent.setText(ex.getGlobatitle());

			holder.exImg = (ImageView) view.findViewById(R.id.exercise_img);
			Picasso.with(ExerciseActivity.this).load(ex.getLogoIcon()).into(holder.exImg);
			// This second setText overwrites the one above, so the row ends up showing the entry's
			// context text.
			holder.exContent.setText(ex.getCountext());
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Entries whose outUrl contains "inweb" open an in-app screen picked by the
					// text after "inweb="; e.g. an outUrl ending "inweb=10002" yields "10002" and
					// opens FlowOrderNewActivity with flow "0". A value matching none of the five
					// codes opens nothing.
					if (ex.getOutUrl().contains("inweb")) {
						// Adding 6, the length of "inweb=", moves the index past the key, so
						// substring takes everything up to the end of the URL.
						int i = ex.getOutUrl().indexOf("inweb=");
						i = i + 6;
						String inweb = ex.getOutUrl().substring(i);
						if (inweb.equals("10000")) {
							Intent intent = new Intent(ExerciseActivity.this,
									RechargeActivity.class);
							startActivity(intent);
						} else if (inweb.equals("10001")) {
							Intent intent = new Intent(ExerciseActivity.this,
									ZZActivity.class);
							intent.putExtra("sType", sType);
							startActivity(intent);
						} else if (inweb.equals("10002")) {
							Intent intent = new Intent(ExerciseActivity.this,
									FlowOrderNewActivity.class);
							intent.putExtra("sType", sType);
							intent.putExtra("flow", "0");
							startActivity(intent);
						} else if (inweb.equals("10003")) {
							Intent intent = new Intent(ExerciseActivity.this,
									GJIndexActivity.class);
							intent.putExtra("sType", type);
							intent.putExtra("sType1", sType);
							startActivity(intent);
						} else if (inweb.equals("10004")) {
							Intent intent = new Intent(ExerciseActivity.this,
									MoneryIndexActivity.class);
							intent.putExtra("creValue", creValue);
							intent.putExtra("amount", amount);
							intent.putExtra("nextCreValue", nextCreValue);
							startActivity(intent);
						}
					} else {
						// Any other entry opens the detail page, carrying its URL, id, texts and
						// share fields.
						Intent intent = new Intent(ExerciseActivity.this,
								ExerciseInfoActivity.class);
						intent.putExtra("outUrl", ex.getOutUrl());
						intent.putExtra("eid", ex.getEid());
						intent.putExtra("title", ex.getTitle());
						intent.putExtra("content", ex.getCountext());
						intent.putExtra("sharestate", "");
						intent.putExtra("state", "");
						// sharestate was put as empty above; this put replaces it with the entry's
						// isshare value.
						intent.putExtra("sharestate", ex.getSharedState());
						intent.putExtra("shareurl", ex.getShareUrl());
						intent.putExtra("sharecontext", ex.getSharecontext());
						intent.putExtra("sharetitle", ex.getShareTitle());
						intent.putExtra("shareicon",ex.getShareicon());
						startActivity(intent);
					}

				}
			});
			return view;
		}

	}

	// 取数据
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is advanced first; past countPage the footer stops at once and page is not
		// rolled back, so it stays above the limit until a header refresh resets it to 1.
		page++;
		if (page > countPage) {
			mPullToRefreshView.onFooterRefreshComplete();
			LToast.show(ExerciseActivity.this, "到底了");
		} else {
			String url = svalue + "/interface/activity/list"; // 接口地址
			SortedMap<String, String> sortedParams = new TreeMap<String, String>();
			if (app.getReback() != 2) {
				sortedParams.put("phonenum", userPhone);
				sortedParams.put("custid", (String) infoMap.get("custid"));
			}
			sortedParams.put("apptype", "2");
			sortedParams.put("appversion", appver);
			sortedParams.put("intpage", page + "");
			sortedParams.put("intpagesize", pageSize + "");
			sortedParams.put("pcode", pcode);
			RequestParams requestParams = new RequestParams();
			requestParams.put("signstr", SignUtil.getParamsStr(sortedParams,
					(String) infoMap.get("md5")));
			requestParams.put("mid", (String) infoMap.get("mid"));
			if (app.getReback() != 2) {
				requestParams.put("phonenum", userPhone);
				requestParams.put("custid", (String) infoMap.get("custid"));
			}
			requestParams.put("apptype", "2");
			requestParams.put("appversion", appver);
			requestParams.put("intpage", page + "");
			requestParams.put("intpagesize", pageSize + "");
			requestParams.put("pcode", pcode);
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, requestParams, new AsyncHttpResponseHandler() {

				// 请求成功时执行该方法，response为服务端返回的数据
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject data = JSONObject.parseObject(response);
						if (!data.getString("intcode").equals("200")) {
							if(data.getString("intcode").equals("999999")){
								// As on first load, "999999" relaunches the app.
								restartApplication();
							}else {
								mPullToRefreshView.onFooterRefreshComplete();
								// Rolling page back by one lets the next pull request the same
								// page again; the catch and onFailure do the same.
								page = page - 1;
								LToast.show(
										ExerciseActivity.this, data.getString("msg"));
							}
						}else {
							JSONArray contentArray = data
									.getJSONArray("content");
							for (int i = 0; i < contentArray.size(); i++) {
								JSONObject exerciseJson = contentArray
										.getJSONObject(i);
								Exercise exercise = new Exercise();
								exercise.setEid(exerciseJson.getString("id"));
								exercise.setTitle(exerciseJson
										.getString("title").trim());
								exercise.setCountext(exerciseJson
										.getString("context").trim());
								exercise.setShareUrl(exerciseJson.getString("shareurl")
										.trim());
								String logoicon = exerciseJson.getString("logoicon")
										.trim();
								if (logoicon.startsWith("http")) {
									exercise.setLogoIcon(logoicon);
								} else {
									exercise.setLogoIcon(svalue + "/" + logoicon);
								}
								exercise.setOutUrl(exerciseJson.getString(
										"outurl").trim());
								exercise.setShareTitle(exerciseJson.getString("globaltitle"));
								exercise.setSharedState(exerciseJson.getString("isshare"));
								exercise.setShareicon(exerciseJson.getString("shareicon").trim());
								exercise.setSharecontext(exerciseJson.getString("sharecontext"));
								exeList.add(exercise);
							}
							mPullToRefreshView.onFooterRefreshComplete();
							// New entries are appended to the existing list and the current
							// adapter is told to redraw, keeping earlier pages in place.
							adapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						mPullToRefreshView.onFooterRefreshComplete();
						page = page - 1;
						LToast.show(
										ExerciseActivity.this, "获取信息失败！");
					}
				}

				// 请求失败执行该法
				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable error, String content) {
					mPullToRefreshView.onFooterRefreshComplete();
					page = page - 1;
					LToast.show(ExerciseActivity.this, "链接超时，请稍后再试！");
				}

				// 表示请求之前
				@Override
				public void onStart() {
					super.onStart();
					System.out.println("activity/list onStart");
				}

				// 表示请求结束
				@Override
				public void onFinish() {
					super.onFinish();
					System.out.println("activity/list onFinish");
				}

			});
		}

	}

	// 刷新数据
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Paging restarts at page 1; the list is replaced only when the response succeeds, so a
		// failed refresh keeps the current rows.
		page = 1;
		String url = svalue + "/interface/activity/list"; // 接口地址
		SortedMap<String, String> sortedParams = new TreeMap<String, String>();
		if (app.getReback() != 2) {
			sortedParams.put("phonenum", userPhone);
			sortedParams.put("custid", (String) infoMap.get("custid"));
		}
		sortedParams.put("apptype", "2");
		sortedParams.put("appversion", appver);
		sortedParams.put("intpage", page + "");
		sortedParams.put("intpagesize", pageSize + "");
		sortedParams.put("pcode", pcode);
		RequestParams requestParams = new RequestParams();
		requestParams.put("signstr", SignUtil.getParamsStr(sortedParams, (String) infoMap.get("md5")));
		requestParams.put("mid", (String) infoMap.get("mid"));
		if (app.getReback() != 2) {
			requestParams.put("phonenum", userPhone);
			requestParams.put("custid", (String) infoMap.get("custid"));
		}
		requestParams.put("apptype", "2");
		requestParams.put("appversion", appver);
		requestParams.put("intpage", page + "");
		requestParams.put("intpagesize", pageSize + "");
		requestParams.put("pcode", pcode);
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, requestParams, new AsyncHttpResponseHandler() {

			// 请求成功时执行该方法，response为服务端返回的数据
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject data = JSONObject.parseObject(response);
					if (!data.getString("intcode").equals("200")) {
						// Unlike the other two loads, "999999" here shows a message and sends the
						// user to LoginActivity with type "1" and cometo "2", then closes this
						// screen.
						if(data.getString("intcode").equals("999999")){
							Toast.makeText(ExerciseActivity.this,
									"登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(ExerciseActivity.this,
									LoginActivity.class);
							intent.putExtra("type", "1");
							intent.putExtra("cometo", "2");
							startActivity(intent);
							finish();
						}else {
							mPullToRefreshView.onHeaderRefreshComplete();
							LToast.show(ExerciseActivity.this,
									data.getString("msg"));
						}
					}else {
						JSONArray contentArray = data.getJSONArray("content");
						exeList = new ArrayList<Exercise>();
						for (int i = 0; i < contentArray.size(); i++) {
							JSONObject exerciseJson = contentArray
									.getJSONObject(i);
							Exercise exercise = new Exercise();
							exercise.setEid(exerciseJson.getString("id"));
							exercise.setTitle(exerciseJson
									.getString("title").trim());
							exercise.setCountext(exerciseJson
									.getString("context").trim());
							exercise.setShareUrl(exerciseJson.getString("shareurl")
									.trim());
							String logoicon = exerciseJson.getString("logoicon")
									.trim();
							if (logoicon.startsWith("http")) {
								exercise.setLogoIcon(logoicon);
							} else {
								exercise.setLogoIcon(svalue + "/" + logoicon);
							}
							exercise.setOutUrl(exerciseJson.getString("outurl")
									.trim());
							exercise.setShareTitle(exerciseJson.getString("globaltitle"));
							exercise.setSharedState(exerciseJson.getString("isshare"));
							exercise.setShareicon(exerciseJson.getString("shareicon").trim());
							exercise.setSharecontext(exerciseJson.getString("sharecontext"));
							exeList.add(exercise);
						}
						// The header spinner is stopped on success, on a non-200 intcode with a
						// message, on a caught exception, or on failure.
						mPullToRefreshView.onHeaderRefreshComplete();
						adapter = new ExerciseAdapter(ExerciseActivity.this);
						listview.setAdapter(adapter);
					}
				} catch (Exception e) {
					mPullToRefreshView.onHeaderRefreshComplete();
					LToast.show(ExerciseActivity.this,
							"获取信息失败!");
				}
			}

			// 请求失败执行该法
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, String content) {
				mPullToRefreshView.onHeaderRefreshComplete();
				LToast.show(ExerciseActivity.this,
						"链接超时，请稍后再试!");
			}

			// 表示请求之前
			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			// 表示请求结束
			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

		});

	}

	/**
	 * Copies the MyApp session values into the bundle under fixed keys.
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

	/**
	 * Relaunches the app's launch activity with FLAG_ACTIVITY_CLEAR_TOP; this screen does not call
	 * finish itself.
	 */
	private void restartApplication() {
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	/**
	 * Reports resume to the analytics agent; it is paired with the onPause call below for each
	 * visible period.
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
