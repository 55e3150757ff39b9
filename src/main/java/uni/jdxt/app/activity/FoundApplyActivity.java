/*
 * Opens a fixed web page in an embedded WebView with JavaScript enabled, and gives it a back
 * button that closes the activity. Links clicked inside the page load in the same WebView instead
 * of an external browser.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import uni.jdxt.app.R;

public class FoundApplyActivity extends Activity {

	private WebView webView;
	private ImageButton backBut;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.found_apply_recommend_new);
		backBut=(ImageButton) findViewById(R.id.app_return_but);
		webView=(WebView) findViewById(R.id.app_web_view);
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// NARROW_COLUMNS reflows text columns to fit the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.loadUrl("http://duokoo.baidu.com/adl/?r=1&R=992&ssid=0&from=0&bd_page_type=1&uid=5EC2DA50B14DDF617BECA0E5D2074A65%3AFG%3D1&pu=sz%40224_220%2Cta%40middle___3_537&fr=home&v=2&netFlag=cmnet&dkfrc=18");
		webView.setWebViewClient(new WebViewClient(){
			// Loading the URL here and returning true keeps each navigation inside this WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		backBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FoundApplyActivity.this.finish();
			}
		});
	}

}
