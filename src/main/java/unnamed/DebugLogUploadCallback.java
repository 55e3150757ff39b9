/*
 * Relays the result of a debug-log upload to the debug-log listener from SDKLogMgr, passing on the
 * return code and message, then logging both.
 */
package unnamed;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.log.SDKLogMgr;
import com.talletia.androidsdk.log.UpLoadCrashExceptionLogRequest;

/**
 * 上传debug日志回调器
 * 
 */
public class DebugLogUploadCallback implements
		UpLoadCrashExceptionLogRequest.CallBack {
	/** 对应管理器 */
	final SDKLogMgr manager;
	
	/** 监听器 */
	final SDKLogMgr.OnDebugLogUploadReturnListener listener;
	
	/**
	 * 初始化上传debug日志回调器
	 * @param mgr 管理器
	 * @param ls 监听器
	 */
	public DebugLogUploadCallback(final SDKLogMgr mgr, final SDKLogMgr.OnDebugLogUploadReturnListener ls) {
		this.manager = mgr;
		this.listener = ls;
	}
	
	@Override
	public void uploadCrashExceptionLogCallback(final String returnCode, final String message) {
		// With no listener the result is dropped and nothing is logged; String.valueOf turns a
		// null return code into the text "null".
		if (null != this.listener) {
			this.listener.onDebugLogUploadReturn(String.valueOf(returnCode), message);
			LogEx.b("SDKLogMgr", "uploadCrashExceptionLogCallback,returncode:"
					+ returnCode + " errMsg:" + message);
		}
	}
}
