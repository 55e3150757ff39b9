// Stand-in for Baidu push (com.baidu.android.pushservice.PushManager): a push service that can't
// be had here. It keeps whether push work was started for the app; no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static boolean enabled;

	public static void startWork(Context context, int loginType, String apiKey) {
		enabled = apiKey != null;
	}

	public static boolean isPushEnabled(Context context) {
		return enabled;
	}

	public static void resumeWork(Context context) {
		enabled = true;
	}
}
