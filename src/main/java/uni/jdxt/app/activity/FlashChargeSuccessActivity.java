/*
 * Shows the flash-charge result screen. Its only behaviour is the back control, which closes this
 * screen and returns to whatever started it.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import uni.jdxt.app.R;

/**
 * 闪充开通结果
 */
public class FlashChargeSuccessActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flashcharge_success);
		findViewById(R.id.flashcharge_success_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
