/*
 * Hosts a web page for the gold-bean section and links its buttons to native screens. The page
 * address is a fixed base followed by the signUrl extra from the launching intent. A progress
 * dialog covers loading until the page finishes or fails. Links on the same host stay in the
 * WebView, and other links open in an external app. On a load error the WebView is hidden and a
 * refresh bar appears; its image and its text both reload the page. Page script calls methods on
 * the object registered as moneyinfo to open the exchange, record, gift and activity-detail
 * screens.
 */
package uni.jdxt.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

@SuppressLint("SetJavaScriptEnabled")
public class MoneryIndexNewActivity extends Activity {
	private WebView webView;
	private ProgressHUD dialog;
	private ImageButton imageBtn;
	/**
	 * User info read once in onCreate. getExchange reads its userflag entry.
	 */
	private Map<String, ?> infoMap = null;
	private ImageView imageView;
	private RelativeLayout re;
	private TextView text;
	private String user_url = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_moerynew);
		infoMap = new SharedPreferencesUtil(MoneryIndexNewActivity.this)
				.getData("userInfo", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		// dialog is null before the first load and again after each finish or error, so at most
		// one dialog is shown at a time.
		if (dialog == null) {
			dialog = ProgressHUD.show(MoneryIndexNewActivity.this, "", true,
					false, null);
		}
		// The launching intent must carry extras that include signUrl, which is appended as a path
		// to the base.
		user_url = "http://app.service.example/unicom2"
				+ getIntent().getExtras().getString("signUrl");
		imageBtn = (ImageButton) findViewById(R.id.monerynew_backbut);
		webView = (WebView) findViewById(R.id.monerynew_webview);
		imageView = (ImageView) findViewById(R.id.monerynew_imagerefresh);
		re = (RelativeLayout) findViewById(R.id.monerynew_refresh);
		text = (TextView) findViewById(R.id.monerynew_refreshtext);
		imageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoneryIndexNewActivity.this.finish();
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creates a cancelable dialog only if none is showing, then reloads the original
				// page and hides the refresh bar. The text handler below does the same.
				if (dialog == null) {
					dialog = ProgressHUD.show(MoneryIndexNewActivity.this, "",
							true, true, null);
				}
				webView.loadUrl(user_url);
				re.setVisibility(View.GONE);
			}
		});

		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog == null) {
					dialog = ProgressHUD.show(MoneryIndexNewActivity.this, "",
							true, true, null);
				}
				webView.loadUrl(user_url);
				re.setVisibility(View.GONE);
			}
		});

		WebSettings webSettings = webView.getSettings();
		// JavaScript has to be on for page script to reach the moneyinfo bridge. Cache mode
		// LOAD_NO_CACHE makes every load fetch fresh content.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.addJavascriptInterface(new getWebInfo(), "moneyinfo");
		webView.setWebChromeClient(new WebChromeClient());
		initWebView();
		webView.loadUrl(user_url);
	}

	 /**
	  * Installs the navigation and error client. onReceivedError calls this again to install a
	  * fresh client.
	  */
	 private void initWebView() { webView.setWebViewClient(new
	 WebViewClient() {
	 // Hosts are compared ignoring case. A link on the same host as user_url loads in place. Any
	 // other link, including one with no host, goes to an external ACTION_VIEW handler and is
	 // dropped if no app handles it. Returning true stops the WebView from navigating on its own.
	 @Override public boolean shouldOverrideUrlLoading(WebView view, String
	 url) { Uri target = Uri.parse(url); if (target.getHost() != null && target.getHost().equalsIgnoreCase(Uri.parse(user_url).getHost())) { view.loadUrl(url); } else { try { startActivity(new Intent(Intent.ACTION_VIEW, target)); } catch (ActivityNotFoundException e) { } } return true; }
	 // Shows the page and clears dialog so the next refresh can create a new one.
	 @Override public void onPageFinished(WebView view, String url) {
	 super.onPageFinished(view, url); webView.setVisibility(View.VISIBLE);
	 if (dialog != null) { dialog.dismiss(); } dialog = null; }
	 // Dismisses the dialog and overwrites the page body with placeholder text. It then hides the
	 // WebView and shows the refresh bar in its place.
	 @Override public void onReceivedError(WebView view, int errorCode, String
	 description, String failingUrl) { super.onReceivedError(view, errorCode,
	 description, failingUrl); if (dialog != null) { dialog.dismiss(); } String
	 data = "加载中....."; view.loadUrl("javascript:document.body.innerHTML=\"" + data +
	 "\""); dialog = null; re.setVisibility(View.VISIBLE);
	 webView.setVisibility(View.GONE); initWebView(); } }); }


	@Override
	protected void onResume() {
		super.onResume();
		// The paired onResume and onPause calls let the analytics SDK time the user's stay on this
		// page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Each download URL goes to whichever app handles it; if no app does, nothing happens.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}


	// 获取网页信息
	private class getWebInfo {

		// 页面中Android注入对象调用方法
		@JavascriptInterface
		public void getExchange() {
			// userflag is cast to String. The value "4" gets a toast instead of the exchange
			// screen.
			if (((String) infoMap.get("userflag")).equals("4")) {
				// 隐藏金豆兑换
				Toast.makeText(MoneryIndexNewActivity.this, "4G用户流量兑换暂未开放", Toast.LENGTH_LONG)
						.show();
			} else {
				Intent one = new Intent(MoneryIndexNewActivity.this,
						MoneryDHActivity.class);
				startActivity(one);
			}
		}

		@JavascriptInterface
		public void getRecord() {
			// 兑换记录
			Intent two = new Intent(MoneryIndexNewActivity.this,
					MoneryHisListActivity.class);
			startActivity(two);
		}

		@JavascriptInterface
		public void getGive() {
			// 人品赠送
			Intent three = new Intent(MoneryIndexNewActivity.this,
					MoneryPSActivity.class);
			startActivity(three);
		}
		@JavascriptInterface
		public void getAdvert(String out_url, String data) {
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
					.parseObject(data);
			Intent it = new Intent(MoneryIndexNewActivity.this,
					ExerciseInfoActivity.class);
			try {
				// When isshare is "0", the share fields are copied from the JSON. Any other value
				// sends empty strings, so ExerciseInfoActivity always receives every share key.
				if ("0".equals(json.getString("isshare"))) {
					it.putExtra("shareurl", json.getString("shareurl"));
					it.putExtra("sharecontext", json.getString("sharecontext"));
					it.putExtra("shareicon", json.getString("shareicon"));
					it.putExtra("sharetitle", json.getString("title"));
					it.putExtra("eid", json.getString("id"));
				} else {
					it.putExtra("shareurl", "");
					it.putExtra("sharecontext", "");
					it.putExtra("shareicon", "");
					it.putExtra("sharetitle", "");
					it.putExtra("eid", "");
				}

				// The target URL comes from the first script argument, not from the JSON.
				it.putExtra("outUrl", out_url);
				it.putExtra("title", json.getString("title"));
				it.putExtra("sharestate", json.getString("isshare"));
				startActivity(it);
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void getMore(String data) {
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
					.parseObject(data);
			Intent it = new Intent(MoneryIndexNewActivity.this,
					ExerciseInfoActivity.class);
			try {
				it.putExtra("shareurl", "");
				it.putExtra("sharecontext", "");
				it.putExtra("shareicon", "");
				it.putExtra("sharetitle", "");
				it.putExtra("eid", "");
				// getMore never shares: its share extras are always empty, and the target comes
				// from the JSON url field.
				it.putExtra("outUrl", json.getString("url"));
				it.putExtra("title", json.getString("title"));
				it.putExtra("sharestate", json.getString("isshare"));
				startActivity(it);
			} catch (Exception e) {
			}
		}

		@JavascriptInterface
		public void getViewPager(String data) {
			com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject
					.parseObject(data);
			Intent it = new Intent(MoneryIndexNewActivity.this,
					ExerciseInfoActivity.class);
			try {
				if ("0".equals(json.getString("isshare"))) {
					it.putExtra("shareurl", json.getString("shareurl"));
					it.putExtra("sharecontext", json.getString("sharecontext"));
					it.putExtra("shareicon", json.getString("shareicon"));
					// getViewPager reads different keys: globaltitle for the share title, adurl
					// for the target and name for the title.
					it.putExtra("sharetitle", json.getString("globaltitle"));
					it.putExtra("eid", json.getString("id"));
				} else {
					it.putExtra("shareurl", "");
					it.putExtra("sharecontext", "");
					it.putExtra("shareicon", "");
					it.putExtra("sharetitle", "");
					it.putExtra("eid", "");
				}
				it.putExtra("outUrl", json.getString("adurl"));
				it.putExtra("title", json.getString("name"));
				it.putExtra("sharestate", json.getString("isshare"));
				startActivity(it);
			} catch (Exception e) {
			}
		}
	}
}
