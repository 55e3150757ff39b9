/*
 * Downloads a file over HTTP into the app's external files directory on a background thread, then
 * opens the system package installer on it if the download succeeded. The service only supplies
 * the application context: onCreate stores it in a static field that downNewFile reads, so
 * downNewFile does nothing until the service has been created. The static download method is also
 * used by DownloadAppService and DownloadService.
 */
package uni.jdxt.app.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/**
 * 新版本下载服务:下载安装包后打开安装界面
 */
public class DownAppService extends Service {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 下载文件(服务启动后调用)
	 * @param url 下载地址
	 * @param id 下载编号
	 * @param name 应用名称
	 */
	public static void downNewFile(final String url, final int id, final String name) {
		// Without a created service there is no context to save the file with or to start the
		// installer from, so the call is dropped silently.
		if (context == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// The file name joins name and id, e.g. "App" and 3 give App_3.apk. A repeat
				// download with the same pair overwrites the earlier file.
				File file = download(context, url, name + "_" + id + ".apk");
				if (file != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}
		}.start();
	}

	/**
	 * 把地址的内容存到应用的下载目录,失败时返回null
	 */
	static File download(Context context, String url, String fileName) {
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			is = conn.getInputStream();
			File file = new File(context.getExternalFilesDir(null), fileName);
			fos = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) > 0) {
				fos.write(buf, 0, n);
			}
			// These closes cover the success path, and the finally block covers failures. On
			// success the streams are closed a second time there, which has no further effect.
			fos.close();
			is.close();
			conn.disconnect();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
