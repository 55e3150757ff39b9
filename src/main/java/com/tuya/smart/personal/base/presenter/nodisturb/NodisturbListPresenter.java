/*
 * Drives the do-not-disturb list screen. It reads and flips the global switch, loads the list,
 * removes entries, and opens the setting screen to add or edit a period. Model replies come
 * through the shared handler: 101 carries the switch state and 401 the list. Message 501 reloads
 * the list, and so does a successful return from the setting screen.
 */
package com.tuya.smart.personal.base.presenter.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.personal.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.personal.base.bean.nodisturb.DeviceAlarmNotDisturbVO;
import com.tuya.smart.personal.base.model.nodisturb.INoDisturbModel;
import com.tuya.smart.personal.base.model.nodisturb.NodisturbModel;
import com.tuya.smart.personal.base.view.INoDisturbView;

import java.util.ArrayList;

import unnamed.ActivityJumper;

public class NodisturbListPresenter extends BasePresenter {

    private Context mContext;
    private INoDisturbView mView;
    private INoDisturbModel mModel;
    /**
     * Extras read by the setting screen: the period being passed and whether this is an edit.
     */
    public static final String EXTRA_DEVICE_ALARM_NODISTURB = "extra_device_alarm_nodisturb";
    public static final String EXTRA_DEVICE_ALARM_NODISTURB_EDIT = "extra_device_alarm_nodisturb_edit";
    /**
     * Request codes; gotoEditSetting always uses EDIT_NODISTURB_OK, and onActivityResult treats
     * both codes alike.
     */
    public static final int ADD_NODISTURB_OK = 1001;
    public static final int EDIT_NODISTURB_OK = 1002;

    public NodisturbListPresenter(Context context, INoDisturbView iNoDisturbView) {
        this.mContext = context;
        this.mView = iNoDisturbView;
        // The model is built here with this presenter's handler, so mModel is set before any
        // public method can run.
        initModel(mContext, mHandler);
    }

    public void changeNoDisturbStatus(boolean isChecked) {
        if (null != mModel) {
            mModel.nodisturbSetting(isChecked);
        }
    }

    public void getNoDisturbStatus() {
        if (null != mModel) {
            mModel.getNoDisturbStatus();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 101:
                Result statusResult = (Result) msg.obj;
                // The Result's object must hold a Boolean, which is unboxed here.
                boolean status = (boolean) statusResult.getObj();
                mView.changeNoDisturbStatus(status);
                break;
            case 401:
                Result listSucResult = (Result) msg.obj;
                ArrayList<DeviceAlarmNotDisturbVO> nodisturbList = (ArrayList<DeviceAlarmNotDisturbVO>) listSucResult.getObj();
                mView.refreshNoDisturbList(nodisturbList);
                break;
            case 501:
                // Message 501 reloads the list from the model instead of changing the view
                // directly.
                refreshList();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * 初始化模型层
     */
    private void initModel(Context context, SafeHandler baseHandler) {
        mModel = new NodisturbModel(context, baseHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        mModel.getNodisturbList();
    }

    public void removeNodisturb(long nodisturbAlarmId) {
        // Removal is asynchronous; its outcome arrives as a handler message.
        mModel.removeNodisturb(nodisturbAlarmId);
    }

    public void gotoEditSetting(Context context, boolean isEdit,DeviceAlarmNotDisturbVO setting) {
        Intent intent = new Intent(context, NoDisturbSettingActivity.class);
        // Both extras are read by the setting screen; the result comes back through
        // onActivityResult.
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB, setting);
        intent.putExtra(EXTRA_DEVICE_ALARM_NODISTURB_EDIT, isEdit);
        ActivityJumper.startActivityForResult((Activity) context, intent, EDIT_NODISTURB_OK, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a refresh; a cancelled add or edit leaves the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case EDIT_NODISTURB_OK:
                    case ADD_NODISTURB_OK:
                        refreshList();
                        break;

                }
                break;
        }
    }
}
