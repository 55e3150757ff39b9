/*
 * Connects a family-list view to its model by message passing: the model is built with the
 * presenter's inherited handler, so its results come back as messages that handleMessage turns
 * into list refreshes. Calls from the view to choose a family or request data go straight to the
 * model. onDestroy must be called so that the model is released along with the presenter.
 */
package com.tuya.smart.familylist.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familylist.adapter.item.FamilyItem;
import com.tuya.smart.familylist.model.HomeFuncModel;
import com.tuya.smart.familylist.model.IHomeFuncModel;
import com.tuya.smart.familylist.view.IHomeFuncView;

public class HomeFuncPresenter extends BasePresenter {
    private IHomeFuncView mView;
    private IHomeFuncModel mModel;

    public HomeFuncPresenter(Context context, IHomeFuncView view) {
        super(context);
        mView = view;
        // Passing the handler lets the model post the codes handled in handleMessage.
        mModel = new HomeFuncModel(context, mHandler);
    }

    public boolean familyChoosed(FamilyItem familyItem) {
        return mModel.familyChoose(familyItem);
    }

    public void familyRequest() {
        mModel.requestHomeFuncData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 10100 and 10101 only refresh the list, 10102 also shows a dialog, and any other
        // code goes to the base class, whose result is returned.
        switch (msg.what) {
            case 10100:
                mView.updateList(mModel.getShowItems());
                break;
            case 10101:
                mView.updateList(mModel.getShowItems());
                break;
            case 10102:
                mView.updateList(mModel.getShowItems());
                mView.showDialog();
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        // The model is shut down after the presenter itself.
        super.onDestroy();
        ((BaseModel)mModel).onDestroy();
    }
}
