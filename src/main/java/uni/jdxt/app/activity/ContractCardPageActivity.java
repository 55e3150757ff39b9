/*
 * Shows the contract-card web page. The address of that page is not fixed: a signed request to the
 * server returns it first. The result code in the reply decides the next step. 200 loads the
 * returned outurl into the WebView. 999999 sends the user to the login screen and closes this
 * page. Any other code shows the server's msg.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.http.Header;

import uni.jdxt.app.MyApp;
import uni.jdxt.app.R;
import uni.jdxt.app.util.LToast;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.util.SignUtil;

/**
 * 合约号卡页面
 */
public class ContractCardPageActivity extends Activity {
	private WebView exeWebView;// 合约号卡webview
	/**
	 * Assigned inside getLoadUrl just before the request is sent.
	 */
	private String url_first = null;// 动态请求地址
	private String url;// 请求链接
	private MyApp app;
	private TextView titlText;
	private ImageButton returnBut;
	private String title;

	// 与用户登录相关的常量=================
	private Map<String, ?> infoMap = null;// 存放用户信息的map

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_kit);
		infoMap = new SharedPreferencesUtil(this).getData(
				"userInfo", Context.MODE_PRIVATE);
		// Must run after infoMap is loaded, since it reads md5 and mid from it. Its response is
		// handled on the main thread after onCreate finishes, so exeWebView is already assigned by
		// then.
		getLoadUrl();
		titlText = (TextView) findViewById(R.id.title);
		titlText.setText("合约号卡");
		exeWebView = (WebView) this.findViewById(R.id.webkit_web_view);
		WebSettings webSettings = exeWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		returnBut = (ImageButton) this.findViewById(R.id.rwebkit_return_but);
		returnBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContractCardPageActivity.this.finish();
			}
		});
	}

	/**
	 * 网络获取首页要加载的页面地址
	 */
	private void getLoadUrl() {
		url_first = "http://app.jdxt.example/unicom2/interface/appfoundnew";
		// TreeMap keeps the keys sorted (apptype, then appversion), so the parameters reach
		// SignUtil in a fixed order. The signature is built with the stored md5 value.
		SortedMap<String, String> map = new TreeMap<String, String>();
		map.put("apptype", "2");
		map.put("appversion", "2.8");

		RequestParams params = new RequestParams();
		// The same apptype and appversion values are also sent as plain parameters next to the
		// signature, so they must stay equal to the signed ones.
		params.put("signstr", SignUtil.getParamsStr(map, (String) infoMap.get("md5")));
		params.put("mid", (String) infoMap.get("mid"));
		params.put("apptype", "2");
		params.put("appversion", "2.8");
		// 获取页面地址请求
		AsyncHttpClient client_userInfo = new AsyncHttpClient();
		client_userInfo.get(url_first, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String Result) {
				try {
					JSONObject data = JSONObject.parseObject(Result);
					// intcode is compared as a string. If it is missing, getString returns null
					// and the equals call throws, which lands in the catch and shows the generic
					// failure toast.
					if (data.getString("intcode").equals("200")) {
						JSONObject obj= data.getJSONObject("content");
						exeWebView.loadUrl(obj.getString("outurl"));
						// Overriding the loading of every link keeps navigation from the loaded
						// page inside this WebView.
						exeWebView.setWebViewClient(new WebViewClient() {
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
								view.loadUrl(url);
								return true;
							}
						});
					} else if (data.getString("intcode").equals("999999")) {
						Toast.makeText(
								ContractCardPageActivity.this,
								"登录鉴权失败，请您退出应用,重新登录",
								Toast.LENGTH_LONG).show();
						// On an auth failure the user is sent to LoginActivity with extras, and
						// this page is closed so Back does not return to it.
						Intent it = new Intent(
								ContractCardPageActivity.this,
								LoginActivity.class);
						it.putExtra("type", "1");
						it.putExtra("cometo", "2");
						startActivity(it);
						ContractCardPageActivity.this.finish();
					} else {
						 LToast.show(ContractCardPageActivity.this, data.getString("msg"));
					}
				} catch (Exception e) {
					 LToast.show(ContractCardPageActivity.this, "访问失败，请稍后再试！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error,
					String content) {
				 LToast.show(ContractCardPageActivity.this, "访问失败，请稍后再试！");
			}
		});
	}
}
