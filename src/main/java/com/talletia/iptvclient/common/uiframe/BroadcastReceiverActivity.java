/*
 * Registers one receiver for the logout and heartbeat actions in onResume and removes it in
 * onPause, so it only hears them while this activity is in front; the receiver itself only logs.
 * Two static counters are shared by every instance. One holds the number of registered receivers;
 * the other holds heartbeat errors added through addCurrHeartbeatErrorMsgNum, which the next
 * resume of any instance logs and sets back to 0.
 */
package com.talletia.iptvclient.common.uiframe;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.talletia.androidsdk.log.LogEx;

/**
 * 在onResume/onPause中注册和注销广播接收器的Activity基类: the activity counterpart of
 * BroadcastReceiverActivityGroup, listening for the heartbeat and logout broadcasts while
 * resumed.
 */
public class BroadcastReceiverActivity extends Activity {

    /** 应用中当前注册的广播接收器的个数 */
    private static int m_iCurrBroadcastReceiverNum = 0;

    /** 保存的心跳错误消息个数，此变量>0时，在onResume中处理并清零 */
    private static int m_iCurrHeartbeatErrorMsgNum = 0;

    private final BroadcastReceiver m_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            LogEx.b("AndroidSDK", "receive broadcast " + intent.getAction() + ", receiver is "
                    + BroadcastReceiverActivity.this);
        }
    };

    @Override
    protected void onResume() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.iptvclient.android.broadcast.action.logout");
        intentFilter.addAction("com.talletia.iptvclient.android.broadcast.action.heartbeat");
        registerReceiver(m_receiver, intentFilter);
        // Each resume adds one and each pause takes one away, so the count equals the number of
        // instances currently resumed.
        m_iCurrBroadcastReceiverNum++;
        if (m_iCurrHeartbeatErrorMsgNum > 0) {
            LogEx.b("AndroidSDK", m_iCurrHeartbeatErrorMsgNum + " heartbeat errors while no page was shown");
            m_iCurrHeartbeatErrorMsgNum = 0;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(m_receiver);
        m_iCurrBroadcastReceiverNum--;
        super.onPause();
    }

    public static int getCurrBroadcastReceiverNum() {
        return m_iCurrBroadcastReceiverNum;
    }

    public static void addCurrHeartbeatErrorMsgNum() {
        // Clamps a negative count to 0 before adding one, so the result is always at least 1.
        m_iCurrHeartbeatErrorMsgNum = Math.max(m_iCurrHeartbeatErrorMsgNum, 0) + 1;
    }
}
