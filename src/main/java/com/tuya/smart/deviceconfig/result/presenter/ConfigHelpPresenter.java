/*
 * Lets the help screen hand off to the EZ or AP help page whose URL came in the launching Intent,
 * then close itself. Each start method reads its own extra and opens help only when that extra is
 * non-empty.
 */
package com.tuya.smart.deviceconfig.result.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.base.presenter.DeviceConfigPresenter;

public class ConfigHelpPresenter extends BasePresenter {

    private Context mContext;

    public ConfigHelpPresenter(Context context){
        mContext=context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public void startEZConfig(){
        // mContext is cast to Activity, so this presenter must be built with an Activity; any
        // other Context throws ClassCastException here.
        String ezHelpUrl= ((Activity)mContext).getIntent().getStringExtra("EZ_HELP_URL");
        if (!TextUtils.isEmpty(ezHelpUrl)){
            // The page is opened through DeviceConfigPresenter with false as the last argument,
            // and the current Activity is finished afterwards whether or not a URL was found.
            DeviceConfigPresenter.gotoHelpActivity((Activity) mContext, ezHelpUrl, false);
        }
        ((Activity)mContext).finish();
    }

    public void startAPConfig(){
        String apHelpUrl= ((Activity)mContext).getIntent().getStringExtra("AP_HELP_URL");
        if (!TextUtils.isEmpty(apHelpUrl)){
            DeviceConfigPresenter.gotoHelpActivity((Activity) mContext, apHelpUrl, false);
        }
        ((Activity)mContext).finish();
    }


}
