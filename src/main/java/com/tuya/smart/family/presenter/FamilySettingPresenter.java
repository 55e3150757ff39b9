/*
 * Runs the family settings screen. Request methods hand room-count, member, remove, leave and
 * update work to a model built on this presenter's handler, and handleMessage turns each reply,
 * keyed by msg.what, into a view callback or a toast. Navigation methods open the room management,
 * name editing, member detail, add-member and device-sharing screens from the held activity. The
 * presenter joins the SDK event bus when it is built and leaves it in onDestroy. While registered,
 * an add-member event reloads the member list for that event's home id.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.event.AddMemberEventModel;
import com.tuya.smart.family.event.MemberAddEvent;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.model.impl.FamilySettingModel;
import com.tuya.smart.family.utils.TemplateActivityUtils;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityJumper;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {

    private IFamilySettingModel mModel;
    private IFamilySettingView mView;
    /**
     * This activity is used for toasts, the loading dialog and every navigation call. It is set to
     * null in onDestroy, so none of those paths may run after that.
     */
    private Activity mActivity;
    /**
     * These role codes are plain ints; transferOwner writes the owner value, 2, into a member
     * bean.
     */
    public final static int TY_HOME_ROLE_TYPE_MEMBER = 0;                                          //成员
    public final static int TY_HOME_ROLE_TYPE_ADMIN = 1;                                           //管理员
    public final static int TY_HOME_ROLE_TYPE_OWNER = 2;                                           //拥有者
    public static  final  int REQUEST_FAMILY_MANAGE=5;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        // The model receives the base presenter's handler, so its results come back here through
        // handleMessage rather than through return values.
        mModel = new FamilySettingModel(context, mHandler);
        mView = view;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        // Registration lets onEvent receive add-member events; it must stay paired with the
        // unregister in onDestroy, or the bus keeps this presenter alive.
        TuyaSdk.getEventBus().register(this);
    }

    public void getRoomCount() {
        mModel.getRoomCount();
    }

    public void getMembers(long homeId) {
        mModel.getMembers(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1://获取房间数量
                Result result01 = (Result) msg.obj;
                // The (int) cast unboxes the result object, so the model must put a non-null
                // Integer here.
                mView.updateRoomCount((int) result01.obj);
                break;
            case 2://获取成员
                Result result02 = (Result) msg.obj;
                List<MemberBean> list = (List<MemberBean>) result02.obj;
                mView.updateData(list);
                break;
            // This failure reaches the user only as a short toast of the error text.
            case 3:

                Result result03 = (Result) msg.obj;
                String error03 = result03.error;
                String errorCode03 = result03.errorCode;
                ToastUtil.shortToast(mActivity.getApplicationContext(), error03);
                break;
            case 4://移除家庭成功
                // The loader shown by removeFamily is hidden before the view is told, so a dialog
                // the view opens is not covered by it.
                ProgressUtil.hideLoading();
                mView.removeFamilySuc();
                break;
            // This is the removal failure path: the loader is hidden first, then both the error
            // text and the code go to the view.
            case 5:
                ProgressUtil.hideLoading();
                Result result05 = (Result) msg.obj;
                String error05 = result05.error;
                String errorCode05 = result05.errorCode;
                mView.removeFamilyFail(error05, errorCode05);

                break;
            case 6:
                // This calls the same success callback as message 4 but hides no loader; only
                // removeFamily shows one.
                mView.removeFamilySuc();
                break;
            case 7:

                Result result07 = (Result) msg.obj;
                String error07 = result07.error;
                String errorCode07 = result07.errorCode;
                mView.leaveFamilyFail(error07, errorCode07);

                break;
            case 8://更新家庭成功
                mView.updateFamilySuc();
                break;
            case 9:

                Result result09 = (Result) msg.obj;
                String error09 = result09.error;
                ToastUtil.shortToast(mActivity.getApplicationContext(), error09);

                break;
            // Like message 9, this failure is only toasted.
            case 16:

                Result result16 = (Result) msg.obj;
                String error16 = result16.error;
                ToastUtil.shortToast(mActivity.getApplicationContext(), error16);

                break;
            case 17:

                Result result17 = (Result) msg.obj;
                // The result object must be the updated MemberBean; the view receives that
                // instance.
                MemberBean bean = (MemberBean) result17.obj;
                mView.updateMemberSuc(bean);

                break;
        }


        // The base class still sees every message after the screen is updated, and its return
        // value is what is reported.
        return super.handleMessage(msg);
    }

    public void removeFamily(long homeId) {
        // Shows a loader with an empty message; message 4 or 5 must arrive to hide it.
        ProgressUtil.showLoading(mActivity, "");
        mModel.removeFamily(homeId);
    }

    public void leaveFamily(long homeId, long uid) {
        mModel.leaveFamily(homeId, uid);
    }

    public void removeMember(long homeId, long uid) {
        mModel.removeMember(homeId, uid);
    }

    public void gotoRoomManage(FamilyBean familyBean) {
        Intent intent = new Intent(mActivity, RoomManageActivity.class);
        intent.putExtra("familybean", familyBean);
        // The FamilyBean travels as an intent extra under "familybean"; request code 0 is used.
        ActivityJumper.startActivityForResult(mActivity, intent,0,0,false);
    }

    public void gotoFamilyName(FamilyBean familyBean) {
        // Template parameters: the label text, the current name as the editable value, the bean,
        // and a "type" tag. RoomManagePresenter.addRoom opens the same UpdateNameActivity with the
        // tag "add_room".
        Map<String, Object> map = new HashMap<>();
        map.put("update_name", mActivity.getString(R.string.family_name));
        map.put("update_value", familyBean.getFamilyName());
        map.put("familybean", familyBean);
        map.put("type", "update_family_name");
        TemplateActivityUtils.gotoActivityForResult(UpdateNameActivity.class, mActivity, mActivity.getString(R.string.family_name), "family_update_name.mist", "", map, false, true,0, 3);
    }

    public void showFamilyMember(MemberBean memberBean, FamilyBean familyBean, boolean isAdmin, int role) {
        Map<String, Object> map = new HashMap<>();
        map.put("member", memberBean);
        map.put("isAdmin", isAdmin);
        map.put("familyBean", familyBean);
        map.put("role", role);
        TemplateActivityUtils.gotoActivityForResult(FamilyMemberActivity.class, mActivity, "", "family_member.mist", "", map, false,true, 0,0);
    }

    public void addMember(long homeId, int role, String familyName) {
        Map<String, Object> map = new HashMap<>();
        map.put("homeId", homeId);
        map.put("familyName", familyName);
        map.put("role", role);
        TemplateActivityUtils.gotoActivityForResult(AddMemberActivity.class, mActivity, "", "family_add_member.mist", "", map, false,true, 0,0);
    }

    public void gotoDeviceShare(long homeId) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", homeId);
        // Routes to the "friend" target with only the home id in the bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend", bundle));
    }

    public void transferOwner(MemberBean memberBean) {
        // Changes the caller's bean in place to admin with the owner role before sending it. The
        // caller's object keeps these values whatever the model later reports.
        memberBean.setAdmin(true);
        memberBean.setRole(TY_HOME_ROLE_TYPE_OWNER);
        mModel.updateMemberBean(memberBean);
    }

    public void updateFamily(FamilyBean familyBean) {
        mModel.updateFamilyName(familyBean);
    }

    public void getHomeBean(long homeId) {
        mModel.getHomeBean(homeId);
    }

    public FamilyBean getDefaultFamilyBean() {
        return mModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the activity reference is dropped and the bus
        // registration removed.
        super.onDestroy();
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(AddMemberEventModel event) {
        long homeId = event.getHomeId();
        // Reloads members for the home id carried by the event; the list comes back as message 2
        // and replaces the view's data.
        mModel.getMembers(homeId);
    }
}
