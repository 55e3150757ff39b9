/*
 * Updates the phone-purchase view when a purchase result event arrives: onEvent calls showSuc only
 * when the model reports success, and failures are ignored.
 */
package com.tuya.smart.scene.action.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.action.view.IPhoneBuyView;
import com.tuya.smart.scene.base.event.PhoneBuyResultEvent;
import com.tuya.smart.scene.base.event.model.PhoneBuyResultModel;

public class PhoneBuyPresenter extends BasePresenter implements PhoneBuyResultEvent{
    private IPhoneBuyView mView;

    public PhoneBuyPresenter(Context context, IPhoneBuyView iPhoneBuyView) {
        mView=iPhoneBuyView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onEvent(PhoneBuyResultModel model) {
        if (model.isSuc()){
            mView.showSuc();

        }
    }
}
