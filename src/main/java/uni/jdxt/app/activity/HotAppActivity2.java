/*
 * Shows a paged, pull-to-refresh list of downloadable apps fetched from the server's applist
 * interface. onCreate reads the saved user profile, starts DownloadAppService and loads page 1.
 * Pulling the footer appends the next page, and pulling the header reloads from page 1. All three
 * loads send the same query, signed over a sorted copy of its fields, and turn each JSON item into
 * an Apply plus a query-string map for DownLoadAdapter2. The fields page, appList and data1 are
 * shared state that each callback updates or rolls back.
 */
package uni.jdxt.app.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.Adapter.DownLoadAdapter2;
import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Apply;
import uni.jdxt.app.model.Download;
import uni.jdxt.app.service.DownloadAppService;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.PullToRefreshView;

public class HotAppActivity2 extends ListActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private static String URL = "";
	private EditText appEdit;
	private ImageView exerciseSearchBut;
	private ArrayList<Apply> appList;
	private String svalue;
	private String timeStamp;
	private String appver;
	private String appType;
	private MyApp app;
	private String userPhone;
	private static final String SD_PATH = "/mnt/sdcard/unicom/";
	private String resouceName;
	private Map<String, Download> downloaders = new HashMap<String, Download>();
	private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();//记录每个item的进度条
	DownLoadAdapter2 adapter;
	/**
	 * One map per app, keyed "name", holding the query string that identifies that app and user;
	 * each loop adds to it in the same step as appList, so the two stay index-aligned.
	 */
	ArrayList<Map<String,String>> data1;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Last page requested: starts at 1, is raised by footer pulls, is reset by header pulls and is
	 * rolled back when a load fails.
	 */
	private int page = 1;
	/**
	 * Fixed cap on footer paging: a pull that would go past page 10 only shows the end-of-list
	 * toast.
	 */
	private int totalPage = 10;
	/**
	 * Sent and signed with every list request as the pcode field.
	 */
	private String pcode = "3010";
	/**
	 * Saved user profile from the "userInfo" preferences, loaded in onCreate before any request is
	 * built; it supplies custid, mid, the md5 signing key and the phone number.
	 */
	private Map<String, ?> infoMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_app);
		// Base address for every interface call and for relative icon and download paths.
		svalue = "http://app.host.example/unicom2";
		URL = svalue+"/interface/queryappfordownbyid";

		/**启动下载缓存服务**/
		Intent intent = new Intent(this,DownloadAppService.class); 
		startService(intent);
		/**启动下载缓存服务完成**/
		
		timeStamp = System.currentTimeMillis()+"";
		// Keeps the first ten digits of the millisecond clock, which for current clock values is
		// the time in whole seconds.
		timeStamp = timeStamp.substring(0,10);
		
		SharedPreferencesUtil myInfo = new SharedPreferencesUtil(this);
		infoMap = myInfo.getData("userInfo", MODE_PRIVATE);
		appver = "2.8";
		userPhone = (String) infoMap.get("phoneNum");
		// Requires the launching intent to carry an extras bundle with "appType"; the value is
		// sent as the qtype request field.
		appType =  getIntent().getExtras().getString("appType");
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.hot_pull_refresh_view);
		appEdit = (EditText) findViewById(R.id.app_search);
		exerciseSearchBut = (ImageView) findViewById(R.id.exercise_search_but);
		
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
        // Loads the first page (page starts at 1) and builds the first adapter.
        showListView();
	}
	/**
	 * Requests the current page and, on success, installs a new adapter over fresh appList and
	 * data1 lists. appList is replaced at once, but data1 is replaced only when a response
	 * arrives, and neither is restored if the load fails.
	 */
	private void showListView() {
		appList = new ArrayList<Apply>();
		String url_app = svalue+"/interface/appcommend/applist";
		
		// The TreeMap keeps the keys in sorted order for SignUtil; mid and signstr itself are sent
		// with the request but left out of the signed set.
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", userPhone);
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", appver);
		map1.put("qtype", appType);
		map1.put("intpage",page+"");
		map1.put("intpagesize", "10");
		map1.put("pcode", pcode);
		
		// Mirrors map1 field for field, so the request carries each value that went into signstr.
		RequestParams params1 = new RequestParams();
		params1.put("signstr", SignUtil.getParamsStr(map1,(String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", userPhone);
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("apptype", "2");
		params1.put("appversion", appver);
		params1.put("qtype", appType);
		params1.put("intpage",page+"");
		params1.put("intpagesize", "10");
		params1.put("pcode", pcode);
		
		AsyncHttpClient client_app = new AsyncHttpClient();
		client_app.get(url_app, params1, new AsyncHttpResponseHandler() {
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

			@Override
			public void onSuccess(String content) {
				try {
					data1 = new ArrayList<Map<String,String>>();
					JSONObject data = JSONObject.parseObject(content);
					// Code 200 means success. Code 999999 means the login is no longer accepted
					// and sends the user to LoginActivity. Any other code shows the server's msg.
					if (data.getString("intcode").equals("200")) {
						
						// 成功时
						JSONArray content1 = data.getJSONArray("content");// 获取数组对象
						for (int i = 0; i < content1.size(); i++) {
							
							Apply app = new Apply();
							JSONObject appjson = content1.getJSONObject(i);// 获取下标为i的json对象
							// Integer.parseInt throws on a missing or non-numeric id or dcount,
							// and that lands in the catch below with the failure toast.
							app.setId(Integer.parseInt(appjson.getString("id")));
							app.setName(appjson.getString("title").toString().trim());
							app.setContext(appjson.getString("context").toString().trim());
							String appiconurl = appjson.getString("appicon").toString();
							if (appiconurl.startsWith("http:")) {
								app.setIconUrl(appiconurl);
							} else {
								app.setIconUrl(svalue+"/"+appiconurl);
							}
							String appidownurl = appjson.getString("appaddress").toString();
							if (appidownurl.startsWith("http:")) {
								app.setDownUrl(appidownurl);
							} else {
								app.setDownUrl(svalue+"/"+appidownurl);
							}
							app .setDcount(Integer.parseInt(appjson.getString("dcount")));
							appList.add(app);

					        Map<String, String> map = new HashMap<String, String>();
							// Query string for this app, e.g.
							// "?phonenum=...&appid=5&apptype=2&appversion=2.8&custid=...", where
							// custid comes from MyApp rather than infoMap.
							map.put("name", "?phonenum="+userPhone+"&appid="+appjson.getString("id")+"&apptype="+2+"&appversion="+appver+"&custid="+((MyApp)getApplication()).getId());
					        data1.add(map);  
						}

				        // A fresh adapter over the new lists; later footer loads append to these
				        // same list objects.
				        adapter = new DownLoadAdapter2(HotAppActivity2.this, data1, appList);
				        setListAdapter(adapter);
					} else {
						if (!data.getString("intcode").equals("999999")) {
							LToast.show(HotAppActivity2.this,
									data.getString("msg"));
						} else {
							Toast.makeText(HotAppActivity2.this, "登录鉴权失败，请您退出应用,重新登录",
									Toast.LENGTH_LONG).show();
							Intent it = new Intent(HotAppActivity2.this,
									LoginActivity.class);
							it.putExtra("type", "1");
							it.putExtra("cometo", "2");
							startActivity(it);
							finish();
						}
					}
				} catch (Exception e) {
					// Any parse or field error ends here with only a toast; items already added
					// stay in appList and data1, but no new adapter is set.
					Toast.makeText(HotAppActivity2.this, "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					String arg3) {
				// On a network or HTTP failure only a toast is shown, and no retry is made.
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});

	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		// Past the cap, page stays above totalPage, so every later footer pull also stops here
		// until a header refresh sets it back to 1.
		if(page>totalPage){
			mPullToRefreshView.onFooterRefreshComplete();
			Toast.makeText(getApplicationContext(), "到底了", Toast.LENGTH_SHORT).show();
		}else{
			String url_app = svalue+"/interface/appcommend/applist";
			
			SortedMap<String, String> map1 = new TreeMap<String, String>();
			map1.put("phonenum", userPhone);
			map1.put("custid", (String) infoMap.get("custid"));
			map1.put("apptype", "2");
			map1.put("appversion", appver);
			map1.put("qtype", appType);
			map1.put("intpage",page+"");
			map1.put("intpagesize", "10");
			map1.put("pcode", pcode);
			
			RequestParams params1 = new RequestParams();
			params1.put("signstr", SignUtil.getParamsStr(map1,(String) infoMap.get("md5")));
			params1.put("mid", (String) infoMap.get("mid"));
			params1.put("phonenum", userPhone);
			params1.put("custid", (String) infoMap.get("custid"));
			params1.put("apptype", "2");
			params1.put("appversion", appver);
			params1.put("qtype", appType);
			params1.put("intpage",page+"");
			params1.put("intpagesize", "10");
			params1.put("pcode", pcode);
			
			AsyncHttpClient client_app = new AsyncHttpClient();
			client_app.get(url_app, params1, new AsyncHttpResponseHandler() {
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
	
				@Override
				public void onSuccess(String content) {
					try {
						JSONObject data = JSONObject.parseObject(content);
						if (data.getString("intcode").equals("200")) {
							
							// 成功时
							JSONArray content1 = data.getJSONArray("content");// 获取数组对象
							for (int i = 0; i < content1.size(); i++) {
								
								Apply app = new Apply();
								JSONObject appjson = content1.getJSONObject(i);// 获取下标为i的json对象
								app.setId(Integer.parseInt(appjson.getString("id")));
								app.setName(appjson.getString("title").toString().trim());
								app.setContext(appjson.getString("context").toString().trim());
								String appiconurl = appjson.getString("appicon").toString();
								if (appiconurl.startsWith("http:")) {
									app.setIconUrl(appiconurl);
								} else {
									app.setIconUrl(svalue+"/"+appiconurl);
								}
								String appidownurl = appjson.getString("appaddress").toString();
								if (appidownurl.startsWith("http:")) {
									app.setDownUrl(appidownurl);
								} else {
									app.setDownUrl(svalue+"/"+appidownurl);
								}
								app .setDcount(Integer.parseInt(appjson.getString("dcount")));
								appList.add(app);
	
						        Map<String, String> map = new HashMap<String, String>();
								map.put("name", "?phonenum="+userPhone+"&appid="+appjson.getString("id")+"&apptype="+2+"&appversion="+appver+"&custid="+((MyApp)getApplication()).getId());
						        data1.add(map);  
							}

						} else {
							// A non-200 code undoes the increment; code 999999 does so silently,
							// without the login redirect the other loads use.
							page = page-1;
							if (!data.getString("intcode").equals("999999")) {
								LToast.show(HotAppActivity2.this,data.getString("msg"));
							}
						}
						// 隐藏脚布局
						mPullToRefreshView.onFooterRefreshComplete();  
						// The footer is hidden and the adapter notified both on success and on a
						// rejected code.
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						mPullToRefreshView.onFooterRefreshComplete();   
						page = page-1;
						Toast.makeText(getApplicationContext(), "获取信息失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
	
				@Override
				public void onFailure(int arg0, Header[] arg1, Throwable arg2,
						String arg3) {
					mPullToRefreshView.onFooterRefreshComplete();   
					page = page-1;
					Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		final int lastPage = page;
		final ArrayList<Apply> lastList = appList;
		final ArrayList<Map<String,String>> lastData = data1;
		page = 1;
		appList = new ArrayList<Apply>();
		String url_app = svalue+"/interface/appcommend/applist";
		
		SortedMap<String, String> map1 = new TreeMap<String, String>();
		map1.put("phonenum", userPhone);
		map1.put("custid", (String) infoMap.get("custid"));
		map1.put("apptype", "2");
		map1.put("appversion", appver);
		map1.put("qtype", appType);
		map1.put("intpage",page+"");
		map1.put("intpagesize", "10");
		map1.put("pcode", pcode);
		
		RequestParams params1 = new RequestParams();
		params1.put("signstr", SignUtil.getParamsStr(map1,(String) infoMap.get("md5")));
		params1.put("mid", (String) infoMap.get("mid"));
		params1.put("phonenum", userPhone);
		params1.put("custid", (String) infoMap.get("custid"));
		params1.put("apptype", "2");
		params1.put("appversion", appver);
		params1.put("qtype", appType);
		params1.put("intpage",page+"");
		params1.put("intpagesize", "10");
		params1.put("pcode", pcode);
		
		AsyncHttpClient client_app = new AsyncHttpClient();
		client_app.get(url_app, params1, new AsyncHttpResponseHandler() {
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

			@Override
			public void onSuccess(String content) {
				try {
					// data1 is cleared before parsing. Each non-success path below restores it
					// from lastData, except the login redirect, which finishes the activity.
					data1 = new ArrayList<Map<String,String>>();
					JSONObject data = JSONObject.parseObject(content);
					if (data.getString("intcode").equals("200")) {
						
						// 成功时
						JSONArray content1 = data.getJSONArray("content");// 获取数组对象
						for (int i = 0; i < content1.size(); i++) {
							
							Apply app = new Apply();
							JSONObject appjson = content1.getJSONObject(i);// 获取下标为i的json对象
							app.setId(Integer.parseInt(appjson.getString("id")));
							app.setName(appjson.getString("title").toString().trim());
							app.setContext(appjson.getString("context").toString().trim());
							String appiconurl = appjson.getString("appicon").toString();
							if (appiconurl.startsWith("http:")) {
								app.setIconUrl(appiconurl);
							} else {
								app.setIconUrl(svalue+"/"+appiconurl);
							}
							String appidownurl = appjson.getString("appaddress").toString();
							if (appidownurl.startsWith("http:")) {
								app.setDownUrl(appidownurl);
							} else {
								app.setDownUrl(svalue+"/"+appidownurl);
							}
							app .setDcount(Integer.parseInt(appjson.getString("dcount")));
							appList.add(app);

					        Map<String, String> map = new HashMap<String, String>();
							map.put("name", "?phonenum="+userPhone+"&appid="+appjson.getString("id")+"&apptype="+2+"&appversion="+appver+"&custid="+((MyApp)getApplication()).getId());
					        data1.add(map);  
						}
						
				        // 隐藏头布局
						mPullToRefreshView.onHeaderRefreshComplete();   
						
				        adapter = new DownLoadAdapter2(HotAppActivity2.this, data1, appList);
				        setListAdapter(adapter);
					} else if (data.getString("intcode").equals("999999")) {
						Toast.makeText(HotAppActivity2.this, "登录鉴权失败，请您退出应用,重新登录",
								Toast.LENGTH_LONG).show();
						Intent it = new Intent(HotAppActivity2.this,
								LoginActivity.class);
						it.putExtra("type", "1");
						it.putExtra("cometo", "2");
						startActivity(it);
						finish();
					} else {
						page = lastPage;
						appList = lastList;
						data1 = lastData;
						mPullToRefreshView.onHeaderRefreshComplete();
						LToast.show(HotAppActivity2.this,
								data.getString("msg"));
					}
				} catch (Exception e) {
					mPullToRefreshView.onHeaderRefreshComplete();   
					page = lastPage;
					appList = lastList;
					data1 = lastData;
					Toast.makeText(getApplicationContext(), "获取信息失败！",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					String arg3) {
				mPullToRefreshView.onHeaderRefreshComplete();   
				page = lastPage;
				appList = lastList;
				data1 = lastData;
				Toast.makeText(getApplicationContext(), "链接超时，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		});
	
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", (String) infoMap.get("custid"));  
		outState.putString("phone", (String) infoMap.get("phoneNum"));
		outState.putString("appver", "2.8");
		outState.putString("mid", (String) infoMap.get("mid"));
		outState.putString("returnstr", (String) infoMap.get("md5"));
		outState.putString("nickname", (String) infoMap.get("nickname"));
		outState.putString("photo", (String) infoMap.get("photo"));
	}
	 /**
	  * True only when the external storage state equals MEDIA_MOUNTED.
	  */
	 static public boolean hasSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }
	 private void restartApplication() {   
		    // Starts this package's launcher activity with FLAG_ACTIVITY_CLEAR_TOP, which closes
		    // activities above it when it is already in the task.
		    final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());           
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);        
		    startActivity(intent);   
		} 
	    @Override
		protected void onResume() {
			super.onResume();
			// Paired with MobclickAgent.onPause below; together the two calls bracket the time
			// this screen is visible for analytics.
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
