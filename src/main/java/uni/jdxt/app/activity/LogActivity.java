/*
 * Shows the signed-in user's log records one page at a time, fetched from a remote paging
 * endpoint. onCreate loads the user fields from shared preferences, sends a message-state update
 * through getUpdateMessage and asks for the first page. After that, pulling down, pulling up, or
 * typing a page number and pressing the jump button each request another page. Every request
 * carries the same parameters, signed from a sorted map, and every success rebuilds the rows and
 * updates the page label and hint. The current page, total page count, row list and progress
 * dialog are fields shared by all these callbacks, and the paging paths put the page number back
 * when their request fails.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import uni.jdxt.app.model.LogInfo;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;
import uni.jdxt.app.view.PullToPageView;

/**
 * Registers itself as both pull listeners of PullToPageView, so a pull-down steps one page back
 * and a pull-up one page forward.
 */
public class LogActivity extends Activity implements PullToPageView.OnHeaderRefreshListener,
		PullToPageView.OnFooterRefreshListener {

	private ListView list;
	/**
	 * Rows of the page on screen. The adapter reads this field on every call, so the success
	 * handlers fill or swap in a list first and then set a new adapter.
	 */
	private ArrayList<LogInfo> logList;
	private ImageButton backBut;
	private TextView pageNum;
	private EditText turnPage;
	private ImageButton turnBut;
	
	private String userPhone;
	
	/**
	 * Current page, counted from 1. It is changed before a request is sent and rolled back on
	 * failure, so while a request is in flight it names the page being asked for.
	 */
	private int page = 1;
	private int pageSize = 20;
	/**
	 * Highest page allowed. It starts at 10 and is overwritten by intpagecount from each
	 * successful reply, and it bounds both footer paging and the jump box.
	 */
	private int countPage = 10;
	
	private String custid = "";
	PullToPageView mPullToRefreshView;
	private MyApp app;
	/**
	 * Progress dialog that only the jump button opens. Each handler that ends a request dismisses
	 * it if present and sets it to null, so the next jump creates a new one.
	 */
	private ProgressHUD dialog;
	
	private LogAdapter adapter;
	/**
	 * User fields from the userInfo preferences. md5 is the value passed to SignUtil with the
	 * sorted map, and mid is sent outside the signed map.
	 */
	private Map<String, ?> infoMap = null;
	private String appver = "2.8";//版本号
	private String pcode = "4009";
	/**
	 * Base address of the service. It is assigned in onCreate before any page request builds its
	 * URL from it.
	 */
	private String svalue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// manager must be set before the first touch reaches onTouchEvent, which calls it without
		// a null check.
		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
		setContentView(R.layout.activity_log);
		
		// userPhone and custid must be read here before getUpdateMessage and the first page
		// request, since both put them into their signed parameters.
		infoMap = new SharedPreferencesUtil(LogActivity.this).getData("userInfo", MODE_PRIVATE);
		userPhone = (String) infoMap.get("phoneNum");
		custid = (String) infoMap.get("custid");
		svalue = "http://app.service-host.example/unicom2";
		
		// Keeps the keyboard closed when the screen opens, even though the page box is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		backBut = (ImageButton) findViewById(R.id.log_back_but);
		list = (ListView) findViewById(R.id.log_list);
		mPullToRefreshView = (PullToPageView) findViewById(R.id.log_pull_refresh_view);
		pageNum = (TextView) findViewById(R.id.page_num);
		turnPage = (EditText) findViewById(R.id.page_turn_edit);
		turnBut = (ImageButton) findViewById(R.id.page_turn_but);
		
		// Shows page 1 until the first reply replaces it with the page number the server returns.
		pageNum.setText("第"+page+"页");
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		backBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Sent in parallel with the first page request. Its reply is not inspected, so a failure
		// here does not affect the list.
		getUpdateMessage();
		
		// Created before the request so the first successful reply has a list to append its rows
		// to.
		logList = new ArrayList<LogInfo>();
		
		
		String url = svalue + "/interface/loginfoforpage";
		// TreeMap keeps the keys in ascending order, so SignUtil always receives them in the same
		// order. The same eight values are sent again as plain parameters below, so a change to
		// one set must be made in the other too.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", userPhone);
		map1.put("custid", custid);
		map1.put("apptype", "2");
		map1.put("appversion", appver);
		map1.put("pcode", pcode);
		map1.put("querytype", "2");
		map1.put("intpage", page+"");
		map1.put("intpagesize", pageSize+"");
		
		RequestParams params = new RequestParams();
		// signstr is computed from the sorted map and the stored md5 value. mid is added as a
		// plain parameter only.
		params.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", userPhone);
		params.put("custid", custid);
		params.put("apptype", "2");
		params.put("appversion", appver);
		params.put("pcode", pcode);
		params.put("querytype", "2");
		params.put("intpage", page+"");
		params.put("intpagesize", pageSize+"");
		
		 AsyncHttpClient client = new AsyncHttpClient();
		 client.get(url, params, new AsyncHttpResponseHandler() {
			 
			 //请求成功执行
			 @Override
			public void onSuccess(String content) {
				 try{
					 JSONObject information = JSONObject.parseObject(content);
					 // intcode 200 means data, 999999 sends the user back to login, and any other
					 // code shows the server's msg. If intcode is absent, getString returns null
					 // and equals throws, which lands in the catch below.
					 if (information.getString("intcode").equals("200")) {
						 
						 String pagecount = information.getString("intpagecount");
						 if(!TextUtils.isEmpty(pagecount)){
							 // A non-numeric intpagecount throws here and is reported by the
							 // catch. An empty one leaves countPage at its previous value.
							 countPage = Integer.parseInt(pagecount);
						 }
						 
						 String pagenow = information.getString("intpage");
						 // The hint reads current/total, for example 3/12, so the jump box shows
						 // the position before anything is typed.
						 turnPage.setHint(pagenow+"/"+pagecount);
						 pageNum.setText("第"+pagenow+"页");
						 JSONArray ary = information.getJSONArray("content");
						 for(int i=0; i<ary.size(); i++){
							LogInfo info  = new LogInfo();
							JSONObject json = ary.getJSONObject(i);
							info.setName(json.getString("incontent"));
							info.setContent(json.getString("content"));
							info.setValue(json.getString("flag"));
							info.setDate(json.getString("loginfodate"));
							logList.add(info);
						 }
						 
						 // A new adapter is set only after the list is filled, so the ListView
						 // rebuilds from the full page.
						 adapter = new LogAdapter(LogActivity.this);
						 list.setAdapter(adapter);
						 
					 } else if(information.getString("intcode").equals("999999")){
						 // Same steps as toLogin: warn, open LoginActivity with type 1 and cometo
						 // 2, and close this screen.
						 Toast.makeText(LogActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
						 Intent intent = new Intent(LogActivity.this,LoginActivity.class);
						 intent.putExtra("type", "1");
						 intent.putExtra("cometo", "2");
						 startActivity(intent);
						 finish();
					 }else{
		    			LToast.show(LogActivity.this, information.getString("msg"));
					 }
				 }catch (Exception e) {
					 Toast.makeText(getApplicationContext(), "获取信息失败！",
								Toast.LENGTH_SHORT).show();
				}
				 
	    		// Runs after every branch above. The dialog is usually null on this first load,
	    		// because only the jump button opens it.
	    		if (dialog != null) {
	    			dialog.dismiss();
	    		}
	    		dialog = null;
			 }
			 
			 //开始请求
			@Override
			public void onStart() {
					super.onStart();
				 System.out.println("onStart");
			}
			
			//请求结束
			@Override
			public void onFinish() {
					super.onFinish();
					System.out.println("onFinish");
			}
			
			//请求失败
			@Override
			public void onFailure(int errorNo, Header[] headers, Throwable t,
					String strMsg) {
				// Closes any open dialog so a failed load does not leave the spinner on screen.
				if (dialog != null) {
					dialog.dismiss();
				}
				dialog = null;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
				Toast.LENGTH_SHORT).show();
			}
			
			
			
		});
		 
		 // Jumps to the page typed in the box, validated against countPage before any request is
		 // sent.
		 turnBut.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is shown before the input is validated, so each rejection branch
					// below must dismiss it again.
					if (dialog == null) {
						dialog = ProgressHUD.show(LogActivity.this, "", true, true,
								null);
					}
					String num = turnPage.getText().toString().trim();
					try {
						// Accepts 1 to countPage. With countPage 10, input 12 takes the first
						// branch and 0 or -3 the second. Text such as abc throws
						// NumberFormatException into the outer catch. All three show the same
						// toast and send nothing.
						int turn = Integer.parseInt(num);
						if(turn > countPage){
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！",
									Toast.LENGTH_SHORT).show();	
						}else if(turn <= 0){
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！",
									Toast.LENGTH_SHORT).show();	
						}else{
							// Saved so each failure path can restore page to the page still on
							// screen.
							final int prevPage = page;
							page = turn;
							
							String url = svalue + "/interface/loginfoforpage";
							SortedMap<String, String> map1 = new TreeMap<String, String>();
							map1.put("phonenum", userPhone);
							map1.put("custid", custid);
							map1.put("apptype", "2");
							map1.put("appversion", appver);
							map1.put("pcode", pcode);
							map1.put("querytype", "2");
							map1.put("intpage", page+"");
							map1.put("intpagesize", pageSize+"");
							
							RequestParams params = new RequestParams();
							params.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
							params.put("mid", (String) infoMap.get("mid"));
							params.put("phonenum", userPhone);
							params.put("custid", custid);
							params.put("apptype", "2");
							params.put("appversion", appver);
							params.put("pcode", pcode);
							params.put("querytype", "2");
							params.put("intpage", page+"");
							params.put("intpagesize", pageSize+"");
							
							 AsyncHttpClient client = new AsyncHttpClient();
							 client.get(url, params, new AsyncHttpResponseHandler() {
								 
								 //请求成功执行
								 @Override
								public void onSuccess(String content) {
									 try{
										 JSONObject information = JSONObject.parseObject(content);
										 if (information.getString("intcode").equals("200")) {
											 
											 String pagecount = information.getString("intpagecount");
											 if(!TextUtils.isEmpty(pagecount)){
												 countPage = Integer.parseInt(pagecount);
											 }
											 
											 String pagenow = information.getString("intpage");
											 turnPage.setHint(pagenow+"/"+pagecount);
											 pageNum.setText("第"+pagenow+"页");
											 // Unlike the first load, a jump replaces the list
											 // instead of appending to it.
											 logList = new ArrayList<LogInfo>();
											 JSONArray ary = information.getJSONArray("content");
											 for(int i=0; i<ary.size(); i++){
												LogInfo info  = new LogInfo();
												JSONObject json = ary.getJSONObject(i);
												info.setName(json.getString("incontent"));
												info.setContent(json.getString("content"));
												info.setValue(json.getString("flag"));
												info.setDate(json.getString("loginfodate"));
												logList.add(info);
											 }
											 
											 adapter = new LogAdapter(LogActivity.this);
											 list.setAdapter(adapter);
											 
										 } else if(information.getString("intcode").equals("999999")){
											 // toLogin closes the activity, so page is not
											 // restored on this path.
											 toLogin();
										 }else{
											// Restores page because the server refused the jump
											// and the old rows are still shown.
											page = prevPage;
							    			LToast.show(LogActivity.this, information.getString("msg"));
										 }
									 }catch (Exception e) {
										page = prevPage;
										Toast.makeText(getApplicationContext(), "获取信息失败！",
												Toast.LENGTH_SHORT).show();
									}
									 
						    		if (dialog != null) {
						    			dialog.dismiss();
						    		}
						    		dialog = null;
								 }
								 
								 //开始请求
								@Override
								public void onStart() {
										super.onStart();
									 
									 System.out.println("onStart");
								}
								
								//请求结束
								@Override
								public void onFinish() {
										super.onFinish();
										System.out.println("onFinish");
								}
								
								//请求失败
								@Override
								public void onFailure(int errorNo, Header[] headers, Throwable t,
										String strMsg) {
									// On a network failure the old page stays visible, so page
									// goes back to it and the dialog closes.
									page = prevPage;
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
							if (dialog != null) {
								dialog.dismiss();
							}
							dialog = null;
							Toast.makeText(getApplicationContext(), "输入格式不正确，请重新输入！",
									Toast.LENGTH_SHORT).show();
					}
				}
			});
		 
	 }

	

	/**
	 * Pull-up: moves to the next page if one exists, otherwise ends the pull at once.
	 */
	@Override
	public void onFooterRefresh(PullToPageView view) {
		// Incremented first, then clamped. With countPage 10 and page 10, page becomes 11, is set
		// back to 10, and the pull ends with a 到底了 toast and no request.
		page += 1;
		if(page > countPage){
			page = countPage;
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getApplicationContext(), "到底了", Toast.LENGTH_SHORT).show();
		}else{

			String url = svalue + "/interface/loginfoforpage";
			SortedMap<String, String> map1 = new TreeMap<String, String>();
			map1.put("phonenum", userPhone);
			map1.put("custid", custid);
			map1.put("apptype", "2");
			map1.put("appversion", appver);
			map1.put("pcode", pcode);
			map1.put("querytype", "2");
			map1.put("intpage", page+"");
			map1.put("intpagesize", pageSize+"");
			
			RequestParams params = new RequestParams();
			params.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
			params.put("mid", (String) infoMap.get("mid"));
			params.put("phonenum", userPhone);
			params.put("custid", custid);
			params.put("apptype", "2");
			params.put("appversion", appver);
			params.put("pcode", pcode);
			params.put("querytype", "2");
			params.put("intpage", page+"");
			params.put("intpagesize", pageSize+"");
			
			AsyncHttpClient client = new AsyncHttpClient();
			 client.get(url, params, new AsyncHttpResponseHandler() {
				 
				 //请求成功执行
				 @Override
				public void onSuccess(String content) {
					 try{
						 JSONObject information = JSONObject.parseObject(content);
						 if (information.getString("intcode").equals("200")) {
							 // A fresh list so the new page replaces the previous rows instead of
							 // adding to them.
							 logList = new ArrayList<LogInfo>();
							 
							 String pagecount = information.getString("intpagecount");
							 if(!TextUtils.isEmpty(pagecount)){
								 countPage = Integer.parseInt(pagecount);
							 }
							 
							 String pagenow = information.getString("intpage");
							 turnPage.setHint(pagenow+"/"+pagecount);
							 pageNum.setText("第"+pagenow+"页");
							 JSONArray ary = information.getJSONArray("content");
							 for(int i=0; i<ary.size(); i++){
								LogInfo info  = new LogInfo();
								JSONObject json = ary.getJSONObject(i);
								info.setName(json.getString("incontent"));
								info.setContent(json.getString("content"));
								info.setValue(json.getString("flag"));
								info.setDate(json.getString("loginfodate"));
								logList.add(info);
							 }
							 // Each of the four exits of this request (success, server error,
							 // exception, network failure) calls onFooterRefreshComplete once for
							 // the pull.
							 mPullToRefreshView.onFooterRefreshComplete();
							 adapter = new LogAdapter(LogActivity.this);
							 list.setAdapter(adapter);
						 }else{
							 mPullToRefreshView.onFooterRefreshComplete();
							 // Undoes the increment, so page again matches the rows on screen.
							 page = page -1;
							 if(information.getString("intcode").equals("999999")){
								 toLogin();
							 }else{
					    			LToast.show(LogActivity.this, information.getString("msg"));
							 }
						 }
					 
					 }catch (Exception e) {
						 mPullToRefreshView.onFooterRefreshComplete();
						 // Same rollback as the server-error path, for unparsable replies.
						 page = page -1;
						 Toast.makeText(getApplicationContext(), "获取信息失败！",
									Toast.LENGTH_SHORT).show();
					 }
				 }
				 
				 //开始请求
				@Override
				public void onStart() {
						super.onStart();
					 
					 System.out.println("onStart");
				}
				
				//请求结束
				@Override
				public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
				}
				
				//请求失败
				@Override
				public void onFailure(int errorNo, Header[] headers, Throwable t,
						String strMsg) {
					mPullToRefreshView.onFooterRefreshComplete();
					// Network failure rolls the page back the same way.
					page = page -1;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
					Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Pull-down: moves to the previous page if one exists, otherwise ends the pull at once.
	 */
	@Override
	public void onHeaderRefresh(PullToPageView view) {
		// Mirror of the footer. From page 1 it drops to 0, is reset to 1, and the pull ends with a
		// 到头了 toast and no request.
		page -= 1;
		if(page < 1){
			page = 1;
			mPullToRefreshView.onHeaderRefreshComplete();
			Toast.makeText(getApplicationContext(), "到头了", Toast.LENGTH_SHORT).show();
		}else{

			String url = svalue + "/interface/loginfoforpage";
			SortedMap<String, String> map1 = new TreeMap<String, String>();
			map1.put("phonenum", userPhone);
			map1.put("custid", custid);
			map1.put("apptype", "2");
			map1.put("appversion", appver);
			map1.put("pcode", pcode);
			map1.put("querytype", "2");
			map1.put("intpage", page+"");
			map1.put("intpagesize", pageSize+"");
			
			RequestParams params = new RequestParams();
			params.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
			params.put("mid", (String) infoMap.get("mid"));
			params.put("phonenum", userPhone);
			params.put("custid", custid);
			params.put("apptype", "2");
			params.put("appversion", appver);
			params.put("pcode", pcode);
			params.put("querytype", "2");
			params.put("intpage", page+"");
			params.put("intpagesize", pageSize+"");
			
			AsyncHttpClient client = new AsyncHttpClient();
			 client.get(url, params, new AsyncHttpResponseHandler() {
				 
				 //请求成功执行
				 @Override
				public void onSuccess(String content) {
					 try{
						 JSONObject information = JSONObject.parseObject(content);
						 if (information.getString("intcode").equals("200")) {
							 logList = new ArrayList<LogInfo>();
							 
							 String pagecount = information.getString("intpagecount");
							 if(!TextUtils.isEmpty(pagecount)){
								 countPage = Integer.parseInt(pagecount);
							 }
							 
							 String pagenow = information.getString("intpage");
							 turnPage.setHint(pagenow+"/"+pagecount);
							 pageNum.setText("第"+pagenow+"页");
							 JSONArray ary = information.getJSONArray("content");
							 for(int i=0; i<ary.size(); i++){
								LogInfo info  = new LogInfo();
								JSONObject json = ary.getJSONObject(i);
								info.setName(json.getString("incontent"));
								info.setContent(json.getString("content"));
								info.setValue(json.getString("flag"));
								info.setDate(json.getString("loginfodate"));
								logList.add(info);
							 }
							// Each exit of this request calls onHeaderRefreshComplete once, as the
							// footer handler does with its own completion call.
							mPullToRefreshView.onHeaderRefreshComplete();
							adapter = new LogAdapter(LogActivity.this);
							list.setAdapter(adapter);
						 }else{
							 mPullToRefreshView.onHeaderRefreshComplete();
							 // Undoes the decrement, so page again matches the rows on screen.
							 page = page +1;
							 if(information.getString("intcode").equals("999999")){
								 toLogin();
							 }else{
					    			LToast.show(LogActivity.this, information.getString("msg"));
							 }
						 }
					 
					 }catch (Exception e) {
						 mPullToRefreshView.onHeaderRefreshComplete();
						 page = page +1;
						 Toast.makeText(getApplicationContext(), "获取信息失败！",
									Toast.LENGTH_SHORT).show();
					 }
				 }
				 
				 //开始请求
				@Override
				public void onStart() {
						super.onStart();
					 
					 System.out.println("onStart");
				}
				
				//请求结束
				@Override
				public void onFinish() {
						super.onFinish();
						System.out.println("onFinish");
				}
				
				//请求失败
				@Override
				public void onFailure(int errorNo, Header[] headers, Throwable t,
						String strMsg) {
					mPullToRefreshView.onHeaderRefreshComplete();
					// Network failure restores the page the same way.
					page = page +1;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！",
					Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Groups one row's views while getView fills them. A new holder is made on each call.
	 */
	class ViewHolder {
		TextView logname;
		TextView logvalue;
		TextView logcontent;
		TextView logdate;
		LinearLayout lin;
	}
	
	/**
	 * Turns logList entries into list rows, with the text of the success flag and a background
	 * that depends on the row's position.
	 */
	public class LogAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;

		public LogAdapter(Context context) {
			this.context = context;

			mInflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// Reads the activity's current logList, so it follows whichever list the handlers last
			// assigned.
			return logList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View vi = mInflater.inflate(R.layout.log_list_item, null);
			ViewHolder holder = new ViewHolder();
			
			LogInfo loginfo = logList.get(position);
			
			holder.logname = (TextView) vi.findViewById(R.id.log_name);
			holder.logvalue = (TextView) vi.findViewById(R.id.log_value);
			holder.logcontent = (TextView) vi.findViewById(R.id.log_content);
			holder.logdate = (TextView) vi.findViewById(R.id.log_date);
			holder.lin = (LinearLayout) vi.findViewById(R.id.log_line);
			
			holder.logname.setText(loginfo.getName());
			// A flag of "true" shows 成功 in green (44, 185, 0). Any other non-null flag shows 失败 in
			// red. A null flag leaves the text view as the layout defines it.
			if(loginfo.getValue() != null){
				if(loginfo.getValue().equals("true")){
					holder.logvalue.setText("成功");
					holder.logvalue.setTextColor(Color.rgb(44, 185, 0));
				}else{
					holder.logvalue.setText("失败");
					holder.logvalue.setTextColor(Color.RED);
				}
			}
			
			// The background marks the row's place in the group. A single row gets sbfour.
			// Otherwise the first row gets sbone, the last sbthree and the rest sbtwo, so three
			// rows get sbone, sbtwo and sbthree.
			if(logList.size()==1){
				holder.lin.setBackgroundResource(R.drawable.sbfour);
			}else if(position==0){
				holder.lin.setBackgroundResource(R.drawable.sbone);
			}else if(position==logList.size()-1){
				holder.lin.setBackgroundResource(R.drawable.sbthree);
			}else{
				holder.lin.setBackgroundResource(R.drawable.sbtwo);
			}
			
			holder.logcontent.setText(loginfo.getContent());
			String dateS = loginfo.getDate();
			// The date string must have at least 11 characters. The row shows characters 5 to 9,
			// two spaces, then everything from index 11. For text in the yyyy-MM-dd HH:mm:ss
			// layout, that is the MM-dd part followed by the time.
			holder.logdate.setText(dateS.substring(5,10)+"  "+dateS.substring(11));
			
			return vi;
		}
	}
	
	/**
	 * 点击空白处时隐藏软键盘
	 */
	private InputMethodManager manager;
	/**
	 * On a finger-down that reaches the activity itself, hides the keyboard for the focused view.
	 * The null checks cover the cases where nothing has focus or the focused view has no window.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN)  
	    {  
	        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)   
	        {  
	            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	        }  
	    }  
	    return super.onTouchEvent(event); 
	}
	
	/**
	 * 更新日志消息状态
	 */
	private void getUpdateMessage() {
		// Posts the message-state update for msgtype 40005 with the same signing scheme as the
		// page requests. It uses its own full address rather than svalue, and its reply is not
		// inspected.
		String url = "http://app.service-host.example/unicom2/interface/updatemessagestate";
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", userPhone);
		map1.put("custid", custid);
		map1.put("apptype", "2");
		map1.put("appversion", appver);
		map1.put("msgtype", "40005");
		
		RequestParams params = new RequestParams();
		// Only five values are signed here. The map and the plain parameters below must stay in
		// step, as they must for the page requests.
		params.put("signstr", SignUtil.getParamsStr(map1, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("phonenum", userPhone);
		params.put("custid", custid);
		params.put("apptype", "2");
		params.put("appversion", appver);
		params.put("msgtype", "40005");
		
		 AsyncHttpClient client = new AsyncHttpClient();
		 client.get(url, params, new AsyncHttpResponseHandler() {
			 
			 //请求成功执行
			 @Override
			public void onSuccess(String content) {
			 }
		});
	 }
	
	/**
	 * Copies the user fields into the bundle under its own key names: custid as id, phoneNum as
	 * phone and md5 as returnstr.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", (String) infoMap.get("custid"));
		outState.putString("phone", (String) infoMap.get("phoneNum"));
		outState.putString("appver", appver);
		outState.putString("mid", (String) infoMap.get("mid"));
		outState.putString("returnstr", (String) infoMap.get("md5"));
		outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
	}
	/**
	 * Warns that authentication failed, opens LoginActivity with type 1 and cometo 2, and finishes
	 * this screen. That is why callers do not restore page after calling it.
	 */
	private void toLogin() {
		Toast.makeText(LogActivity.this, "登录鉴权失败，请您退出应用,重新登录", Toast.LENGTH_LONG).show();
		Intent intent = new Intent(LogActivity.this,LoginActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("cometo", "2");
		startActivity(intent);
		finish();
	}
	/**
	 * 重启应用
	 */
	private void restartApplication() {
		// Launches this package's launcher activity. FLAG_ACTIVITY_CLEAR_TOP removes the
		// activities above it if it is already in the task.
		Intent intent=getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the MobclickAgent call in onPause so the analytics session covers exactly
		// the time this screen is in front.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
