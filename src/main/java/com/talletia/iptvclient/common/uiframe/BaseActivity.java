/*
 * Base for the app's activities: it records a lifecycle state code, registers the activity with
 * ActivityTracker, caches the screen size in ConfigMgr once, and feeds battery level updates into
 * ConfigMgr. onCreate runs three empty hooks in a fixed order for subclasses. Key handling sends
 * Back through onCancelOperation and onKeyBack before the framework sees it.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.talletia.androidsdk.common.config.ConfigMgr;
import com.talletia.androidsdk.log.LogEx;

import unnamed.ActivityTracker;

public class BaseActivity extends MsgProcessActivity implements ShowMsg.IShowMsg {

    public static final String LOG_TAG = BaseActivity.class.getSimpleName();
    private int m_iTestResult = 0;

    /**
     * -1 before onCreate, then 0 create, 1 start, 2 resume, 3 restart, 4 pause, 5 stop, 6 destroy;
     * it holds the last lifecycle call, so after onRestart it reads 3 until onStart sets 1.
     */
    private int mActivityState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogEx.info(LOG_TAG, "call onCreate");
        super.onCreate(savedInstanceState);
        mActivityState = 0;
        // Paired with unregister in onDestroy.
        ActivityTracker.getInstance().register(this);

        // The size is measured only while ConfigMgr still has a zero width or height, so the first
        // activity created fills it in for all later ones.
        if (ConfigMgr.getScreenWidth() == 0 || ConfigMgr.getScreenHeight() == 0) {
            final DisplayMetrics displaysMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
            ConfigMgr.setScreenSize(displaysMetrics.widthPixels, displaysMetrics.heightPixels);
        }

        // Registered here for the activity's whole life; onDestroy unregisters this same receiver.
        monitorBatteryState();
        // 子类不需要调用super.onCreate();
        onInitMember(savedInstanceState);
        // The hooks run after the base setup: members first, then widgets, then UI data, so each
        // hook can rely on what the earlier one set up.
        onBindWidget(savedInstanceState);
        onInitUIData(savedInstanceState);
    }

    protected void onInitMember(Bundle savedInstanceState) {

    }

    protected void onBindWidget(Bundle savedInstanceState) {

    }

    protected void onInitUIData(Bundle savedInstanceState) {

    }

    @Override
    protected void onStart() {
        LogEx.info(LOG_TAG, "call onStart");
        super.onStart();
        mActivityState = 1;
    }

    @Override
    protected void onResume() {
        LogEx.info(LOG_TAG, "call onResume");
        super.onResume();
        mActivityState = 2;
    }

    @Override
    protected void onRestart() {
        LogEx.info(LOG_TAG, "call onRestart");
        super.onRestart();
        mActivityState = 3;
    }


    @Override
    protected void onPause() {
        LogEx.info(LOG_TAG, "call onPause");
        mActivityState = 4;
        // The soft keyboard is hidden before the activity leaves the foreground, and only when an
        // input method is active and a window exists.
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        final Window window = getWindow();
        if(imm != null && imm.isActive() && window != null) {
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        LogEx.info(LOG_TAG, "call onStop");
        mActivityState = 5;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogEx.info(LOG_TAG, "call onDestroy");
        new Handler().removeCallbacksAndMessages(this);
        ActivityTracker.getInstance().unregister(this);
        unregisterReceiver(mbatteryLevelRcvr);
        mActivityState = 6;
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {

        boolean bFlag = true;

        // Home calls onGotoSysHome and still passes the key on to the framework. For Back,
        // onCancelOperation runs first, and if it returns true onKeyBack is skipped; with the
        // defaults onKeyBack returns true, so Back is consumed and never reaches the framework
        // unless a subclass returns false from both.
        switch (iKeyCode) {
            case KeyEvent.KEYCODE_HOME:
                onGotoSysHome();
                break;

            case KeyEvent.KEYCODE_BACK:

                // 判定当前界面是否需要响应界面（不使能）
                if (onCancelOperation() || onKeyBack(iKeyCode, event)) {
                    return true;
                }
                break;
            default:
                break;
        }
        // 未消费的按键交给基类处理
        bFlag = super.onKeyDown(iKeyCode, event);
        return bFlag;
    }

    /**
     * <一系列操作包括：取消下载、取消网络请求、取消包订购等，如果包含当前界面需要响应，则子类重写该方法>
     *
     * @return 是否当前界面需要响应按键，true为响应，false为不响应
     */
    public boolean onKeyBack(int iKeyCode, KeyEvent event) {
        return true;
    }

    /**
     * <包括：取消下载、取消网络请求、取消包订购等>
     */
    protected boolean onCancelOperation() {

        return false;

    }

    /**
     * <返回主界面>
     */
    protected void onGotoSysHome() {

        // do nothing.
    }

    /**
     * <退出登陆前的处理，比如关闭P2P之类，需要退登陆的子类重写该方法>
     */
    protected void onLogoutBefore() {
        // Reuses the cancel hook and ignores its result.
        onCancelOperation();
    }

    @Override
    public boolean onShowMsgKey(int keyCode, KeyEvent event) {
        // Keys from ShowMsg go through the same handling as keys sent to the activity.
        return this.onKeyDown(keyCode, event);
    }

    private BroadcastReceiver mbatteryLevelRcvr;
    private IntentFilter mbatteryLevelFilter;
    private void monitorBatteryState()
    {
        mbatteryLevelRcvr = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing level extra is stored as -1.
                int iBatteryLevel  = intent.getIntExtra("level", -1);
                ConfigMgr.setBatteryLevel(iBatteryLevel);
            }
        };
        mbatteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(mbatteryLevelRcvr, mbatteryLevelFilter);
    }

    public int getActivityState() {
        return mActivityState;
    }
}
