/*
 * App-download page shown in a WebView. It starts DownloadAppService and builds the page address
 * from the phone number, the stored custid and the appstoreid extra. The page's script calls
 * downloadApp through the JavaScript object "appstoreAndroid". That call puts the user's details
 * into the service's static fields and starts the file download. Links to the same host over http
 * or https stay in the WebView, and every other link or download is handed to another app.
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
import android.widget.ImageView;

import uni.jdxt.app.R;
import uni.jdxt.app.service.DownloadAppService;
import uni.jdxt.app.util.SharedPreferencesUtil;
import uni.jdxt.app.view.ProgressHUD;

/**
 * 应用下载页面
 *
 */
@SuppressLint("SetJavaScriptEnabled")
public class DownAppActivity extends Activity{

	private WebView webView;
	private ImageView backBtn;
	/**
	 * Static, and assigned in initView. isAppPage reads it to find the host that counts as in-app.
	 */
	private static String url="";
	private String phonenum="";
	private String appstoreid="";
	private String custid="";
	private ProgressHUD dialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downapp);
		
		// The service is started here, but the page's download requests reach it through its
		// static members, not through this intent.
		Intent intent = new Intent(this, DownloadAppService.class);
		// 开启服务
		startService(intent);
		
		
		phonenum=this.getIntent().getExtras().getString("phonenum");
		// custid comes from stored user info. It goes into the page address and later into
		// DownloadAppService.custid.
		custid=(String) new SharedPreferencesUtil(this).getData("userInfo", MODE_PRIVATE).get("custid");
		appstoreid=this.getIntent().getExtras().getString("appstoreid");
		initView();

	}

	@SuppressWarnings("deprecation")
	private void initView() {
		// The dialog stays up until the first onPageFinished dismisses it.
		if (dialog == null) {
			dialog = ProgressHUD.show(DownAppActivity.this, "", true, true,
					null);
		}
		
		// 1.WebView要加载的页面地址
		url = "http://app.jdxt.example/unicom2/interface/downloadSendCredits"
				+ "?phonenum=" + phonenum + "&custid=" + custid + "&" 
				+ "appmethod=" + "queryAppStoreDel" + "&appstoreid="+appstoreid + 
				 "&apptype=" + "2"
				+ "&appversion=" + "2.8";

		webView = (WebView) findViewById(R.id.downapp_webview);
		backBtn = (ImageView) findViewById(R.id.downapp_but);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		
		
		// 2.通信方式（WebView与android通信方式）在工程中添加类：getAppInfo
		webView.addJavascriptInterface(new getAppInfo(), "appstoreAndroid");
		// 3.加载页面
		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri target = Uri.parse(url);
				// For example, an https link on the same host loads here, while a link to another
				// host or a tel: link goes to ACTION_VIEW. Returning true means the WebView never
				// loads those links itself.
				if (isAppPage(target)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, target));
					} catch (ActivityNotFoundException e) {
						// 无可处理该链接的应用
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
				// onPageFinished fires for every page, but setting dialog to null means only the
				// first call dismisses anything.
				dialog = null;
			}
		});
		
		 webView.setDownloadListener(new MyWebViewDownLoadListener());
		
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 判断链接是否属于应用下载页面所在站点
	private boolean isAppPage(Uri uri) {
		// The host is compared case-insensitively. If the page url has no host, no link counts as
		// in-app.
		String host = Uri.parse(url).getHost();
		String scheme = uri.getScheme();
		return host != null && host.equalsIgnoreCase(uri.getHost())
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}

	// 4.供网页调用的下载接口：getAppInfo
	private class getAppInfo {
		@JavascriptInterface  
		public void downloadApp(String appStoreId,String appaddress,String apptitle) {
			// The static fields are set before downNewFile so the service sees this user's
			// details, and downState is set to "1" after the call. appStoreId must be a decimal
			// integer string, or parseInt throws.
			DownloadAppService.phoneNum=phonenum;
			DownloadAppService.custid=custid;
			DownloadAppService.downNewFile("http://app.jdxt.example/unicom2/" + appaddress, Integer.parseInt(appStoreId), apptitle);
			DownloadAppService.downState="1";
		}
	}

	
	private class MyWebViewDownLoadListener implements DownloadListener {

		 @Override
		 public void onDownloadStart(String url, String userAgent, String contentDisposition,
		 String mimetype,long contentLength)
		 {

		 // Downloads go to whatever app handles ACTION_VIEW for the URL. If no app can handle it,
		 // the exception is caught and nothing happens.
		 Uri uri = Uri.parse(url);
		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		 try {
			 startActivity(intent);
		 } catch (ActivityNotFoundException e) {
			 // 无可处理该链接的应用
		 }
		 }

		 }
}
