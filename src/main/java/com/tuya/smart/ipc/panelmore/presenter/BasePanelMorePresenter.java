/*
 * Holds one model for a settings screen and forwards pause and resume to it, doing nothing until a
 * model is set.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.ipc.panelmore.model.IPanelMoreModel;

public class BasePanelMorePresenter extends BasePresenter {
    private IPanelMoreModel mModel;

    public BasePanelMorePresenter(Context context) {
        super(context);
    }

    /**
     * Subclasses call this in their constructors so their own model receives these calls.
     */
    public void setmModel(IPanelMoreModel mModel) {
        this.mModel = mModel;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onPause() {
        if (mModel != null){
            mModel.onPause();
        }
    }

    public void onResume(){
        if (mModel != null){
            mModel.onResume();
        }
    }
}
