/*
 * Wraps android.util.Log with static helpers that silently drop calls whose tag or message is null
 * or empty, and turns an exception's stack trace into a String.
 */
package com.unicom.zworeader.framework.logging;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {
	/**
	 * 日志打开关闭开关
	 */
	private static boolean enabled = true;
	
	/**
	 * 日志分级
	 */
	public enum LogLevel{
		/** 按优先级从小到大
		 * */
		TYPE_LOG_LEVEL_DEBUG(1), TYPE_LOG_LEVEL_INFO(2), TYPE_LOG_LEVEL_WARNING(3), TYPE_LOG_LEVEL_ERROR( 4);
		private final int value;
		LogLevel(int value){
			this.value = value;
		}
	};
	
	/**
	 * 当前默认日志等级
	 */
	private static LogLevel level = LogLevel.TYPE_LOG_LEVEL_DEBUG;
	
	/**
	 * 默认标签
	 */
	private static String tag = null;
	
	/**
	 * 堆栈查询深度
	 */
	private static int stackDepth = 5;

	public static void logDebug(String tag, String message) {
		// TextUtils.isEmpty is true for both null and "", so either case skips logging instead of
		// reaching Log.d.
		if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(message)) {
			Log.d(tag, message);
		}
	}

	public static void logDebug(String message) {
		if (!TextUtils.isEmpty(message)) {
			// Falls back to the hard-coded tag "WoReader".
			Log.d("WoReader", message);
		}
	}
	
	public static void logWarning(String tag, String message){
		if (!TextUtils.isEmpty(tag)&&!TextUtils.isEmpty(message)) {
			Log.w(tag, message);
		}
	}

	public static String stackTraceToString(Exception e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		// Writes the whole trace, including causes, into the StringWriter. The text is read before
		// closing, and a null e throws NullPointerException here.
		e.printStackTrace(pw);
		pw.flush();
		sw.flush();
		String string=sw.toString();
		try {
			sw.close();
			pw.close();
		} catch (IOException e1) {
			
			e1.printStackTrace();
		}
		return string;
	}

}
