/*
 * Bound service that downloads a new app version. A client binds, receives the DownloadBinder from
 * onBind and calls start, which reads the address from MyApp, fetches it on a new thread into
 * update.apk and then opens the installer.
 */
package uni.jdxt.app.service;

import java.io.File;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import uni.jdxt.app.MyApp;

/**
 * 新版本下载服务:下载 MyApp 中的新版本地址,完成后打开安装界面
 */
public class DownloadService extends Service {
	private DownloadBinder binder = new DownloadBinder();

	public class DownloadBinder extends Binder {
		/**
		 * 开始下载
		 */
		public void start() {
			// The address is read on the caller's thread before the worker thread starts.
			final String url = ((MyApp) getApplication()).getAppDownUrl();
			new Thread() {
				@Override
				public void run() {
					File apk = DownAppService.download(DownloadService.this, url, "update.apk");
					if (apk != null) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
						startActivity(intent);
					}
				}
			}.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
