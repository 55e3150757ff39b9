/*
 * Shows one day's usage records as a paged list fetched from a server. onCreate reads the year,
 * month and day extras and the stored phone number from the local SQLite table user, then posts
 * the request for page 1. The page-jump button, the pull footer and the pull header each post the
 * same query with a different page number. Each successful response builds a new gsmList holding
 * only records of type 01, 02, 04, 09 or 10 and installs a new InfoAdapter, which reads gsmList
 * directly. The shared fields page and countPage track the current page and the total, and dialog
 * holds the progress overlay between a request and its outcome.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import uni.jdxt.app.R;
import uni.jdxt.app.model.GSMInfo;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.PullToPageView;

/**
 * Acts as its own pull listener, so pulling the header or footer of mPullToPageView calls
 * onHeaderRefresh or onFooterRefresh below.
 */
public class UsedInfoListActivity extends Activity implements
		PullToPageView.OnHeaderRefreshListener, PullToPageView.OnFooterRefreshListener {
	private ListView list;
	private InfoAdapter adapter;
	/**
	 * Records on the current page. InfoAdapter reads this field at call time and keeps no copy, so
	 * every handler that swaps in a new list also installs a new adapter.
	 */
	private ArrayList<GSMInfo> gsmList;
	private ImageButton backBut;
	/**
	 * A null value means no overlay is showing; each show is guarded by a null check so overlays
	 * do not stack, and every outcome dismisses it and sets it back to null.
	 */
	private ProgressHUD dialog;
	/**
	 * svalue is the base address for requests, year, month and day form the query date, and appver
	 * is the version name sent with each request.
	 */
	private String userPhone, svalue,year,day,month,appver;
	private TextView pageNum;
	private EditText turnPage;
	private ImageButton  turnBut;
	/**
	 * page is 1-based, pageSize asks for 20 records per request, and countPage comes from the
	 * server's totalPage; it starts at 1 so bounds checks work before the first response arrives.
	 */
	private int page = 1, pageSize = 20, countPage = 1;
	PullToPageView mPullToPageView;
	/**
	 * Used only by onTouchEvent to hide the keyboard.
	 */
	private InputMethodManager manager;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentView(R.layout.activity_used_info_list);
		// Keeps the keyboard hidden on entry so the page-number field does not open it.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		svalue =  "http://app.example/unicom2";
		//获取版本号
        PackageManager packageManager = getPackageManager();
	    PackageInfo packInfo = null;
		try {
			// Flags 0 request only the basic package info, which is enough for versionName.
			packInfo = packageManager.getPackageInfo(getPackageName(),0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    // The version name goes into the appVersion parameter of every request URL.
	    appver = packInfo.versionName;//版本名
		backBut = (ImageButton) findViewById(R.id.info_return_but);
		list = (ListView) findViewById(R.id.info_list);
		mPullToPageView = (PullToPageView) findViewById(R.id.used_pull_refresh_view);
		pageNum = (TextView) this.findViewById(R.id.page_num);
		turnPage = (EditText) this.findViewById(R.id.page_turn_edit);
		turnBut = (ImageButton) this.findViewById(R.id.page_turn_but);
		 // The label reads "第N页", showing the current page N.
		 pageNum.setText("第"+page+"页");
		mPullToPageView.setOnHeaderRefreshListener(this);
		mPullToPageView.setOnFooterRefreshListener(this);
		backBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UsedInfoListActivity.this.finish();
			}
		});

		Bundle bundle = getIntent().getExtras();
		 // The caller passes the date parts as strings; month and day are parsed as integers
		 // below, so a missing or non-numeric value throws there.
		 year =  bundle.getString("year");
		 month = bundle.getString("month");
		 day =  bundle.getString("day");
		
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, true, null);
		}
		SQLiteDatabase db = this.openOrCreateDatabase("unicom.db", Context.MODE_PRIVATE, null);
		Cursor c = null;
		try {
			// Every row is read, and the name column of the last row ends up in userPhone.
			c = db.rawQuery("SELECT * FROM user", null);
			while (c.moveToNext()) {
				c.getInt(c.getColumnIndex("_id"));
				userPhone = c.getString(c.getColumnIndex("name"));
			}
			c.close();
			db.close();
		}catch(Exception e){
			if (c != null) {
				c.close();
			}
			db.close();
			Toast.makeText(this,
					"请检查网络", Toast.LENGTH_SHORT).show();
		}
		// Pads single-digit values so the date parameter has fixed widths: month "3" becomes "03"
		// and day "7" becomes "07", while "12" is left unchanged.
		if (Integer.parseInt(month)<10) {
			 month="0"+month;
		}
		if (Integer.parseInt(day)<10) {
			 day="0"+day;
		}
		gsmList = new ArrayList<GSMInfo>();
		 // The query carries the phone, infoType 10, descending sort, the padded date, currentPage
		 // and pageSize. The same string is built in three other places, so a parameter change
		 // must be made in all four.
		 String url = svalue
					+ "/Action/interGetUserInfo?rpbvo.phoneNum="+userPhone+"&rpbvo.infoType=10&pageResult.sortorder=desc&rpbvo.ymonthgsm="+year+month+day+"&pageResult.currentPage="+page+"&pageResult.pageSize="+pageSize+"&rpbvo.appVersion="+appver;
			AsyncHttpClient client = new AsyncHttpClient();
			// The request is a POST whose parameters all travel in the URL query string, with no
			// body.
			client.post(url, new AsyncHttpResponseHandler() {
				public void onSuccess(String response) {
					JSONObject result = JSONObject.parseObject(response);
					JSONObject pageResult =  result.getJSONObject("pageResult");
					// fastjson's getIntValue returns 0 when totalPage is absent, which makes every
					// later page jump fail its range check.
					countPage = pageResult.getIntValue("totalPage");
					JSONArray jsonArray = pageResult
							.getJSONArray("content");
					// The hint shows position over total, for example "1/5" on the first of five
					// pages.
					turnPage.setHint(page+"/"+countPage);
					// All five type branches copy the same six fields, so the chain works as a
					// filter: a record of any other type is dropped and never reaches the adapter.
					for (int i = 0; i < jsonArray.size(); i++) {
						GSMInfo info = new GSMInfo();
						JSONObject json = jsonArray.getJSONObject(i);
						if (json.getString("type").equals("01")) {
							info.setType(json.getString("type"));
							info.setDate(json.getString("cdate"));
							info.setMonery(json.getString("sum"));
							info.setTime(json.getString("ctime"));
							info.setLenth(json.getString("length"));
							info.setPhone(json.getString("opnum"));
							gsmList.add(info);
						}else if (json.getString("type").equals("02")) {
							info.setType(json.getString("type"));
							info.setDate(json.getString("cdate"));
							info.setMonery(json.getString("sum"));
							info.setTime(json.getString("ctime"));
							info.setLenth(json.getString("length"));
							info.setPhone(json.getString("opnum"));
							gsmList.add(info);
						}else if (json.getString("type").equals("04")) {
							info.setType(json.getString("type"));
							info.setDate(json.getString("cdate"));
							info.setMonery(json.getString("sum"));
							info.setTime(json.getString("ctime"));
							info.setLenth(json.getString("length"));
							info.setPhone(json.getString("opnum"));
							gsmList.add(info);
						}else if (json.getString("type").equals("09")) {
							info.setType(json.getString("type"));
							info.setDate(json.getString("cdate"));
							info.setMonery(json.getString("sum"));
							info.setTime(json.getString("ctime"));
							info.setLenth(json.getString("length"));
							info.setPhone(json.getString("opnum"));
							gsmList.add(info);
						}else if (json.getString("type").equals("10")) {
							info.setType(json.getString("type"));
							info.setDate(json.getString("cdate"));
							info.setMonery(json.getString("sum"));
							info.setTime(json.getString("ctime"));
							info.setLenth(json.getString("length"));
							info.setPhone(json.getString("opnum"));
							gsmList.add(info);
						}
						
					}
					// A fresh adapter is attached after parsing so the list reflects the new
					// gsmList.
					adapter = new InfoAdapter(UsedInfoListActivity.this);
					list.setAdapter(adapter);
				
					// 数据加载完毕后，关闭页面加载对话框
					if (dialog != null) {
						dialog.dismiss();
					}
					// Nulling the field lets the next action show a fresh overlay.
					dialog = null;

				}

				@Override
				public void onStart() {
					super.onStart();
					System.out.println("onStart");
				}

				public void onFinish() {
					super.onFinish();
					System.out.println("onFinish");

				}

				// On failure only the overlay and a toast are handled; gsmList stays empty from
				// its initialisation, so the list shows nothing.
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error,
						String content) {
					// 关闭页面加载对话框
					if (dialog != null) {
						dialog.dismiss();
					}
					dialog = null;
				
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

			});
			// Jumps to the page number typed into turnPage.
			turnBut.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// The overlay goes up before validation, so every rejection path below must
					// dismiss it.
					if (dialog == null) {
						dialog = ProgressHUD.show(UsedInfoListActivity.this, "", true, true, null);
					}
					 String num = turnPage.getText().toString().trim();
					try {
						 int m=0;
						 // Empty or non-numeric text makes parseInt throw, and the catch at the
						 // end shows the same format toast.
						 m = Integer.parseInt(num);
						// Only 1 through countPage is accepted: with countPage 5, an input of 6 or
						// 0 is rejected and 3 is sent.
						if (m>countPage) {
							// 关闭页面加载对话框
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！",
									Toast.LENGTH_SHORT).show();
						}else if (m<=0) {
							// 关闭页面加载对话框
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！",
									Toast.LENGTH_SHORT).show();
						}else {
							// page is assigned before the request so the URL and the success
							// handler's hint and label use the new value.
							page = m;
							 String url = svalue
										+ "/Action/interGetUserInfo?rpbvo.phoneNum="+userPhone+"&rpbvo.infoType=10&pageResult.sortorder=desc&rpbvo.ymonthgsm="+year+month+day+"&pageResult.currentPage="+page+"&pageResult.pageSize="+pageSize+"&rpbvo.appVersion="+appver;
									AsyncHttpClient client = new AsyncHttpClient();
									client.post(url, new AsyncHttpResponseHandler() {
										public void onSuccess(String response) {
											JSONObject result = JSONObject.parseObject(response);
											JSONObject pageResult =  result.getJSONObject("pageResult");
											countPage = pageResult.getIntValue("totalPage");
											JSONArray jsonArray = pageResult
													.getJSONArray("content");
											turnPage.setHint(page+"/"+countPage);
											pageNum.setText("第"+page+"页");
											// A new list replaces the old page instead of
											// appending to it, so only the requested page is
											// shown.
											gsmList = new ArrayList<GSMInfo>();

											for (int i = 0; i < jsonArray.size(); i++) {
												GSMInfo info = new GSMInfo();
												JSONObject json = jsonArray.getJSONObject(i);
												if (json.getString("type").equals("01")) {
													info.setType(json.getString("type"));
													info.setDate(json.getString("cdate"));
													info.setMonery(json.getString("sum"));
													info.setTime(json.getString("ctime"));
													info.setLenth(json.getString("length"));
													info.setPhone(json.getString("opnum"));
													gsmList.add(info);
												}else if (json.getString("type").equals("02")) {
													info.setType(json.getString("type"));
													info.setDate(json.getString("cdate"));
													info.setMonery(json.getString("sum"));
													info.setTime(json.getString("ctime"));
													info.setLenth(json.getString("length"));
													info.setPhone(json.getString("opnum"));
													gsmList.add(info);
												}else if (json.getString("type").equals("04")) {
													info.setType(json.getString("type"));
													info.setDate(json.getString("cdate"));
													info.setMonery(json.getString("sum"));
													info.setTime(json.getString("ctime"));
													info.setLenth(json.getString("length"));
													info.setPhone(json.getString("opnum"));
													gsmList.add(info);
												}else if (json.getString("type").equals("09")) {
													info.setType(json.getString("type"));
													info.setDate(json.getString("cdate"));
													info.setMonery(json.getString("sum"));
													info.setTime(json.getString("ctime"));
													info.setLenth(json.getString("length"));
													info.setPhone(json.getString("opnum"));
													gsmList.add(info);
												}else if (json.getString("type").equals("10")) {
													info.setType(json.getString("type"));
													info.setDate(json.getString("cdate"));
													info.setMonery(json.getString("sum"));
													info.setTime(json.getString("ctime"));
													info.setLenth(json.getString("length"));
													info.setPhone(json.getString("opnum"));
													gsmList.add(info);
												}
												
											}
											adapter = new InfoAdapter(UsedInfoListActivity.this);
											list.setAdapter(adapter);
										
											// 数据加载完毕后，关闭页面加载对话框
											if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;

										}

										@Override
										public void onStart() {
											super.onStart();
											System.out.println("onStart");
										}

										public void onFinish() {
											super.onFinish();
											System.out.println("onFinish");

										}

										@Override
										public void onFailure(int statusCode, Header[] headers, Throwable error,
												String content) {
											// 关闭页面加载对话框
											if (dialog != null) {
												dialog.dismiss();
											}
											dialog = null;
										
											Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
													Toast.LENGTH_SHORT).show();
										}

									});
						}
						
					} catch (Exception e) {
						// 关闭页面加载对话框
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						Toast.makeText(
								getApplicationContext(), "输入格式不正确，请重新输入！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			
	
	}


	/**
	 * Moves one page forward. On the last page, for example page 5 of 5, the increment gives 6,
	 * which exceeds countPage, so page returns to 5, the footer is reset and no request is sent.
	 */
	@Override
	public void onFooterRefresh(PullToPageView view) {
		page = page + 1;
		if (page > countPage) {
			page = page - 1;
			mPullToPageView.onFooterRefreshComplete();
			Toast.makeText(getApplicationContext(), "到底了",
					Toast.LENGTH_SHORT).show();
		} else {
			// Same query as in onCreate, with the advanced page number.
			String url = svalue
					+ "/Action/interGetUserInfo?rpbvo.phoneNum="+userPhone+"&rpbvo.infoType=10&pageResult.sortorder=desc&rpbvo.ymonthgsm="+year+month+day+"&pageResult.currentPage="+page+"&pageResult.pageSize="+pageSize+"&rpbvo.appVersion="+appver;
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, new AsyncHttpResponseHandler() {
				public void onSuccess(String response) {
					// The try covers parsing, so a malformed response lands in the catch, which
					// undoes the increment.
					try {
						gsmList = new ArrayList<GSMInfo>();
						JSONObject result = JSONObject.parseObject(response);
						JSONObject pageResult =  result.getJSONObject("pageResult");
						// This handler never reads totalPage, so countPage keeps the value from
						// the last response that set it.
						JSONArray jsonArray = pageResult
								.getJSONArray("content");
						for (int i = 0; i < jsonArray.size(); i++) {
							GSMInfo info = new GSMInfo();
							JSONObject json = jsonArray.getJSONObject(i);
							if (json.getString("type").equals("01")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("02")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("04")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("09")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("10")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}
						}
						turnPage.setHint(page+"/"+countPage);
						pageNum.setText("第"+page+"页");
						// The footer must be told the refresh finished, or the pull view stays in
						// its loading state.
						mPullToPageView.onFooterRefreshComplete();
						adapter = new InfoAdapter(UsedInfoListActivity.this);
						list.setAdapter(adapter);
						
					} catch (Exception e) {
						// Undoes the increment so page again matches the records still on screen.
						mPullToPageView.onFooterRefreshComplete();
						page = page -1;
						Toast.makeText(getApplicationContext(), "获取信息失败！",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onStart() {
					super.onStart();
					System.out.println("onStart");

				}

				public void onFinish() {
					super.onFinish();
					System.out.println("onFinish");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error,
						String content) {
					mPullToPageView.onFooterRefreshComplete();
					// Same rollback on network failure: complete the footer and step page back by
					// one.
					page = page -1;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

			});
		}
	}

	/**
	 * Moves one page back. From page 1 the decrement gives 0, which is clamped back to 1, the
	 * header is reset and no request is sent.
	 */
	@Override
	public void onHeaderRefresh(PullToPageView view) {
		page = page - 1;
		if (page < 1) {
			page = 1;
			mPullToPageView.onHeaderRefreshComplete();
			Toast.makeText(getApplicationContext(), "到头了",
					Toast.LENGTH_SHORT).show();
		} else {
			String url = svalue
					+ "/Action/interGetUserInfo?rpbvo.phoneNum="+userPhone+"&rpbvo.infoType=10&pageResult.sortorder=desc&rpbvo.ymonthgsm="+year+month+day+"&pageResult.currentPage="+page+"&pageResult.pageSize="+pageSize+"&rpbvo.appVersion="+appver;
			AsyncHttpClient client = new AsyncHttpClient();
			client.post(url, new AsyncHttpResponseHandler() {
				public void onSuccess(String response) {
					try {
						gsmList = new ArrayList<GSMInfo>();
						JSONObject result = JSONObject.parseObject(response);
						JSONObject pageResult =  result.getJSONObject("pageResult");
						// Unlike the footer handler, this one refreshes countPage from the
						// response.
						countPage = pageResult.getIntValue("totalPage");
						JSONArray jsonArray = pageResult
								.getJSONArray("content");
						for (int i = 0; i < jsonArray.size(); i++) {
							GSMInfo info = new GSMInfo();
							JSONObject json = jsonArray.getJSONObject(i);
							if (json.getString("type").equals("01")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("02")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("04")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("09")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}else if (json.getString("type").equals("10")) {
								info.setType(json.getString("type"));
								info.setDate(json.getString("cdate"));
								info.setMonery(json.getString("sum"));
								info.setTime(json.getString("ctime"));
								info.setLenth(json.getString("length"));
								info.setPhone(json.getString("opnum"));
								gsmList.add(info);
							}
						}
						turnPage.setHint(page+"/"+countPage);
						pageNum.setText("第"+page+"页");
						// The header must be told the refresh finished, or the pull view stays in
						// its loading state.
						mPullToPageView.onHeaderRefreshComplete();
						adapter = new InfoAdapter(UsedInfoListActivity.this);
						list.setAdapter(adapter);
					} catch (Exception e) {
						mPullToPageView.onHeaderRefreshComplete();
						// Undoes the decrement so page again matches the records still on screen.
						page = page + 1;
						Toast.makeText(getApplicationContext(), "获取信息失败！",
								Toast.LENGTH_SHORT).show();
					}

				}

				public void onStart() {
					super.onStart();
					System.out.println("onStart");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					System.out.println("onFinish");

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable error,
						String content) {
					mPullToPageView.onHeaderRefreshComplete();
					// Same rollback on network failure: complete the header and step page forward
					// by one.
					page = page + 1;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
							Toast.LENGTH_SHORT).show();
				}

			});
		}

	}
	/**
	 * Groups one row's views; getView builds a new one for each row and does not keep it as a view
	 * tag.
	 */
	class ViewHolder {
		ImageView icon;
		TextView phone;
		TextView monery;
		TextView lenth;
		TextView date;
	}

	/**
	 * Inner class that reads the activity's gsmList, so its row count is always the size of
	 * whichever list that field holds when the ListView asks.
	 */
	public class InfoAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context context;

		public InfoAdapter(Context ctx) {
			this.context = ctx;
			this.mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return gsmList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position itself, not the GSMInfo at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused.
			View v = mInflater.inflate(R.layout.info_list_item, null);
			ViewHolder holder = new ViewHolder();
			GSMInfo info = gsmList.get(position);
			holder.icon = (ImageView) v.findViewById(R.id.info_icon);
			holder.phone = (TextView) v.findViewById(R.id.info_phone);
			holder.lenth = (TextView) v.findViewById(R.id.info_lenth);
			holder.monery = (TextView) v.findViewById(R.id.info_monery);
			holder.date = (TextView) v.findViewById(R.id.info_time);

			// Types 01 and 09 use the info_01 icon and types 02, 04 and 10 use info_02; the fetch
			// filter lets no other type reach here.
			if (info.getType().equals("01")) {
				holder.icon.setBackgroundResource(R.drawable.info_01);
				
			}else if (info.getType().equals("02")) {
				holder.icon.setBackgroundResource(R.drawable.info_02);
			}else if (info.getType().equals("04")) {
				holder.icon.setBackgroundResource(R.drawable.info_02);
			}else if (info.getType().equals("10")) {
				holder.icon.setBackgroundResource(R.drawable.info_02);
			}else if (info.getType().equals("09")) {
				holder.icon.setBackgroundResource(R.drawable.info_01);
			}
			holder.phone.setText(info.getPhone());
			int h=0,d = 0,s = 0;
			  // length is parsed as whole seconds and split into hours h, minutes d and seconds s.
			  // For 3725, h is 1, the remainder 125 gives d 2 and s 5. Exactly 3600 is not greater
			  // than 3600, so it falls to the else branch and gives d 60, s 0.
			  int second=Integer.parseInt(info.getLenth());
			  int temp =second%3600;
			  if(second>3600){//先拿小时
				  h=second/3600;
				  if(temp!=0){//拿分钟
				    // A remainder under a minute goes straight to seconds: 3630 gives h 1, d 0, s
				    // 30.
				    if(temp>=60){
				      d=temp/60;
				      if(temp%60!=0){//拿秒
				        s=temp%60;
				      }
				    }else{
				      s=temp;
				    }
				  }
			  }else{
				  // At most 3600 seconds: 45 gives d 0, s 45, and 125 gives d 2, s 5.
				  d=second/60;
				  if(second%60!=0){//拿秒
				      s=second%60;
				  }
			  }
			  // Hours appear only when h is nonzero and minutes only when d or h is nonzero, so 45
			  // seconds shows "时长：45秒" and 3725 shows "时长：1小时2分5秒".
			  if(h == 0){
				  if (d == 0) {
					  holder.lenth.setText("时长："+s+"秒");
				}else {
					holder.lenth.setText("时长："+d + "分" + s + "秒");
				}
			  }else {
				  holder.lenth.setText("时长："+h + "小时" + d + "分" + s + "秒");
			}
			// The amount string is shown as received, followed by the currency character 元.
			holder.monery.setText(info.getMonery()+"元");
			
			// cdate must have at least 8 characters, with the month at indexes 4-5 and the day at
			// 6-7; ctime must have at least 6, as hhmmss. A ctime of "142530" shows as 14:25:30,
			// and shorter strings make substring throw.
			String dateS = info.getDate();
			String mon = dateS.substring(4, 6);
			String da =dateS.substring(6, 8);
			String timeS = info.getTime();
			String ho=timeS.substring(0,2);
			String mi=timeS.substring(2,4);
			String sm=timeS.substring(4,6);
			holder.date.setText("起始："+mon+"-"+da+"   "+ho+":"+mi+":"+sm);
			return v;
		}

	}

	/**
	 * Activity.onTouchEvent receives only touches that no view consumed, so a tap on empty space
	 * closes the keyboard opened by the page-number field.
	 */
	public boolean onTouchEvent(android.view.MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				
				// HIDE_NOT_ALWAYS hides the keyboard unless the user explicitly forced it open.
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		return super.onTouchEvent(event);
	};
}
