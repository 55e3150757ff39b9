/*
 * A progress dialog that passes the back key to the target context when that context implements
 * ShowMsg.IShowMsg and returns its answer. It swallows the search key, and all other keys get the
 * default handling.
 */
package com.talletia.iptvclient.common.uiframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;

/**
 * 功能: 返回键交给实现了IShowMsg的调用者处理, 搜索键被拦截.
 * 
 */
class ShowMsgDialog extends ProgressDialog {

    final ShowMsg showMsg;
    final Context ctxTarget;

    ShowMsgDialog(ShowMsg showMsg, Context ctxSuper, Context ctxTarget) {
 
        super(ctxSuper);
        this.showMsg = showMsg;
        this.ctxTarget = ctxTarget;
    }

    /**
     * 功能: 限制可用的键盘.
     * @see ProgressDialog#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Go to listener if this keystroke was handled.
        if (KeyEvent.KEYCODE_BACK == keyCode && ctxTarget instanceof ShowMsg.IShowMsg) {
            ShowMsg.IShowMsg listener = (ShowMsg.IShowMsg) ctxTarget;
            if (listener != null) { return listener.onShowMsgKey(keyCode, event); }
        }
        // Back with a target that is not an IShowMsg reaches here and gets the normal dialog back
        // handling.
        return KeyEvent.KEYCODE_SEARCH == keyCode ? true : super.onKeyDown(keyCode, event);
    }

}
