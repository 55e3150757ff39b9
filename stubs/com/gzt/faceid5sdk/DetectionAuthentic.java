// Stand-in for the faceid5 SDK (com.gzt.faceid5sdk.DetectionAuthentic): the ID card camera and
// its recognition can't be had here, so each capture reports that the SDK can't be used.
package com.gzt.faceid5sdk;

import android.app.Activity;
import android.content.Context;

import com.gzt.faceid5sdk.listener.ResultListener;

public class DetectionAuthentic {
	private final ResultListener listener;

	private DetectionAuthentic(ResultListener listener) {
		this.listener = listener;
	}

	public static DetectionAuthentic getInstance(Context context, ResultListener listener) {
		return new DetectionAuthentic(listener);
	}

	public void autenticateToCaptureIdCard(Activity activity, int side) {
		listener.onSDKUsingFail("no ID card camera on this device", "-1");
	}
}
