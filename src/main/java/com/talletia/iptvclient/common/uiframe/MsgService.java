/*
 * A background service that listens for login-return callbacks from the SDK login manager and acts
 * on them. A failed heartbeat becomes a broadcast, and the service's own HeartbeatReceiver also
 * receives it. A logout stops the service and then, depending on the login status held by
 * ActivityTracker, kills the process or resets the status. The constructor, onStart and onBind all
 * register this service as the listener, so whichever runs first binds it. The receiver is
 * registered once in onStart and unregistered in onDestroy.
 */
package com.talletia.iptvclient.common.uiframe;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.androidsdk.login.SDKLoginMgr;

import unnamed.ActivityTracker;

public class MsgService extends Service implements SDKLoginMgr.ISDKLoginReturnListener {
	
	private SDKLoginMgr 	m_sdkLoginMgr;
	private HeartbeatReceiver m_heartbeatBroadcastReceiver;
	
	public MsgService() {
		m_sdkLoginMgr = null;
		m_heartbeatBroadcastReceiver = null;
		
		// Registers with the same ActivityTracker whose login status and current activity
		// reloginOrExit reads later.
		ActivityTracker.getInstance().addService(this);
		
		// 获取SDK登陆/心跳/消息管理类实例.
		m_sdkLoginMgr = SDKLoginMgr.getInstance();
		m_sdkLoginMgr.setLoginReturnListener(this);
		
		LogEx.warn("AndroidSDK", "MsgService create:");
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// 获取SDK登陆/心跳/消息管理类实例.
		m_sdkLoginMgr = SDKLoginMgr.getInstance();
		m_sdkLoginMgr.setLoginReturnListener(this);
		
		// The null check stops repeated onStart calls from registering a second receiver.
		if (null == m_heartbeatBroadcastReceiver)
		{
			m_heartbeatBroadcastReceiver = new HeartbeatReceiver();
			
			// 注册心跳错误处理广播.
			IntentFilter heartbeatIntentFilter = new IntentFilter();
			heartbeatIntentFilter.addAction("com.talletia.iptvclient.android.broadcast.action.heartbeat");
			registerReceiver(m_heartbeatBroadcastReceiver, heartbeatIntentFilter);
		}
		
        super.onStart(intent, startId);  
	}
	
	@Override
	public void onDestroy() {
		if(null != m_heartbeatBroadcastReceiver)
		{
			unregisterReceiver(m_heartbeatBroadcastReceiver);
		}
		
		super.onDestroy();
	}
	
	/**
	 * Status 4 kills the process. Status 3 kills it only when no activity is current, and
	 * otherwise sets the status to 0. Any other status only stops the service.
	 */
	private void reloginOrExit()
	{
		// 停止服务.
		this.stopSelf();
		
    	// 登录状态为4时直接结束进程.
    	if(4 == ActivityTracker.getInstance().getLoginStatus())
    	{
    		android.os.Process.killProcess(android.os.Process.myPid());
    	}
		else if(3 == ActivityTracker.getInstance().getLoginStatus())
		{
			// 没有当前页面时结束进程, 否则重置登录状态.
			Activity activity = ActivityTracker.getCurrentActivity();
			if(null == activity)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			else
			{	
				ActivityTracker.getInstance().setLoginStatus(0);
			}
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		m_sdkLoginMgr = SDKLoginMgr.getInstance();
		m_sdkLoginMgr.setLoginReturnListener(this);
		
		return null;
	}
	
	

	@Override
	public void onLoginReturn(String strErrorCode, String strErrorMsg) {}
	
	@Override
	public void onLogoutReturn(String strErrorCode, String strErrorMsg) {
		LogEx.debug("AndroidSDK", "Receive logout msg.");
		reloginOrExit();
	}
	
	@Override
	public void onHeartbeatReturn(String strErrorCode, String strErrorMsg) {
		
		// A non-numeric code makes Integer.valueOf throw. "0" means success, and every other value
		// is broadcast as an error.
		int iErrorCode = Integer.valueOf(strErrorCode).intValue();
		if (0 == iErrorCode)
		{
			LogEx.debug("AndroidSDK", "Recive heartbeat msg,heartbeat success!");
		}
		else
		{
			LogEx.warn("AndroidSDK", "Recive heartbeat msg,heartbeat error! errorcode:"+strErrorCode+";error msg:"+strErrorMsg);
			
			Intent intent = new Intent();
			intent.setAction("com.talletia.iptvclient.android.broadcast.action.heartbeat");
			sendBroadcast(intent);		
		}
	}
	
	@Override
	public void onOtherRecvReturn(int iMsgID, String strErrorCode, String strErrorMsg) {}

	@Override
	public void onRefreshUserTokeReturn(int errorCode, String newUserToken, String userTokenExpiredTime) {}	
	
	class HeartbeatReceiver extends BroadcastReceiver {
		private HeartbeatReceiver() {}

		/**
		 * The error is counted only when the receiver count is zero or below, which is when no
		 * receiving page is present.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// 没有广播接收页面时, 记录一次心跳错误.
			if (BroadcastReceiverActivity.getCurrBroadcastReceiverNum() <= 0)
			{
				BroadcastReceiverActivity.addCurrHeartbeatErrorMsgNum();
			}
		}
	}
}
