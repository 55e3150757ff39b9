// Stand-in for the faceid5 SDK (com.gzt.faceid5sdk): the capture callbacks.
package com.gzt.faceid5sdk.listener;

import com.oliveapp.face.livenessdetectorsdk.utilities.algorithms.DetectedRect;

public interface ResultListener {
	void onIDCardImageCaptured(byte[] bytes, DetectedRect detectedRect);

	void onFaceImageCaptured(byte[] bytes);

	void onSDKUsingFail(String errorMessage, String errorCode);
}
