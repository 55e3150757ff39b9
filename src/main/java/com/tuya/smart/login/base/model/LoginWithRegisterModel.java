/*
 * Model for the combined login and register flow; it only passes the context and handler to
 * BaseModel and holds nothing to release.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public class LoginWithRegisterModel extends BaseModel implements ILoginWithRegisterModel {

    public LoginWithRegisterModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }
}
