/*
 * Shows the app-download layout and inflates its options menu; returning true lets that menu be
 * displayed.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import uni.jdxt.app.R;

public class AppDownloadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_download);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_app_download, menu);
		return true;
	}

}
