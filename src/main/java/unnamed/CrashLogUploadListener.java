/*
 * Turns the HTTP reply of a crash-log upload into a call on the request's callback. Failures pass
 * their numeric code and message through, while successes are reduced to the server's returncode
 * with an empty message. The callback is fetched from the request on each use and skipped when
 * absent.
 */
package unnamed;

import com.talletia.androidsdk.common.http.SDKNetHTTPRequest;
import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.log.UpLoadCrashExceptionLogRequest;

import org.json.JSONObject;

/**
 * 上传crash日志请求监听器
 * 
 */
public class CrashLogUploadListener implements SDKNetHTTPRequest.IHTTPRequestReturnListener {
	/** 上传crash日志请求 */
	final UpLoadCrashExceptionLogRequest request;
	
	/**
	 * 初始化
	 * @param request
	 */
	public CrashLogUploadListener(final UpLoadCrashExceptionLogRequest request) {
		this.request = request;
	}
	
	@Override
	public void onFailure(final int code, final String message) {
		if (null != UpLoadCrashExceptionLogRequest.getCallBack(request)) {
			UpLoadCrashExceptionLogRequest.getCallBack(request).uploadCrashExceptionLogCallback(String.valueOf(code), message);
		}
	}
	
	@Override
	public void onSuccess(final String result) {
		// An empty body is not parsed; it is reported with a fallback code built by ReturnCodeUtil
		// and then logged.
		if (StringUtils2.isEmpty(result)) {
			final String returnCode = String.valueOf(ReturnCodeUtil.makeCode(17800000, 5));
			final String nowMessage = "";
			if (null != UpLoadCrashExceptionLogRequest.getCallBack(request)) {
				UpLoadCrashExceptionLogRequest.getCallBack(request).uploadCrashExceptionLogCallback(returnCode, nowMessage);
			}
			LogEx.c(UpLoadCrashExceptionLogRequest.getTag(request), "data response is null"); 
			return;
		}
		
		String returnCode = "";
		JSONObject jSONObject = null;
		try {
			jSONObject = new JSONObject(result);
			
			// A body without returncode leaves the code as the empty string; a non-string
			// returncode fails the cast and, like invalid JSON, lands in the catch and gets the
			// fallback code.
			if (jSONObject.has("returncode")) {
				returnCode = (String) jSONObject.get("returncode");
			}
		} catch (Exception e) {
			e.printStackTrace();
			returnCode = String.valueOf(ReturnCodeUtil.makeCode(17800000, 5));
		}
		
		if (null != UpLoadCrashExceptionLogRequest.getCallBack(request)) {
			final String nowMessage = "";
			UpLoadCrashExceptionLogRequest.getCallBack(request).uploadCrashExceptionLogCallback(returnCode, nowMessage);
		}
	}
}
