// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): an analytics service that
// can't be had here. It only counts the calls it is given; it sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static long sessionContinueMillis = 30000;
	private static int resumed;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		if (resumed > 0) {
			resumed--;
		}
	}

	public static void onKillProcess(Context context) {
		resumed = 0;
	}

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	/** The online configuration lives on Umeng's servers: there is none to fetch here. */
	public static void updateOnlineConfig(Context context) {
	}
}
