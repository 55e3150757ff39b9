// Stand-in for zxing's barcode scanner screen (com.google.zxing.client.android.CaptureActivity):
// a camera can't be had here, so the screen says so and closes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "No camera to scan with", Toast.LENGTH_SHORT).show();
		finish();
	}
}
