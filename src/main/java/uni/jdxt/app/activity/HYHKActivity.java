/*
 * Opens a fixed payment web page in an embedded WebView with JavaScript enabled, and keeps links
 * the user follows inside that view instead of handing them to another app. The back button
 * finishes the screen.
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

public class HYHKActivity extends Activity {
	private WebView exeWebView;
	private ImageButton returnBut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hyhk);

		exeWebView = (WebView) findViewById(R.id.recharge_web_view);

		WebSettings webSettings = exeWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		// NARROW_COLUMNS fits text columns to the screen width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		exeWebView.loadUrl("http://pay.10010.com/");

		// keep navigation inside this WebView
		exeWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				view.loadUrl(url);
				// Returning true marks the URL as handled here, since the line above already
				// loaded it into this same view.
				return true;
			}
		});

		returnBut = (ImageButton) findViewById(R.id.recharge_return_but);
		returnBut.setOnClickListener(new View.OnClickListener() {

			@
			Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
