/*
 * Drives a screen made of a WebView page, loaded with a signed query string, and a swipeable ad
 * banner filled from an ad-list request. onCreate reads the saved user info, signs two parameter
 * sets and builds the page address; initView then sizes the banner and loads the page, and
 * initViewpager fetches the ads and builds the banner pages and indicator dots. Banner taps, and
 * script calls made through the "moneyinfo" bridge, open other activities with ad fields as
 * extras. The banner's current index is an AtomicInteger shared by the page-change listener and
 * the scroll task.
 */
package uni.jdxt.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.model.Exercise;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.InsideViewPager;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 趣豆首页
 */
@SuppressLint("SetJavaScriptEnabled")
public class MoneryIndexActivity extends Activity {
	private static final String TAG = MoneryIndexActivity.class.getSimpleName();

	private ImageButton backBut; // 返回按钮
	private TextView day;
	private TextView vipshow;
	private TextView moneryText;

	private RelativeLayout item1;// 我的趣豆
	private RelativeLayout item2;// 金币兑换
	private RelativeLayout item3;// 转增趣豆
	private RelativeLayout item4;// 金币明细
	private RelativeLayout item5;// 游戏中心

	private LinearLayout qdLiner;

	private LinearLayout noLiner;

	private InsideViewPager pager;
	private LinearLayout pointpanel;
	private WebView webView;
	
	private ArrayList<Exercise> advList;
	/**
	 * Target count that the timer task climbs toward; moneryS holds the value currently shown in
	 * moneryText.
	 */
	private int monery;
	private int moneryS;
	private String creValue = "";
	private String amount = "";
	private String nextCreValue = "";

	private Handler handler = null;

	private Timer timer;

	private TimerTask task = null;

	private List<View> advPics;
	private ImageView points[];

	private Thread t;

	private final int REQUEST_CODE = 1;
	private final int REQUEST_CODE1 = 2;
	private int COMMIT_OK = 5;

	private ScheduledExecutorService scheduledExecutorService;

	private String pcode = "1007";

	private MyApp app;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	
	private  ImageView[] imageViews = null;
	/**
	 * Index of the banner page to show next; onPageSelected overwrites it and whatOption advances
	 * and wraps it.
	 */
	private AtomicInteger what = new AtomicInteger(0); 
	private ProgressHUD dialog;
	/**
	 * Set true once the banner is built and on finger-up, and false on touch-down, move or onStop.
	 */
	private boolean isContinue = false;
	private String adType = "10";
	private String span = "";
	private String url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monery_index);
		// Seconds since the epoch, sent as span and included in both signatures, so the page
		// address and the signatures share one timestamp.
		span = Long.toString(new Date().getTime()/1000);
		SharedPreferencesUtil spf = new SharedPreferencesUtil(
				MoneryIndexActivity.this);
		// The four credentials below must be read before any signing, since every parameter map
		// and the ad-list request use them.
		Map<String,?> infoMap = spf.getData("userInfo", MODE_PRIVATE);
		
		phonenum = (String) infoMap.get("phoneNum");
		custid = (String) infoMap.get("custid");
		md5 = (String) infoMap.get("md5");
		mid = (String) infoMap.get("mid");
		
		// TreeMap keeps the keys sorted, so the signed parameter string has a fixed key order
		// whatever order the puts run in.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("apptype", "2");
		map.put("appversion", "2.8");
		map.put("custid", custid);
		map.put("phonenum", phonenum);
		map.put("span", span);
		map.put("type", "1");
		map.put("adType",adType);
		String signstr = SignUtil.getParamsStr(map, md5);
		
		// Same fields as the first map except adType "3", giving the second signature sent as
		// sign_signstr alongside sign_adType=3.
		SortedMap<String, String> mapInfo = new TreeMap<String, String>();
		mapInfo.put("apptype", "2");
		mapInfo.put("appversion", "2.8");
		mapInfo.put("custid", custid);
		mapInfo.put("phonenum", phonenum);
		mapInfo.put("span", span);
		mapInfo.put("type", "1");
		mapInfo.put("adType", "3");
		String sign_signstr = SignUtil.getParamsStr(mapInfo, md5);
		
		url = "http://app.portal.example/unicom2/wap/34/sign.html?apptype=2&appversion=2.8&custid="+custid+"&phonenum="+phonenum+"&span="+span+"&signstr="+signstr+"&_type=1&adType=10&sign_signstr="+sign_signstr+"&sign_adType=3";
		
		// Must run after url is built, because initView loads url into the WebView.
		initView();
		app = (MyApp) getApplication();
		// Refills the shared application object from the saved bundle, only when the bundle holds
		// a "phone" key.
		if (savedInstanceState != null && savedInstanceState.containsKey("phone")) {
			app.setAppver(savedInstanceState.getString("appver"));
			app.setId(savedInstanceState.getString("id"));
			app.setPhone(savedInstanceState.getString("phone"));
			app.setReturnstr(savedInstanceState.getString("returnstr"));
			app.setUuid(savedInstanceState.getString("mid"));
			app.setNickname(savedInstanceState.getString("nickname"));
			app.setPhoto(savedInstanceState.getString("photo"));
		}

		// Runs on the main thread, so the timer task posts message 1 here instead of touching
		// moneryText from its own thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					moneryText.setText(moneryS + "");
					break;
				}
				super.handleMessage(msg);
			}
		};
		task = new TimerTask() {
			@Override
			public void run() {
				// Each run raises the shown count by one until it equals monery, then cancels the
				// timer; e.g. monery 3 gives messages showing 1, 2, 3.
				if (moneryS < monery) {
					moneryS++;

					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} else {
					timer.cancel();
				}
			}
		};
		initViewpager();

		
		
		backBut.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent();
				// Returns result code 5 to the caller with an empty intent before closing.
				setResult(COMMIT_OK, i);
				finish();
			}
		});
		
	}


	private void initView() {
		// Creates the loading dialog only if none exists; onPageFinished dismisses it and sets it
		// back to null.
		if (null == dialog) {
			dialog = ProgressHUD.show(this, "", true, false, null);
		}
		
		// 广告栏高度为屏幕宽度的 2/5
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int screenWidth = metric.widthPixels;
		// Integer division happens first: a 1080-pixel width gives 1080/5=216, times 2 = 432
		// pixels of banner height.
		int screenHight = screenWidth / 5 * 2;
		FrameLayout fr = (FrameLayout) findViewById(R.id.monery_fram);
		ViewGroup.LayoutParams params = fr.getLayoutParams();
		params.height = screenHight;
		fr.setLayoutParams(params);
		
		backBut = (ImageButton) findViewById(R.id.monery_index_back_but);
		pointpanel = (LinearLayout) findViewById(R.id.viewGroup);
		pager = (InsideViewPager) findViewById(R.id.viewPager);
		
		webView = (WebView)findViewById(R.id.moneyindex_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);  //关键点 
		webSettings.setLoadWithOverviewMode(true); // 关键点  
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes getWebInfo to the page's script under the name "moneyinfo".
		webView.addJavascriptInterface(new getWebInfo(), "moneyinfo");
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri target = Uri.parse(url);
				String host = Uri.parse(MoneryIndexActivity.this.url).getHost();
				// Links on the same host as the initial page stay in the WebView; other hosts, or
				// a link with no host, go to an external viewer via ACTION_VIEW.
				if (host != null && host.equalsIgnoreCase(target.getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
						Log.e(TAG, "no activity for url --> " + e);
					}
				}
				// Returning true in both branches means the WebView never loads the link by
				// itself.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (dialog != null) {
					dialog.dismiss();
				}
				// Nulled so onDestroy does not dismiss it again and a later initView could create
				// a new one.
				dialog = null;
			}
		});
		webView.setDownloadListener(new MyWebViewDownLoadListener());
	
	}

	/**
	 * Hands any download link to an external ACTION_VIEW activity, logging when none can open it.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {  
	    @Override  
	    public void onDownloadStart(String url, String userAgent,  
	            String contentDisposition, String mimetype, long contentLength) {  
	        Uri uri = Uri.parse(url);  
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	        try {
	            startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	            Log.e(TAG, "no activity for url --> " + e);
	        }
	    }  
	}  
	
	@Override
	protected void onRestart() {
		
		
		super.onRestart();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		super.onPause();
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		// Clears the banner continue flag whenever the activity leaves the screen.
		isContinue = false;
	}

	@Override
	protected void onDestroy() {
		// Dismisses the loading dialog if the page never finished loading before the activity is
		// destroyed.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}

	/**
	 * Replaced by the ad count when the list loads; whatOption subtracts it to wrap the banner
	 * index back to the start.
	 */
	private  int counts = -4;

	private void initViewpager() {
		advPics = new ArrayList<View>();
		advList = new ArrayList<Exercise>();
		// 取得广告列表
		String url_adlist = "http://app.portal.example/unicom2/interface/unicomappadlist";
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("phonenum",phonenum);
		map.put("apptype", "2");
		map.put("adType", "3");
		map.put("custid",custid);
		map.put("appversion", "2.8");
		AjaxParams params = new AjaxParams();
		// The signature covers five fields; mid is sent alongside without being part of the signed
		// map.
		params.put("signstr", SignUtil.getParamsStr(map, md5));
		params.put("mid",mid);
		params.put("phonenum", phonenum);
		params.put("apptype", "2");
		params.put("adType", "3");
		params.put("custid", custid);
		params.put("appversion", "2.8");
		FinalHttp fh = new FinalHttp();
		// Request timeout in milliseconds, 30 seconds.
		fh.configTimeout(30000);
		fh.get(url_adlist, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e(TAG, "unicomappadlist fail --> " + strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject data = JSONObject.parseObject(t);
					// Pages are built only when intcode is "200"; any other code leaves the banner
					// empty, and a parse error or missing field lands in the catch below.
					if (data.getString("intcode").equals("200")) {
						JSONArray content = data.getJSONArray("content");
						counts = content.size();
						for (int k = 0; k < content.size(); k++) {
							JSONObject json = content.getJSONObject(k);
							ImageView img = new ImageView(MoneryIndexActivity.this);
							img.setScaleType(ImageView.ScaleType.CENTER_CROP);
							String picurl = json.getString("adpic");
							// Relative picture paths are prefixed with the server base, and the
							// stored logo icon gets the same absolute form.
							if(picurl.startsWith("http"))
							{
								Picasso.with(MoneryIndexActivity.this)
								.load(picurl)
								.into(img);
							}else
							{
							Picasso.with(MoneryIndexActivity.this)
							.load("http://app.portal.example/unicom2/" + picurl)
							.into(img);
								picurl = "http://app.portal.example/unicom2/" + picurl;
							}
							// advPics and advList are filled together, so a banner position
							// indexes the matching ad record in advList.
							advPics.add(img);
							
							Exercise adv = new Exercise();
							adv.setSharedState(json.getString("isshare"));
							adv.setEid(json.getString("id"));
							adv.setOutUrl(json.getString("adurl"));
							adv.setTitle(json.getString("name"));
							adv.setLogoIcon(picurl); 
							adv.setCountext(json.getString("remark"));
							adv.setShareicon(json.getString("shareicon"));
							adv.setShareTitle(json.getString("globaltitle"));
							adv.setShareUrl(json.getString("shareurl"));
							adv.setSharecontext(json.getString("sharecontext"));
							advList.add(adv);
						}
						imageViews = new ImageView[advPics.size()];
						points = new ImageView[advPics.size()];
						for (int i = 0; i < advPics.size(); i++) {
							ImageView imageView = new ImageView(
									MoneryIndexActivity.this);
							// Each indicator dot is 15 by 15 pixels with a 10-pixel left gap; only
							// the first starts focused.
							LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
									15, 15);
							layout.setMargins(10, 0, 0, 0);
							imageView.setLayoutParams(layout);
							points[i] = imageView;
							if (i == 0) {
								points[i]
										.setImageResource(R.drawable.page_indicator_focused);
							} else {
								points[i]
										.setImageResource(R.drawable.page_indicator_unfocused);
							}
							pointpanel.addView(imageView);
						}
						pager.setAdapter(new AdvAdapter(advPics));
						pager.setOnPageChangeListener(new GuidePageChangeListener());
						// Returning false lets the pager still handle the swipe; the listener only
						// toggles isContinue.
						pager.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:
								case MotionEvent.ACTION_MOVE:
									isContinue = false;
									break;
								case MotionEvent.ACTION_UP:
									isContinue = true;
									break;
								default:
									isContinue = true;
									break;
								}
								return false;
							}
						});
					 isContinue = true;
					} 
				} catch (Exception e) {
					Log.e(TAG,"unicomappadlist --> " +  e);
				}
			}
		});
		
	}

	private Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The message's what value is the page index to show.
			pager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	private String phonenum = "";
	private String custid = "";
	private String md5 = "";
	private String mid = "";
	
	private void setImageBackground(int selectItemsIndex) {
		// Marks the dot at selectItemsIndex focused and every other dot unfocused.
		for (int i = 0; i < points.length; i++) {
			if (i == selectItemsIndex) {
				points[i].setImageResource(R.drawable.page_indicator_focused);
			} else {
				points[i].setImageResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Records the swiped-to page so the scroll task continues from it.
			what.getAndSet(position);
			// The size check avoids a modulo by zero when no ads loaded.
			if (advPics.size() > 0)
				setImageBackground(position % advPics.size());

		}
	}

	private void whatOption() {
		what.incrementAndGet();
		if (imageViews != null) {
			// Wraps past the last page; e.g. with 3 ads the index goes 1, 2, 3, and 3 exceeds 2,
			// so 3 is subtracted to give 0.
			if (what.get() > imageViews.length - 1) {
				what.getAndAdd(-counts);
			}
		}
	}

	private class MyScrollTask implements Runnable {
		public void run() {
			// Shows the current index first, then advances it for the next run.
			viewHandler.sendEmptyMessage(what.get());
			whatOption();
		}
	}

	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdvAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View v, final int position) {
			((ViewPager) v).addView(views.get(position), 0);
			views.get(position).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Exercise ex = advList.get(position);
					// A URL with "inweb" is routed to a local screen by the text after "inweb=";
					// e.g. "...?inweb=10001" yields "10001" and opens ZZActivity. A value matching
					// none of the four branches does nothing.
					if(ex.getOutUrl().contains("inweb"))
					{
						int i = ex.getOutUrl().indexOf("inweb=");
						i = i+6;
						String inweb = ex.getOutUrl().substring(i);
						if(inweb.equals("10000"))
						{
							Intent it = new Intent(
									MoneryIndexActivity.this,
									RechargeActivity.class);
							startActivity(it);
						}else if(inweb.equals("10001"))
						{
							Intent it = new Intent(
									MoneryIndexActivity.this,
									ZZActivity.class);
							it.putExtra("sType", "");
							startActivity(it);
						}else if(inweb.equals("10002"))
						{
							Intent it = new Intent(
									MoneryIndexActivity.this,
									FlowOrderNewActivity.class);
							it.putExtra("sType", "");
							it.putExtra("flow", "0");
							startActivity(it);
						}else if(inweb.equals("10003"))
						{
							Intent it = new Intent(
									MoneryIndexActivity.this,
									GJIndexActivity.class);
							it.putExtra("sType", "");
							it.putExtra("sType1", "");
							startActivity(it);
						}
					}else
					{
						// Other ads open ExerciseInfoActivity with the ad's address, texts and
						// share fields.
						Intent it = new Intent(
								MoneryIndexActivity.this,
								ExerciseInfoActivity.class);
						it.putExtra("outUrl", ex.getOutUrl());
						it.putExtra("eid", ex.getEid());
						it.putExtra("title", ex.getTitle());
						it.putExtra("content", ex.getCountext());
						it.putExtra("state", "");
						it.putExtra("sharestate", ex.getSharedState());
						it.putExtra("shareurl", ex.getShareUrl());
						it.putExtra("sharecontext", ex.getSharecontext());
						it.putExtra("shareicon", ex.getShareicon());
						it.putExtra("sharetitle", ex.getShareTitle());
						startActivity(it);
					}
				}
			});

			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returns null, so the adapter keeps no state of its own across restarts.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Methods reachable from page script as moneyinfo.name(...); each starts another activity from
	 * this one.
	 */
	private class getWebInfo{
		@JavascriptInterface
		public void getExchange() {
			
			Intent one = new Intent(MoneryIndexActivity.this, MoneryDHActivity.class);
			startActivity(one);
		}
		@JavascriptInterface
		public void getRecord() {
			Intent two = new Intent(MoneryIndexActivity.this, MoneryHisListActivity.class);
			startActivity(two);
		}
		@JavascriptInterface
		public void getGive() {
			Intent three = new Intent(MoneryIndexActivity.this, MoneryPSActivity.class);
			startActivity(three);
		}
		@JavascriptInterface
		public void getAdvert(String url, String json) {
			Intent four = new Intent(MoneryIndexActivity.this, JDSahreAvtivity.class);
			// Copies the share fields out of the script's JSON; its "isshare" key becomes the
			// "sharestate" extra.
			JSONObject js = JSONObject.parseObject(json);
			
			four.putExtra("sharecontext", js.getString("sharecontext"));
			four.putExtra("shareurl", js.getString("shareurl"));
			four.putExtra("shareicon", js.getString("shareicon"));
			four.putExtra("title", js.getString("title"));
			four.putExtra("sharestate", js.getString("isshare"));
			
			four.putExtra("url", url);
			startActivity(four);
			
		}
		@JavascriptInterface
		public void getMore(String state) {
			Intent intent = new Intent(MoneryIndexActivity.this, JDMoreActivity.class);
			intent.putExtra("state", state);
			startActivity(intent);
		}
		
		
		
		@JavascriptInterface
		public void getViewPager(String json) {
			// Reads the same keys the ad-list response uses and passes the same extras as a native
			// banner tap.
			JSONObject js = JSONObject.parseObject(json);
			Intent it = new Intent(
					MoneryIndexActivity.this,
					ExerciseInfoActivity.class);
			it.putExtra("outUrl", js.getString("adurl"));
			it.putExtra("eid", js.getString("id"));
			it.putExtra("title", js.getString("name"));
			it.putExtra("content", js.getString("remark"));
			it.putExtra("state", "");
			it.putExtra("sharestate", js.getString("isshare"));
			it.putExtra("shareurl", js.getString("shareurl"));
			it.putExtra("sharecontext", js.getString("sharecontext"));
			it.putExtra("shareicon", js.getString("shareicon"));
			it.putExtra("sharetitle", js.getString("globaltitle"));
			startActivity(it);
		}
	}
	
}
