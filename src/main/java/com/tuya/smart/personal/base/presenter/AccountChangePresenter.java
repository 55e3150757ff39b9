/*
 * Presenter that keeps the given Context in a protected field and adds no message handling beyond
 * BasePresenter.
 */
package com.tuya.smart.personal.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

public class AccountChangePresenter extends BasePresenter {
    protected Context mContext;

    public AccountChangePresenter(Context context) {
        this.mContext = context;
    }


    public void getAppConfig() {
    }
}
