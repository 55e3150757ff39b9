/*
 * Sends asynchronous GET requests through one shared AsyncHttpClient, so every caller shares its
 * settings. Results arrive in the handler passed in.
 */
package uni.jdxt.app.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 共用的异步请求客户端
 */
public class HttpUtil {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}
}
