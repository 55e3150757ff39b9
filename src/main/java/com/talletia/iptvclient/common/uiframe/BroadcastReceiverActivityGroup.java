/*
 * Ties a broadcast receiver's lifetime to the time an ActivityGroup is in the foreground. Each
 * onResume builds a fresh inner receiver for the phone-state, logout, heartbeat and shutdown
 * actions and registers it, and onPause unregisters that same receiver. Two static counters are
 * shared by every instance: one tracks how many receivers are registered, and the other holds
 * heartbeat errors queued through addCurrHeartbeatErrorMsgNum, which the next onResume passes to
 * the receiver and then clears. onPause must follow onResume, because it unregisters the field
 * that onResume set.
 */
package com.talletia.iptvclient.common.uiframe;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talletia.androidsdk.log.LogEx;

/**
 * 在onResume/onPause中注册和注销广播接收器的ActivityGroup基类
 */
public class BroadcastReceiverActivityGroup extends ActivityGroup
{
    /**
     * Receiver created in the latest onResume; onPause unregisters exactly this object, so it must
     * not be replaced in between.
     */
    private BroadcastReceiverMgr m_mgrBroadcast = null;

    /**
     * 该变量表示的是应用中当前注册的广播接收器的个数
     */
    private static int m_iCurrBroadcastReceiverNum = 0;

    /**
     * 保存的心跳错误消息个数，此变量>0时，在onResume中处理并清零
     */
    private static int m_iCurrHeartbeatErrorMsgNum = 0;

    @Override
    protected void onResume() {
        //使每次切换页面时都重新注册广播接收器
        m_mgrBroadcast = new BroadcastReceiverMgr();
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("android.intent.action.PHONE_STATE");    // 监听电话
        intentFilter.addAction("com.talletia.iptvclient.android.broadcast.action.logout"); // 注销
        intentFilter.addAction("com.talletia.iptvclient.android.broadcast.action.heartbeat");    // 通知心跳响应的结果
        intentFilter.addAction(Intent.ACTION_SHUTDOWN); // 监听关机
        // Priority 1000 places this receiver ahead of lower-priority receivers when these actions
        // arrive as ordered broadcasts.
        intentFilter.setPriority(1000);
        registerReceiver(m_mgrBroadcast, intentFilter);
        //当注册一个广播接收器时，将广播接收器个数+1
        m_iCurrBroadcastReceiverNum++;

        /**如果当前错误个数大于0，则处理心跳并将个数清零*/
        if (m_iCurrHeartbeatErrorMsgNum > 0) {
            // Handles the queued heartbeat errors through the new receiver, with this activity as
            // context and an empty Intent, so neither null check fires; the counter is reset to
            // zero whether one error or many were queued.
            m_mgrBroadcast.handleHeartbeat(this, new Intent());
            m_iCurrHeartbeatErrorMsgNum = 0;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Unregisters the receiver from the matching onResume; unregisterReceiver throws
        // IllegalArgumentException if that receiver was never registered.
        unregisterReceiver(m_mgrBroadcast); // 取消注册广播接收器
        //当取消注册一个广播接收器时，将广播接收器个数-1
        m_iCurrBroadcastReceiverNum--;
        super.onPause();
    }

    /**
     * @Title: getCurrBroadcastReceiverNum
     * @Description: 获取应用中当前注册的广播接收器的个数
     */
    public static int getCurrBroadcastReceiverNum() {
        return m_iCurrBroadcastReceiverNum;
    }

    /**
     * @Title: addCurrHeartbeatErrorMsgNum
     * @Description: 当前保存的心跳错误消息的个数+1
     */
    public static void addCurrHeartbeatErrorMsgNum() {
        // A zero or negative value restarts the count at 1, and any other value grows by one: -3
        // becomes 1, and 2 becomes 3.
        if (m_iCurrHeartbeatErrorMsgNum <= 0) {
            m_iCurrHeartbeatErrorMsgNum = 1;
        }
        else {
            m_iCurrHeartbeatErrorMsgNum++;
        }
    }

    /**
     * Non-static inner receiver, so each instance is bound to the group that created it and logs
     * that group in onReceive.
     */
    public class BroadcastReceiverMgr extends BroadcastReceiver {

        public BroadcastReceiverMgr() {
            super();
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            LogEx.b("AndroidSDK", "receive broadcast, receiver is " + BroadcastReceiverActivityGroup.this);
            if (ctx == null || null == intent) {
                LogEx.d("AndroidSDK", "ctx is null or intent is null!");
                return;
            }

            String strAction = intent.getAction();
            LogEx.b("AndroidSDK", "strAction=" + strAction);
            // A null or empty action is dropped before dispatch.
            if (TextUtils.isEmpty(strAction)) {
                return;
            }

            if ("android.intent.action.PHONE_STATE".equals(strAction)) {                // 来电话
                handlePhoneState(ctx, intent);
            } else if ("com.talletia.iptvclient.android.broadcast.action.heartbeat".equals(strAction)) {
                handleHeartbeat(ctx, intent);
            } else if ("com.talletia.iptvclient.android.broadcast.action.logout".equals(strAction)) {
                handleLogout(ctx, intent);
            } else if (Intent.ACTION_SHUTDOWN.equals(strAction)) {
                // Shutdown is only logged; no other work is done for it.
                LogEx.c("AndroidSDK", "action is ACTION_SHUTDOWN !");
            }
        }

        /**
         * 来电话广播处理
         * @param ctx
         * @param intent
         */
        private void handlePhoneState(Context ctx, Intent intent) {
            if (ctx == null || intent == null) {
                LogEx.d("AndroidSDK", "ctx is null or intent is null!");
                return;
            }

            TelephonyManager mgrTelephony = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (mgrTelephony == null) {
                return;
            }

            // The state is read from TelephonyManager when the broadcast arrives, not from the
            // intent's extras; values outside the three cases below are ignored.
            int iState = mgrTelephony.getCallState();
            switch (iState) {
                case TelephonyManager.CALL_STATE_IDLE:
                    LogEx.e("AndroidSDK", "idle.");
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    LogEx.e("AndroidSDK", "ringing.");
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    LogEx.e("AndroidSDK", "offhook.");
                    break;
            }
        }

        /**
         * 注销广播处理
         * @param ctx
         * @param intent
         */
        private void handleLogout(Context ctx, Intent intent) {
            // Only logs when an argument is null; no other action is taken.
            if (ctx == null || intent == null) {
                LogEx.d("AndroidSDK", "ctx is null or intent is null!");
            }
        }

        /**
         * 心跳广播处理
         */
        public void handleHeartbeat(Context ctx, Intent intent) {
            if (ctx == null || intent == null) {
                LogEx.c("AndroidSDK", "ctx is null or intent is null!");
            }
        }

    }
}
