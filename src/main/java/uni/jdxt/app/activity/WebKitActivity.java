/*
 * Shows a title from the intent, or defaultTitle, and loads the address found under urlExtra in a
 * JavaScript-enabled WebView. Subclasses change only those two hooks. The share control is hidden,
 * and back closes the screen.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * 网页详情:显示传入的标题(title)并打开传入的地址(url)
 */
public class WebKitActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_info);
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.title)).setText(title == null ? defaultTitle() : title);
		findViewById(R.id.share_but).setVisibility(View.GONE);
		findViewById(R.id.exe_info_back_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.exe_web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(urlExtra());
		// With no address, the page stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	/** 没有传入标题时显示的标题 */
	protected String defaultTitle() {
		return "详情";
	}

	/** 地址所在的参数名 */
	protected String urlExtra() {
		return "url";
	}
}
