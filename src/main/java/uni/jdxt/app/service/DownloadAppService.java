/*
 * Follows the same download-then-install flow as DownAppService and reuses its download method. It
 * adds static fields for the downloading user's phone number and id, and a download state string
 * that this class never changes. downNewFile works only after onCreate has stored the application
 * context.
 */
package uni.jdxt.app.service;

import java.io.File;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

/**
 * 应用商店的下载服务:下载应用安装包后打开安装界面
 */
public class DownloadAppService extends Service {
	/** 下载用户的号码和编号 */
	public static String phoneNum, custid;
	/** 下载状态:"1" 已开始 */
	public static String downState = "";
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
	 * 下载应用(服务启动后调用)
	 */
	public static void downNewFile(final String url, final int id, final String name) {
		if (context == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// A null file means the download failed, so no installer is opened.
				File file = DownAppService.download(context, url, name + "_" + id + ".apk");
				if (file != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					context.startActivity(intent);
				}
			}
		}.start();
	}
}
