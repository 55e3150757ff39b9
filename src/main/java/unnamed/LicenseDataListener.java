/*
 * Handles the reply to a license download. A non-empty body is written to a license file in the
 * app's files directory. An empty body, an HTTP failure or a write error is first reported through
 * LicenseManager.onLicenseDownloadFailed. Each of these paths then ends in
 * LicenseManager.initLicenseForApk, so license setup runs whether or not the download succeeded.
 */
package unnamed;

import android.text.TextUtils;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * license请求返回数据监听器
 * 
 */
final class LicenseDataListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
	@Override
	public void a(String result) {
		LogEx.b("SDKLicenseMgr", "onDataReturn");
		
		if (TextUtils.isEmpty(result)) {
			LogEx.b("SDKLicenseMgr", "data is empty");
			LicenseManager.onLicenseDownloadFailed();
			LogEx.b("SDKLicenseMgr", "initLicenseForApk");
			LicenseManager.initLicenseForApk();
			return;
		}
		
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			// The body is copied through a 1 KB buffer until read reports no more bytes, and the
			// target file is overwritten rather than appended to.
			inputStream = new ByteArrayInputStream(result.getBytes());
			
			StringBuffer sb = new StringBuffer();
			sb.append(LicenseManager.context.getFilesDir()
					.getAbsolutePath());
			sb.append("/");
			sb.append("mutilsdk.lic");
			outputStream = new FileOutputStream(sb.toString());
			int read = 0;
			byte[] nBuf = new byte[1024 * 1];
			while ((read = inputStream.read(nBuf)) > 0) {
				outputStream.write(nBuf, 0, read);
			}
			outputStream.flush();
			
			LogEx.b("SDKLicenseMgr", "initLicenseForApk");
			LicenseManager.initLicenseForApk();
		} catch (IOException e1) {
			e1.printStackTrace();
			LicenseManager.onLicenseDownloadFailed();
			LogEx.b("SDKLicenseMgr", "initLicenseForApk");
			LicenseManager.initLicenseForApk();
		} finally {
			// Each stream is closed separately, so a failure closing the input still lets the
			// output close; close errors are only printed.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (null != outputStream) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void a(int errorNum, String errorMsg) {
		LicenseManager.onLicenseDownloadFailed();
		LogEx.b("SDKLicenseMgr", "initLicenseForApk");
		LicenseManager.initLicenseForApk();
	}
}
