// Stand-in for NoHttp (com.yolanda.nohttp.rest.RequestQueue): runs each request on a worker
// thread with HttpURLConnection (form parameters as the query of a GET or the body of a POST)
// and calls back on the main thread; a request cancelled by its sign calls back no more.
package com.yolanda.nohttp.rest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.RequestMethod;

/**
 * Unlike NoHttp's queue, which runs requests on a small fixed pool of threads, this stub starts a
 * new thread for each request it is given.
 */
public class RequestQueue {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<Request<?>> running = Collections.synchronizedSet(new HashSet<Request<?>>());

	public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
		running.add(request);
		listener.onStart(what);
		new Thread() {
			@Override
			public void run() {
				T result = null;
				Exception exception = null;
				int code = 0;
				try {
					StringBuilder form = new StringBuilder();
					for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
						if (form.length() > 0) {
							form.append('&');
						}
						form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
					}
					boolean post = request.getRequestMethod() == RequestMethod.POST;
					String url = request.url();
					if (!post && form.length() > 0) {
						url += (url.contains("?") ? "&" : "?") + form;
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(request.getConnectTimeout());
					conn.setReadTimeout(request.getReadTimeout());
					if (post) {
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream os = conn.getOutputStream();
						os.write(form.toString().getBytes("UTF-8"));
						os.close();
					}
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
					result = request.parseResponse(out.toString("UTF-8"));
				} catch (Exception e) {
					exception = e;
				}
				final Response<T> response = new Response<T>(result, exception, code);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!running.remove(request)) {
							return;
						}
						if (response.isSucceed()) {
							listener.onSucceed(what, response);
						} else {
							listener.onFailed(what, response);
						}
						listener.onFinish(what);
					}
				});
			}
		}.start();
	}

	public void cancelBySign(Object sign) {
		synchronized (running) {
			for (Request<?> request : running.toArray(new Request<?>[0])) {
				if (sign != null && sign.equals(request.getCancelSign())) {
					running.remove(request);
				}
			}
		}
	}
}
