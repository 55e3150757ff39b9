package com.talletia.iptvclient.common.uiframe;

import unnamed.RequestKey;

/**
 * Base for activities that handle request messages. Every hook is an empty no-op, so subclasses
 * override only what they need.
 */
public abstract class MsgProcessActivity extends BroadcastReceiverActivity {

	public MsgProcessActivity() {
		super();
	}
	
    
    /**
     * 功能：启动刷新数据.
     * @param  strRefreshSessionID: 刷新标识.
     * @return 无.
     */
	protected void startRefreshData(String strRefreshSessionID) {}
	
	
    /**
     * 功能：停止刷新数据.
     * @param  strRefreshSessionID: 刷新标识.
     * @return 无.
     */
	protected void stopRefreshData(String strRefreshSessionID) {}
	
	
    /**
     * 功能：接收消息.
     * @param  m: 消息数据.
     * @return 无.
     */
	public void onRecvMsg( RequestKey m) {}
}
