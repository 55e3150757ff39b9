/*
 * Base for option-screen presenters. It holds the host activity and declares the hooks a screen
 * calls to set its title, parse its starting option, fill its adapter, handle clicks and send back
 * a result.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

public abstract class  AlarmOptionPresenter extends BasePresenter {
    private final Activity mActivity;

    public abstract void goBack();

    public abstract void updateAdapter(AlarmOptionAdapter adapter);

    public abstract void initTitle(Toolbar toolbarTopView);

    public abstract void initOption(String mode);


    public abstract void onItemClick(View view, int position);


    public AlarmOptionPresenter(Activity activity) {
        mActivity = activity;
    }


}
