/*
 * Makes a blocking GET with apptype and appversion query parameters and returns the whole body
 * decoded as UTF-8. It can wait up to both 10-second timeouts, so it must not run on the main
 * thread.
 */
package uni.jdxt.app.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 同步请求(在子线程中调用)
 */
public class MyHttpClient {

	/**
	 * 以 apptype、appversion 参数GET请求,返回响应文本,失败时返回空串
	 */
	public static String getHttpClient(String url, String apptype, String appversion) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// Both values are URL-encoded. A null appversion is sent as an empty value, while a
			// null apptype makes encode throw, so the method returns an empty string.
			URL u = new URL(url + "?apptype=" + URLEncoder.encode(apptype, "UTF-8") + "&appversion="
					+ URLEncoder.encode(appversion == null ? "" : appversion, "UTF-8"));
			conn = (HttpURLConnection) u.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = is.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			is.close();
			conn.disconnect();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
