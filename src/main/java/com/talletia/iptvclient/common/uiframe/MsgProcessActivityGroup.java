package com.talletia.iptvclient.common.uiframe;

import unnamed.RequestKey;

/**
 * These are the same empty hooks as MsgProcessActivity. Here the refresh methods are public, so
 * callers outside the hierarchy can invoke them.
 */
public abstract class MsgProcessActivityGroup extends BroadcastReceiverActivityGroup {
	
	public MsgProcessActivityGroup() {
		super();
	}
	
    
    /**
     * 功能：启动刷新数据.
     * @param  strRefreshSessionID: 刷新标识.
     * @return 无.
     */
	public void startRefreshData(String strRefreshSessionID) {}
	
	
    /**
     * 功能：停止刷新数据.
     * @param  strRefreshSessionID: 刷新标识.
     * @return 无.
     */
	public void stopRefreshData(String strRefreshSessionID) {}
	
	
    /**
     * 功能：接收消息.
     * @param  m: 消息数据.
     * @return 无.
     */
	public void onRecvMsg( RequestKey m) {}
	
}
