/*
 * Drives the list of users the current account has shared devices with. `SharedModel` runs the
 * requests and posts results as messages to this presenter's handler, and `handleMessage` turns
 * them into view updates. Deleting a member goes through two dialogs, then the model; the model's
 * removal message triggers a fresh `list()`. A `ShareRefreshMessage` on the event bus also
 * reloads, so `onDestroy` must run to release the model and unregister.
 */
package com.tuya.smart.sharedevice.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.message.ShareRefreshMessage;
import com.tuya.smart.sharedevice.model.SharedModel;
import com.tuya.smart.sharedevice.ui.AddShareDevicesActivity;
import com.tuya.smart.sharedevice.ui.UserShareDetailActivity;
import com.tuya.smart.sharedevice.view.ISharedSentView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuyasmart.stencil.R;

import java.util.ArrayList;

import unnamed.ActivityJumper;

public class SharedSentPresenter extends BasePresenter {
    private final static String TAG = "SharedSentPresenter";

    private SharedModel mModel;
    private Activity mActivity;
    private ISharedSentView mView;

    public SharedSentPresenter(Activity activity, ISharedSentView view) {
        mActivity = activity;
        mView = view;
        // The model gets the base presenter's handler, which is how its replies arrive in
        // `handleMessage`.
        mModel = new SharedModel(activity, mHandler);
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // sent share list loaded
            case 50: {
                Result result = (Result) msg.obj;
                mView.finishLoad();
                // The result object is cast to a raw ArrayList, so its element type is not checked
                // here.
                mView.updateList((ArrayList) result.getObj());
                break;
            }
            // request failed
            case -30:
                Result result = (Result) msg.obj;
                mView.finishLoad();
                // On failure the view reloads its base layout and shows the server's error text as
                // a toast.
                mView.reloadBaseView();
                ToastUtil.showToast(mActivity, result.error);
                break;
            // member removed, reload the list
            case 49:
                list();
                break;
            default:
                break;
        }
        // Every message, handled or not, still goes on to the base class.
        return super.handleMessage(msg);
    }

    public void remove(String relationId) {
        mModel.removeMember(relationId);
    }

    public void list() {
        mModel.getSentList();
    }

    public void gotoAddNewDevicesShareActivity() {
        Intent intent = new Intent(mActivity, AddShareDevicesActivity.class);
        intent.putExtra("intent action type", 4098);
        ActivityJumper.startActivity(mActivity, intent, 0, false);
    }

    public void gotoShareDetailActivity(final SharedUserInfoBean person) {
        if (person != null) {
            Intent intent = new Intent(mActivity, UserShareDetailActivity.class);
            intent.putExtra("intent_share_username", person.getRemarkName());
            // The key and long type match what `ShareSentDevsPresenter` reads with `getLongExtra`,
            // but no share type is put on this intent.
            intent.putExtra("intent_share_relation_id", Long.valueOf(person.getMemeberId()));
            ActivityJumper.startActivity(mActivity, intent, 0, false);
        }
    }

    /**
     * 长按删除成员
     */
    public void onFriendLongClick(final SharedUserInfoBean person) {
        // The dialog title falls back from remark to user name to mobile, each checked with
        // `isEmpty`; an empty remark and empty user name therefore show the mobile.
        String remarkName = person.getRemarkName();
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = person.getUserName();
        }
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = person.getMobile();
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", remarkName, mActivity.getString(R.string.operation_delete), mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener(){

            @Override
            public void onConfirmClick() {
                // The second dialog's name uses only a null check, so an empty but non-null user
                // name is used here instead of the mobile.
                FamilyDialogUtils.showDefaultConfirmAndCancelDialog(mActivity, mActivity.getString(com.tuyasmart.stencil.R.string.ty_simple_confirm_title)
                        , mActivity.getString(R.string.delete_member_tips, (person.getUserName() != null ? person.getUserName() : person.getMobile())), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                remove(String.valueOf(person.getMemeberId()));
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * An event-bus callback, found through the registration in the constructor, that reloads the
     * whole list.
     */
    public void onEvent(ShareRefreshMessage message) {
        list();
    }
}
