/*
 * Edits one family member's name, admin flag and avatar, and loads that member's devices, all
 * through FamilyMemberModel. The constructor fetches devices for memberId right away. Replies come
 * back on mHandler: 3/4 for the device list, 11–13 for successful updates and 21–23 for failed
 * ones.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.family.model.impl.FamilyMemberModel;
import com.tuya.smart.family.view.IFamilyMemberView;

import java.util.HashMap;

public class FamilyMemberPresenter extends BasePresenter {

    private IFamilyMemberModel mFamilyModel;
    private IFamilyMemberView mView;
    /**
     * The model never receives this path. It is stored here and given to the view when avatar
     * success (code 13) arrives, and each updateMemberAvatar call overwrites it.
     */
    private String filePath;
    private long mMemberId;

    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView mView) {
        mFamilyModel = new FamilyMemberModel(context, mHandler);
        this.mView = mView;
        mMemberId = memberId;
        // mView and mMemberId are set before this call, so the fetch uses the right member id.
        getMemberDevices();
    }

    public void updateMemberName(MemberBean bean) {
        mFamilyModel.updateMemberName(bean);
    }

    public void updateMemberIsAdmin(MemberBean bean) {
        mFamilyModel.updateMemberIsAdmin(bean);
    }

    public void updateMemberAvatar(MemberBean bean, String mFilePath) {
        mFamilyModel.updateMemberAvatar(bean);
        this.filePath = mFilePath;
    }

    public void getMemberDevices() {
        mFamilyModel.getMemberDeviceList(mMemberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            case 4:
                Result getMemberDeviceListFail = (Result) msg.obj;
                mView.getMemberDeviceListFial(getMemberDeviceListFail.error, getMemberDeviceListFail.errorCode);
                break;
            case 3:
                Result getMemberDeviceList = (Result) msg.obj;
                // The raw HashMap from the model goes to the view unchanged and without a type
                // check.
                HashMap getMemberDeviceListR = (HashMap) getMemberDeviceList.obj;
                mView.getMemberDeviceListSuc(getMemberDeviceListR);
                break;


            case 22:
                Result updateMemberAdminStatusFailure = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(updateMemberAdminStatusFailure.error, updateMemberAdminStatusFailure.errorCode);
                break;
            case 23:
                Result avatarFailure = (Result) msg.obj;
                mView.updateMemberAvatarFail(avatarFailure.error, avatarFailure.errorCode);
                break;
            case 21:
                Result updateMemberNameFailure = (Result) msg.obj;
                mView.updateMemberNameFail(updateMemberNameFailure.error, updateMemberNameFailure.errorCode);
                break;

            // Code 12 has no payload.
            case 12:
                mView.updateMemberAdminSuc();
                break;

            case 13:
                mView.updateMemberAvatarSuc(filePath);
                break;

            case 11:
                Result updateMemberName = (Result) msg.obj;
                // Code 11 carries the new name as a String in Result.obj.
                String newName = (String) updateMemberName.obj;
                mView.updateMemberNameSuc(newName);
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }
}
