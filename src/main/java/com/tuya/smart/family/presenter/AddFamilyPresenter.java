/*
 * Runs the add-family screen. It sends create and update requests to AddFamilyModel. The model's
 * replies come back as Messages on the shared mHandler, and handleMessage passes them on to
 * IAddFamilyView. The constructor starts a room-list fetch right away, so the view's room list
 * fills in once message 1 or 2 is dispatched. Rooms typed on UpdateNameActivity and a location
 * picked elsewhere come back through onActivityResult. There they are merged into the view's data.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.model.impl.AddFamilyModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IAddFamilyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class AddFamilyPresenter extends BasePresenter {

    /**
     * Cast to Activity in addRoom and gotoFamilySetting, so the presenter must be built with an
     * Activity context or those calls throw ClassCastException.
     */
    private Context mContext;
    private IAddFamilyModel mModel;
    private IAddFamilyView mView;
    private boolean mLaunchForComplete;

    /**
     * The model gets this presenter's mHandler, which ties the model's Messages to handleMessage
     * below.
     */
    public AddFamilyPresenter(Context context, IAddFamilyView view, boolean launchForComplete) {
        mContext = context;
        mModel = new AddFamilyModel(context, mHandler);
        mModel.getRoomList();
        mView = view;
        mLaunchForComplete = launchForComplete;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes come in pairs from the model: 1/2 for the room list, 3/4 for create and 5/6 for
        // update. In each pair, the first puts its payload in Result.obj and the second carries
        // error and errorCode.
        switch (msg.what) {
            case 1:
                Result roomList = (Result) msg.obj;
                // Unchecked cast, so the model must place a List<RoomCheckBean> in Result.obj for
                // message 1.
                List<RoomCheckBean> list = (List<RoomCheckBean>) roomList.obj;
                mView.notifyDataChange(list);
                break;

            case 2:
                Result getDefaultRoomListFail = (Result) msg.obj;
                String error_getDefaultRoomListFail = getDefaultRoomListFail.error;
                String errorCode_getDefaultRoomListFail = getDefaultRoomListFail.errorCode;
                mView.getDefaultRoomFail(error_getDefaultRoomListFail, errorCode_getDefaultRoomListFail);
                break;
            case 3:
                Result createBean = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) createBean.obj;
                mView.createSuc(familyBean);
                break;

            case 4:
                Result createFail = (Result) msg.obj;
                String error = createFail.error;
                String errorCode = createFail.errorCode;
                mView.createFail(error, errorCode);
                break;
            case 5:
                Result updateBean = (Result) msg.obj;
                FamilyBean updateFamilyBean = (FamilyBean) updateBean.obj;
                mView.updateSuc(updateFamilyBean);
                break;

            case 6:
                Result updateFail = (Result) msg.obj;
                String updateError = updateFail.error;
                String updateErrorCode = updateFail.errorCode;
                mView.updateFail(updateError, updateErrorCode);
                break;
            default:
                break;
        }
        // Calls the base class for every message, handled or not, so any BasePresenter handling
        // still runs.
        return super.handleMessage(msg);
    }

    /**
     * Opens the name editor for a new room using the "family_update_name.mist" template. It passes
     * the room-name label, an empty starting value and type "add_other_room". onActivityResult
     * reads the entered name from the "addRoomName" extra under result code 1002.
     */
    public void addRoom() {
        Map<String, String> map = new HashMap<>();
        map.put("update_name", mContext.getString(R.string.room_name));
        map.put("update_value", "");
        map.put("type", "add_other_room");
        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class, (Activity) mContext, mContext.getString(R.string.add_room), "family_update_name.mist", "", map, false, true,
                0, 3);
    }

    /**
     * The outcome arrives later as message 3 (FamilyBean) or 4 (error).
     */
    public void createFamily(String homeName, double longitude, double latitude, String geoName, List<String> roomNameList) {
        mModel.createFamily(homeName, longitude, latitude, geoName, roomNameList);
    }

    /**
     * overWriteRoom is passed through unchanged, and the outcome arrives as message 5 (FamilyBean)
     * or 6 (error).
     */
    public void updateFamily(long homeId, String homeName, double longitude, double latitude, String geoName, List<String>
            roomNameList, boolean overWriteRoom) {
        mModel.updateFamily(homeId, homeName, longitude, latitude, geoName, roomNameList, overWriteRoom);
    }

    public void gotoFamilySetting(FamilyBean familyBean) {
        Intent intent = new Intent(mContext, FamilySettingActivity.class);
        // FamilyBean travels as the "familyBean" extra, so it must remain a type Intent.putExtra
        // accepts, such as Serializable or Parcelable.
        intent.putExtra("familyBean", familyBean);
        ActivityJumper.startActivityForResult((Activity) mContext, intent, 5, 0, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode and never looks at requestCode. Any returning screen that answers
        // 1002 or 10001 is handled the same way.
        switch (resultCode) {
            case 1002:
                if (null != data) {
                    String addRoomName = data.getStringExtra("addRoomName");
                    // The view's own list is changed in place and then passed back to
                    // notifyDataChange. The new room is added already selected. If the extra is
                    // missing, its name is null.
                    List<RoomCheckBean> list = mView.getData();

                    RoomCheckBean roomCheckBean = new RoomCheckBean();
                    roomCheckBean.name = addRoomName;
                    roomCheckBean.sel = true;

                    list.add(roomCheckBean);

                    mView.notifyDataChange(list);
                }
                break;

            case 10001:
                if (null != data) {
                    // A missing extra defaults to 0, so absent coordinates become latitude 0,
                    // longitude 0.
                    double latitude = data.getDoubleExtra("lat", 0);
                    double longitude = data.getDoubleExtra("lng", 0);
                    String geoName = data.getStringExtra("address");
                    // A null or empty address becomes "", so setLocation never receives null.
                    if (TextUtils.isEmpty(geoName)) {
                        geoName = "";
                    }
                    mView.setLocation(geoName, latitude, longitude);
                }
                break;
        }
    }
}
