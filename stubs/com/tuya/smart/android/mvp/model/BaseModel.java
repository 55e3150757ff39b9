// Stand-in for the smart-home SDK's MVP model base: results go to the presenter's handler as
// messages whose obj is a Result.
package com.tuya.smart.android.mvp.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public abstract class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context) {
        mContext = context;
    }

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        Message.obtain(mHandler, what, new Result(obj)).sendToTarget();
    }

    protected void resultError(int what, String errorCode, String error) {
        Message.obtain(mHandler, what, new Result(errorCode, error)).sendToTarget();
    }

    public abstract void onDestroy();
}
