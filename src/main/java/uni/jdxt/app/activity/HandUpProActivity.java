/*
 * Displays the static activity_hand_up_pro layout and does nothing else.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;

import uni.jdxt.app.R;

public class HandUpProActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hand_up_pro);
	}
}
