package com.talletia.iptvclient.common.uiframe;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlRedirectUtil {

    private static String TAG = "UrlRedirectUtil";

    private static String ACTION_GET = "get";
    private static String ACTION_FAIL = "fail";
    private static String ACTION_REDO = "redo";

	public interface UrlRedirectListener {
		/** The address the play URL leads to, or "" when it could not be reached. */
		void onRedirected(String url);
	}

	private static final int MAX_REDIRECTS = 5;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** Bumped by cancel and by every redirect, so only the latest request is answered. */
	private volatile int mGeneration;

	/**
	 * Follows the URL's HTTP redirects on a worker thread and tells the listener, on the main
	 * thread, where they end.
	 */
	public void redirect(final String url, final UrlRedirectListener listener) {
		final int generation = ++mGeneration;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String finalUrl = follow(url);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (generation == mGeneration) {
							listener.onRedirected(finalUrl);
						}
					}
				});
			}
		}, TAG).start();
	}

	public void cancel() {
		mGeneration++;
	}

	private static String follow(String url) {
		String current = url;
		try {
			for (int i = 0; i <= MAX_REDIRECTS; i++) {
				HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
				connection.setInstanceFollowRedirects(false);
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				int code = connection.getResponseCode();
				String location = connection.getHeaderField("Location");
				connection.disconnect();
				if (code >= 300 && code < 400 && location != null) {
					current = new URL(new URL(current), location).toString();
				} else if (code >= 200 && code < 300) {
					return current;
				} else {
					return "";
				}
			}
		} catch (Exception e) {
			return "";
		}
		return "";
	}
}
