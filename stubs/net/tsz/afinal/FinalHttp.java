// Stand-in for afinal's HTTP client (net.tsz.afinal.FinalHttp), which no registry serves: a GET
// on a worker thread with HttpURLConnection; the callbacks run on the main thread.
package net.tsz.afinal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int timeout = 10 * 1000;

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void get(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
		// onStart runs at once on the calling thread, before the worker starts, whereas afinal
		// sends it from its background task through a progress update on the main thread.
		callBack.onStart();
		new Thread() {
			@Override
			public void run() {
				int code = 0;
				try {
					String query = params == null ? "" : params.getParamString();
					URL u = new URL(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query);
					HttpURLConnection conn = (HttpURLConnection) u.openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					code = conn.getResponseCode();
					if (code >= 300) {
						throw new java.io.IOException("HTTP " + code);
					}
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = is.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					is.close();
					conn.disconnect();
					final String body = out.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(body);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, e.toString());
						}
					});
				}
			}
		}.start();
	}
}
