/*
 * Gives activity groups the same lifecycle bookkeeping as BaseActivity: a state code from -1 to 6,
 * updated in each lifecycle call, registration with ActivityGroupManager from onCreate to
 * onDestroy, and the soft keyboard hidden on pause. Key handling matches BaseActivity for Back
 * only; every other key, Home included, goes straight to the framework. It has no battery
 * receiver, screen size setup or init hooks.
 */
package com.talletia.iptvclient.common.uiframe;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import unnamed.ActivityGroupManager;

public class BaseActivityGroup extends MsgProcessActivityGroup implements ShowMsg.IShowMsg {

    /**
     * Holds a value set through setTestResult and read back through getTestResult; nothing else in
     * this class reads it.
     */
    private int m_iTestResult = 0;
    private int mActivityState = -1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityState = 0;
        // Paired with unregister in onDestroy.
        ActivityGroupManager.getInstance().register(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityState = 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityState = 2;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mActivityState = 3;

    }


    @Override
    protected void onPause() {
        mActivityState = 4;
        final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        final Window window = getWindow();
        if(imm != null && imm.isActive() && window != null) {
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        mActivityState = 5;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        new Handler().removeCallbacksAndMessages(this);
        ActivityGroupManager.getInstance().unregister(this);
        mActivityState = 6;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onShowMsgKey(int keyCode, KeyEvent event) {
        return this.onKeyDown(keyCode, event);
    }

    public int getTestResult() {
        return m_iTestResult;
    }

    public void setTestResult(int iResult) {
        m_iTestResult = iResult;
    }

    @Override
    public boolean onKeyDown(int iKeyCode, KeyEvent event) {

        boolean bFlag = true;

        switch (iKeyCode) {

            // onCancelOperation is asked first; when it is false, the default onKeyBack returns
            // true, so Back is consumed unless a subclass overrides onKeyBack to return false.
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

        boolean result = false;

        return result;
    }
    /**
     * <退出登陆前的处理，比如关闭P2P之类，需要退登陆的子类重写该方法>
     *
     */
    protected void onLogoutBefore() {
        // Returns nothing; the cancel hook's result is dropped.
        onCancelOperation();
    }

    public int getActivityState() {
        return mActivityState;
    }
}
