/*
 * Presenter for choosing a scene's cover background. getImages asks CoverSettingModel for the
 * default backgrounds. The model's replies arrive on this presenter's handler: message 1 hands the
 * picture URL list to the view, and message 2 hands the error to the view.
 */
package com.tuya.smart.scene.edit.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.edit.model.CoverSettingModel;
import com.tuya.smart.scene.edit.model.ICoverSettingModel;
import com.tuya.smart.scene.edit.view.ICoverSettingView;

import java.util.List;

public class CoverSettingPresenter extends BasePresenter {

    private ICoverSettingModel mModel;
    private ICoverSettingView mView;

    public CoverSettingPresenter(Context context, ICoverSettingView iCoverSettingView) {
        // mHandler comes from BasePresenter, so the model's results reach handleMessage below.
        this.mModel = new CoverSettingModel(context, mHandler);
        this.mView = iCoverSettingView;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Result result = (Result) msg.obj;
                List<String> pics = (List<String>) result.getObj();
                mView.updateData(pics);
                break;
            }

            case 2: {
                Result result = (Result) msg.obj;
                mView.getBgFail(result.error);
                break;
            }

            default: {
                break;
            }
        }

        // Every message, handled here or not, is still passed to the base handler.
        return super.handleMessage(msg);
    }


    public void getImages(){
        mModel.getDefaultBg();
    }


}
