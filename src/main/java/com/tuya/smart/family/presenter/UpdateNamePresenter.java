/*
 * Relays requests to rename a family or to add or rename a room from the view to UpdateNameModel,
 * and turns the handler messages that come back into view callbacks. The model is built with this
 * presenter's inherited mHandler, so its results arrive in handleMessage, where code 1 carries the
 * saved room, 2 a list of room names, 3 and 6 report success, and 4, 5 and 7 carry a Result whose
 * error is shown. Two actions skip the model and just post their own codes through the same
 * handler.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.model.impl.UpdateNameModel;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {

    /**
     * Codes posted by the presenter itself, kept apart from the codes 1 to 7 that handleMessage
     * treats as model results.
     */
    private static final int WHAT_SAVE_OTHER_SUC = 8;
    private static final int WHAT_SHOW_KEYBORD = 22;

    private IUpdateNameModel mModel;
    private IUpdateNameView mView;

    public UpdateNamePresenter(Context context, IUpdateNameView view) {
        this.mView = view;
        // Passing mHandler here is what routes the model's results back into handleMessage.
        mModel = new UpdateNameModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                mView.updateSuc();
                break;
            case 4:
            case 5:
            case 7:
                // Codes 4, 5 and 7 share one path, and msg.obj must be a Result for each of them,
                // or the cast throws.
                Result result = (Result) msg.obj;
                mView.updateFail(result.error);
                break;
            case 2:
                result = (Result) msg.obj;
                // Unchecked cast: the payload of code 2 is taken to be a List<String> of room
                // names.
                List<String> list = (List<String>) result.obj;
                mView.updateRoomNames(list);
                break;
            case 6:
                mView.updateRoomSuc();
                break;
            case 1: {
                result = (Result) msg.obj;
                TRoomBean bean = (TRoomBean) result.getObj();
                mView.saveSuc(bean);
                break;
            }
            case WHAT_SAVE_OTHER_SUC:
                mView.saveOtherSuc();
                break;
            case WHAT_SHOW_KEYBORD:
                mView.showKeyBord();
                break;
        }
        // The base handling still runs for every code, handled here or not.
        return super.handleMessage(msg);
    }

    public void save(long familyId, String roomName) {
        mModel.save(familyId, roomName);
    }

    public void getRoomNames() {
        mModel.getRoomNames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the model gone, save, getRoomNames, updateName and updateRoomName must not be
        // called after onDestroy.
        mModel = null;
    }

    public void updateName(FamilyBean updateName) {
        mModel.updateName(updateName);
    }

    public void addOtherRoom(String text) {
        // Posting the code defers saveOtherSuc to a later pass of the handler instead of calling
        // the view right away.
        mHandler.sendEmptyMessage(WHAT_SAVE_OTHER_SUC);
    }

    public void updateRoomName(long familyId, String roomName) {
        mModel.updateRoomName(familyId, roomName);
    }

    public void sendShowKeybord() {
        // The keyboard is shown on a later handler pass, after the work in progress on that thread
        // finishes.
        mHandler.sendEmptyMessage(WHAT_SHOW_KEYBORD);
    }
}
