/*
 * Shows the hotline number from string resources and, on tap, opens the phone dialer prefilled
 * with it.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import uni.jdxt.app.R;

/**
 * 客服热线:显示热线号码,点击拨打
 */
public class HotLineActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_line);
		final String number = getString(R.string.hotline_number);
		((TextView) findViewById(R.id.hotline_number_text)).setText(number);
		findViewById(R.id.hotline_call_but).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer and the user still places the call, so no
				// call permission is needed.
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		});
	}
}
