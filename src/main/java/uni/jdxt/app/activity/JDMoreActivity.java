/*
 * Loads a web page whose address is the service base plus the path given in the "url" extra. It
 * appends the user's identity from the "userInfo" preferences and a signature keyed by the stored
 * md5 value. Links to the service host stay inside the WebView. Other links and downloads are
 * handed to external apps through ACTION_VIEW. Page script can call moneyinfo.getAdvert to open
 * the share screen. The HUD shown in onCreate is closed by the first finished page load.
 */
package uni.jdxt.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import uni.jdxt.app.R;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;
import uni.jdxt.app.view.ProgressHUD;

@SuppressLint("SetJavaScriptEnabled")
public class JDMoreActivity extends Activity {

	private static final String SERVICE_BASE = "http://app.service.example/unicom2";

	private String phonenum = "";
	private String custid = "";
	/**
	 * Read from preferences and used only as the key passed to SignUtil.
	 */
	private String md5 = "";
	private String mid = "";
	private String state;
	private WebView webView;
	private String span = "";
	private ProgressHUD dialog;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jdmore);
		if (dialog == null) {
			dialog = ProgressHUD.show(this, "", true, false, null);
		}
		url = SERVICE_BASE + getIntent().getExtras().getString("url");
		// Current time in whole seconds, e.g. 12345678 ms gives "12345".
		span = Long.toString((new Date().getTime()) / 1000);
		SharedPreferencesUtil sh = new SharedPreferencesUtil(this);
		Map<String, ?> dataMap = sh.getData("userInfo", MODE_PRIVATE);
		phonenum = (String) dataMap.get("phoneNum");
		custid = (String) dataMap.get("custid");
		md5 = (String) dataMap.get("md5");
		mid = (String) dataMap.get("mid");
		initView();
	}

	private void initView() {
		findViewById(R.id.jdmore_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The TreeMap sorts the signed keys as adType, apptype, appversion, custid, phonenum,
		// span, type. The query below sends the value signed as "type" under the name "_type".
		SortedMap<String, String> mValuePairs = new TreeMap<String, String>();
		mValuePairs.put("apptype", "2");
		mValuePairs.put("appversion", "2.8");
		mValuePairs.put("custid", custid);
		mValuePairs.put("phonenum", phonenum);
		mValuePairs.put("span", span);
		mValuePairs.put("type", "2");
		mValuePairs.put("adType", "10");
		// custid and phonenum are appended without encoding.
		url = url + "?apptype=2&appversion=2.8&custid=" + custid + "&phonenum=" + phonenum + "&span=" + span
				+ "&signstr=" + SignUtil.getParamsStr(mValuePairs, md5) + "&_type=2&adType=10";
		webView = (WebView) findViewById(R.id.jdmore_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The page's script sees this object as window.moneyinfo. Only methods marked
		// @JavascriptInterface are callable.
		webView.addJavascriptInterface(new getMoreInfo(), "moneyinfo");
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true means the app decides every navigation: service pages reload in
				// this view, and anything else goes to another app.
				if (isServiceUrl(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// no application can open this link
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (dialog != null) {
					dialog.dismiss();
				}
				// Only the first finished page closes the HUD. Later loads find dialog null.
				dialog = null;
			}
		});

		webView.setDownloadListener(new MyWebViewDownLoadListener());

	}

	private static boolean isServiceUrl(String link) {
		if (link == null) {
			return false;
		}
		Uri target = Uri.parse(link);
		String scheme = target.getScheme();
		String host = target.getHost();
		String serviceHost = Uri.parse(SERVICE_BASE).getHost();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host != null && host.equalsIgnoreCase(serviceHost);
	}

	/**
	 * Passes each download URL to whatever app handles ACTION_VIEW for it. If no app can, the
	 * download is dropped silently.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
				long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no application can open this link
			}
		}
	}

	public class getMoreInfo {
		@JavascriptInterface
		public void getAdvert(String url, String json) {
			Intent four = new Intent(JDMoreActivity.this, JDSahreAvtivity.class);
			JSONObject js = JSONObject.parseObject(json);
			String sharecontext = js.getString("sharecontext");
			String shareurl = js.getString("shareurl");
			String shareicon = js.getString("shareicon");
			String title = js.getString("title");
			String isshare = js.getString("isshare");
			four.putExtra("sharecontext", sharecontext);
			four.putExtra("shareurl", shareurl);
			four.putExtra("shareicon", shareicon);
			four.putExtra("title", title);
			// The page's "isshare" value travels under the extra name "sharestate".
			four.putExtra("sharestate", isshare);
			four.putExtra("url", url);
			startActivity(four);
		}
	}

}
