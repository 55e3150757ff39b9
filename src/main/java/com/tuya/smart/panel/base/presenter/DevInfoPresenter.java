/*
 * Loads the info lines for one device into the device info screen and copies text to the
 * clipboard. getData reads the device id from the launching intent and asks DevInfoModel. The
 * model answers through mHandler with code 1 for an error toast or code 2 carrying the list of
 * strings for the view.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.model.DevInfoModel;
import com.tuya.smart.panel.base.model.IDevInfoModel;
import com.tuya.smart.panel.base.view.IDevInfoView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class DevInfoPresenter extends BasePresenter {

    private Context mContext;
    private final IDevInfoView mView;
    private IDevInfoModel mModel;

    public DevInfoPresenter(Context context, IDevInfoView iDevInfoView) {
        mContext = context;
        mView = iDevInfoView;
        mModel = new DevInfoModel(context, mHandler);
    }

    public void getData() {
        // With no intent_devid extra, or an empty one, no request is made and the view is never
        // updated.
        String devId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
        if (!TextUtils.isEmpty(devId)) {
            mModel.getData(devId);
        }
    }
    public void clipDevInfo(String info) {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text labelled "Tuya" and replaces whatever the clipboard held.
        ClipData clipData = ClipData.newPlainText("Tuya", info);
        cmb.setPrimaryClip(clipData);
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            case 1:
                result = (Result) msg.obj;
                ToastUtil.showToast(mContext, result.getError());
                break;
            case 2:
                result = (Result) msg.obj;
                mView.updateData((ArrayList<String>) result.getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }


}
