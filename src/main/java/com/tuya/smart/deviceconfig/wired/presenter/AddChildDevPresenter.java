/*
 * Loads a gateway's child-device list while a loading indicator shows. queryList starts the
 * indicator and asks AddChildDevModel for the data; the model replies through the shared mHandler,
 * and handleMessage hides the indicator and either hands the model's list to the view or toasts
 * the error carried in the message's Result.
 */
package com.tuya.smart.deviceconfig.wired.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.wired.model.AddChildDevModel;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;
import com.tuya.smart.utils.ProgressUtil;

public class AddChildDevPresenter extends BasePresenter {
    private IAddChild.IAddChildDevModel mModel;
    private IAddChild.IAddChildDevView mView;
    private Context mContext;

    public AddChildDevPresenter(Context context,  IAddChild.IAddChildDevView view){
        super(context);
        mContext= context;
        mView = view;
        mModel = new AddChildDevModel(context,mHandler);
    }

    public void queryList(int gwId){
        ProgressUtil.showLoading(mContext, R.string.loading);
        mModel.requestData(gwId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both handled codes hide the indicator first; any other code leaves it showing and only
        // reaches the base handler.
        switch (msg.what){
            case 0:
                ProgressUtil.hideLoading();
                mView.updateList(mModel.getList());
                break;
            case 1:
                ProgressUtil.hideLoading();
                Result result = (Result) msg.obj;
                mView.showToast(result.getError());
                break;
        }
        return super.handleMessage(msg);
    }
}
